/*
 * Pull-to-refresh handler for MessageListActivity: it resets paging to page 1 and reloads, so the
 * next rendered reply replaces the collected list.
 */
package com.bellatra.o2o.message.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class MessageRefreshHandler extends PtrDefaultHandler {

    final MessageListActivity activity;
    MessageRefreshHandler(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.pageNum = 1;
        activity.loadMessages();
    }
}
