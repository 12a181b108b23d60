/*
 * Handles message list replies for MessageListActivity. Every reply ends the loading and refresh
 * states. A data object is rendered and advances the page counter; without one, the code shows the
 * empty notice or ends load-more. Errors toast the mapped message and show a notice screen only
 * when no messages have been loaded yet.
 */
package com.bellatra.o2o.message.activity;

import app.util.ToastUtil;

import app.config.ErrorMessages;

import app.callback.ApiCallback;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

class MessageListCallback implements ApiCallback {

    final MessageListActivity activity;
    MessageListCallback(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(JSONObject response) {
        // Runs before the null check, so every response path hides loading and calls refreshComplete.
        activity.hideLoading();
        activity.refreshLayout.refreshComplete();

        if (response == null) {
            return;
        }

        JSONObject data = response.getJSONObject("data");

        if (data != null) {

            activity.renderList(data);
            // Incremented after rendering, so renderList still sees the page just received: the
            // first reply renders page 1, clearing the list, and leaves pageNum at 2.
            activity.pageNum++;

        } else {
            // With nothing shown, load-more is turned off and the empty notice appears; otherwise
            // the existing list stays.
            if (activity.messageList.isEmpty()) {
                activity.refreshLayout.setLoadMoreEnable(false);
                activity.showNoticeText(R.mipmap.default_message, "暂无消息");
            } else {
                activity.refreshLayout.loadMoreComplete(true);
            }

        }
    }

    @Override
    public void onError(int errorCode) {
        activity.hideLoading();
        activity.refreshLayout.refreshComplete();

        String text = ErrorMessages.messages.get(errorCode);
        ToastUtil.showToast(activity, text);

        // The same split as for a missing data object, but here the notice comes from the error
        // code.
        if (activity.messageList.isEmpty()) {
            activity.refreshLayout.setLoadMoreEnable(false);
            activity.showNoticeRes(errorCode);
        } else {
            activity.refreshLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void onRetry() {
        activity.hideLoading();
        activity.refreshLayout.refreshComplete();
    }
}
