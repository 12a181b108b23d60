/*
 * Carries one order's values exactly as set: scalar fields are strings, with a goods list, a
 * member-info object and two float totals alongside. Nothing is parsed or validated; getters
 * return the stored values and setters overwrite them. Being Serializable, an order travels as one
 * object, which needs OrderGoodsBean to be Serializable whenever goods_general is non-null.
 */
package com.bellatra.o2o.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One order. mGoodsTotalAmount and mDiscountTotalAmount are sums the client fills in.
 */
public class OrderDetailBean implements Serializable {

    /**
     * Ids, statuses and types are strings, so compare them with string values such as "1", not
     * with numbers.
     */
    private String id;
    private String order_no;
    private String order_type;
    private String order_status;
    /**
     * return_status and pay_status are independent strings; nothing here keeps them consistent
     * with order_status.
     */
    private String return_status;
    private String pay_status;
    private String pay_type;
    private String pay_cate_type;
    /**
     * Times are kept as plain strings; no format is enforced.
     */
    private String create_time;
    private String consumption_time;
    private String user_name;
    private String consignee_name;
    /**
     * consignee_phone is a string, so leading zeros and symbols are kept as given.
     */
    private String consignee_phone;
    private String consignee_address;
    /**
     * Amounts are strings, so any arithmetic must parse them, and Float.parseFloat throws on null
     * or non-numeric text.
     */
    private String order_amount;
    private String pay_amount;
    /**
     * Nothing here checks that the separate amount fields add up to order_amount.
     */
    private String consumption_amount;
    private String balance_amount;
    private String additional_amount;
    private String discount_amount;
    private String discount_type;
    /**
     * discount_rate is a string like the amounts, with no range check.
     */
    private String discount_rate;
    private String total_discount_price;
    private String post_amount;
    /**
     * goods_num is a string that nothing here ties to the size of goods_general.
     */
    private String goods_num;
    private String refund_desc;
    /**
     * Null until set and held by reference, so edits to the list show through the getter.
     */
    private List<OrderGoodsBean> goods_general;
    private MemberInfoBean member_info;
    /**
     * Primitive, so an order whose totals were never set reads 0, not null. A float keeps about
     * seven significant digits, e.g. 1234567.89f is stored as 1234567.875.
     */
    private float mGoodsTotalAmount;
    /**
     * Same default and precision as mGoodsTotalAmount.
     */
    private float mDiscountTotalAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getReturn_status() {
        return return_status;
    }

    public void setReturn_status(String return_status) {
        this.return_status = return_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_cate_type() {
        return pay_cate_type;
    }

    public void setPay_cate_type(String pay_cate_type) {
        this.pay_cate_type = pay_cate_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getConsumption_time() {
        return consumption_time;
    }

    public void setConsumption_time(String consumption_time) {
        this.consumption_time = consumption_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public void setConsignee_name(String consignee_name) {
        this.consignee_name = consignee_name;
    }

    public String getConsignee_phone() {
        return consignee_phone;
    }

    public void setConsignee_phone(String consignee_phone) {
        this.consignee_phone = consignee_phone;
    }

    public String getConsignee_address() {
        return consignee_address;
    }

    public void setConsignee_address(String consignee_address) {
        this.consignee_address = consignee_address;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getConsumption_amount() {
        return consumption_amount;
    }

    public void setConsumption_amount(String consumption_amount) {
        this.consumption_amount = consumption_amount;
    }

    public String getBalance_amount() {
        return balance_amount;
    }

    public void setBalance_amount(String balance_amount) {
        this.balance_amount = balance_amount;
    }

    public String getAdditional_amount() {
        return additional_amount;
    }

    public void setAdditional_amount(String additional_amount) {
        this.additional_amount = additional_amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public String getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(String discount_rate) {
        this.discount_rate = discount_rate;
    }

    public String getTotal_discount_price() {
        return total_discount_price;
    }

    public void setTotal_discount_price(String total_discount_price) {
        this.total_discount_price = total_discount_price;
    }

    public String getPost_amount() {
        return post_amount;
    }

    public void setPost_amount(String post_amount) {
        this.post_amount = post_amount;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getRefund_desc() {
        return refund_desc;
    }

    public void setRefund_desc(String refund_desc) {
        this.refund_desc = refund_desc;
    }

    public List<OrderGoodsBean> getGoods_general() {
        return goods_general;
    }

    /**
     * Stores the caller's list itself; no copy is made.
     */
    public void setGoods_general(List<OrderGoodsBean> goods_general) {
        this.goods_general = goods_general;
    }

    public MemberInfoBean getMember_info() {
        return member_info;
    }

    public void setMember_info(MemberInfoBean member_info) {
        this.member_info = member_info;
    }

    /**
     * Java bean naming derives the property mGoodsTotalAmount from getmGoodsTotalAmount, matching
     * the field name.
     */
    public float getmGoodsTotalAmount() {
        return mGoodsTotalAmount;
    }

    public void setmGoodsTotalAmount(float mGoodsTotalAmount) {
        this.mGoodsTotalAmount = mGoodsTotalAmount;
    }

    public float getmDiscountTotalAmount() {
        return mDiscountTotalAmount;
    }

    public void setmDiscountTotalAmount(float mDiscountTotalAmount) {
        this.mDiscountTotalAmount = mDiscountTotalAmount;
    }

    /**
     * Static, so it holds no reference to an order; Serializable, so an order with member info can
     * be serialized.
     */
    public static class MemberInfoBean implements Serializable {

        /**
         * Null until set.
         */
        private String card_name;

        public String getCard_name() {
            return card_name;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }
    }
}
