/*
 * Handles the unread-count reply. A code of 0 posts an IntValueModelB carrying the activity's
 * message type on the default EventBus. Null replies, other codes and errors do nothing.
 */
package com.bellatra.o2o.message.activity;

import app.event.IntValueModelB;

import app.callback.ApiCallback;

import com.alibaba.fastjson.JSONObject;

class MessageReadCallback implements ApiCallback {

    final MessageListActivity activity;
    MessageReadCallback(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            return;
        }

        // getIntValue yields 0 for a missing "code", so such a reply also posts the event.
        int state = response.getIntValue("code");

        if (state != 0) {
            return;
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new IntValueModelB(activity.messageType));
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onRetry() {

    }
}
