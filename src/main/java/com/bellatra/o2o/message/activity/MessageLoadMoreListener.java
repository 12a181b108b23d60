/*
 * Loads the next page for MessageListActivity when the list reaches its end, using the pageNum
 * that the last rendered reply left.
 */
package com.bellatra.o2o.message.activity;

import in.srain.cube.views.ptr.loadmore.OnLoadMoreListener;

class MessageLoadMoreListener implements OnLoadMoreListener {

    final MessageListActivity activity;
    MessageLoadMoreListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        activity.loadMessages();
    }
}
