/*
 * Holds a list of message entries, each keeping its values as strings plus a nested
 * MessageContentBean, reached only through getters and setters with no parsing or checks.
 */
package com.bellatra.o2o.message.bean;

import java.io.Serializable;
import java.util.List;

public class MessageDataBean {

    /**
     * Null until set; getList returns the stored reference.
     */
    private List<MsgListBean> list;

    public List<MsgListBean> getList() {
        return list;
    }

    public void setList(List<MsgListBean> list) {
        this.list = list;
    }

    /**
     * Serializable entries can be passed as a whole, but a non-null data needs MessageContentBean
     * to be Serializable too.
     */
    public static class MsgListBean implements Serializable {

        private String cate_id;
        private String msg_sub_type;
        private String message;
        /**
         * create_time is a plain string; no format is checked.
         */
        private String create_time;
        private MessageContentBean data;

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getMsg_sub_type() {
            return msg_sub_type;
        }

        public void setMsg_sub_type(String msg_sub_type) {
            this.msg_sub_type = msg_sub_type;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public MessageContentBean getData() {
            return data;
        }

        public void setData(MessageContentBean data) {
            this.data = data;
        }
    }
}
