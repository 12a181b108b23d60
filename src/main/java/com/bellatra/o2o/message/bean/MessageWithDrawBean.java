/*
 * Serializable holder of a single long id, which is 0 until set.
 */
package com.bellatra.o2o.message.bean;

import java.io.Serializable;

public class MessageWithDrawBean implements Serializable {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
