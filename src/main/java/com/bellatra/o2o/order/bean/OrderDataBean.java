/*
 * Wraps the list of orders; the list is null until set.
 */
package com.bellatra.o2o.order.bean;

import java.util.List;

public class OrderDataBean {

    private List<OrderDetailBean> list;

    public List<OrderDetailBean> getList() {
        return list;
    }

    public void setList(List<OrderDetailBean> list) {
        this.list = list;
    }
}
