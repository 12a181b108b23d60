/*
 * Reads the extra JSON of a JPush bundle once, in the constructor, into a message type and an
 * order id. When the extra is absent or parses to null, the type stays 0 and the order id stays
 * null.
 */
package app.push.message;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * A push read from its extras: the JSON under JPushInterface.EXTRA_EXTRA with "type" (1 new
 * order, 2 income) and "order_id".
 */
public class PushMessage {
    private int msgType;
    private String orderId;

    public PushMessage(Bundle bundle) {
        JSONObject extra = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
        if (extra != null) {
            // getIntValue gives 0 when "type" is missing, so 0 matches neither message kind.
            msgType = extra.getIntValue("type");
            orderId = extra.getString("order_id");
        }
    }

    public int getMsgType() {
        return msgType;
    }

    public String getOrderId() {
        return orderId;
    }
}
