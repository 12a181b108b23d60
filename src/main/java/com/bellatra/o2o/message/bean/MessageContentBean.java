/*
 * Holds a message payload made of an order detail and a withdrawal record, each read and replaced
 * through plain accessors, and is marked Serializable.
 */
package com.bellatra.o2o.message.bean;

import com.bellatra.o2o.order.bean.OrderDetailBean;

import java.io.Serializable;

public class MessageContentBean implements Serializable {

    private OrderDetailBean order;

    private MessageWithDrawBean withdraw;

    public OrderDetailBean getOrder() {
        return order;
    }

    public void setOrder(OrderDetailBean order) {
        this.order = order;
    }

    public MessageWithDrawBean getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(MessageWithDrawBean withdraw) {
        this.withdraw = withdraw;
    }
}
