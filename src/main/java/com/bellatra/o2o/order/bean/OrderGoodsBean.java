/*
 * Holds one goods line of an order as a plain serializable bean, and each field's getter and
 * setter store and return the value unchanged, apart from GoodsPrices.getCost_price. Most values,
 * including counts, prices and flags, are kept as strings, so any parsing or arithmetic is left to
 * the caller. Prices sit both in flat fields and in the nested GoodsPrices object, which is
 * serialized along with the bean.
 */
package com.bellatra.o2o.order.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsBean implements Serializable {

    /**
     * Attribute values of the goods as a list of strings; the field starts as null and the getter
     * hands back the same list object, so changes made through it show in the bean.
     */
    private List<String> goods_attr_value;
    /**
     * 商品分类id
     */
    private String category_id;
    /**
     * 佣金
     */
    private String commission;
    /**
     * Cost price here is an int that defaults to 0 and is separate from the string cost_price
     * inside GoodsPrices; setting one does not change the other.
     */
    private int cost_price;
    /**
     * 创建时间
     */
    private String create_time;
    private String end_time;
    private String finish_status;
    private String from_type;
    /**
     * 商品code
     */
    private String goods_code;
    /**
     * 数量
     */
    private String goods_num;
    /**
     * 商品组id
     */
    private String group_id;
    /**
     * 商品id
     */
    private String id;
    private String initial_number;
    /**
     * 商品介绍
     */
    private String introduction;
    /**
     * Flags such as this one and the two below are kept as strings rather than booleans, so they
     * stay null until set.
     */
    private String is_diamond;
    private String is_hide_sale;
    private String is_hotsale;
    /**
     * 是否推荐
     */
    private String is_recommend;
    /**
     * 是否虚拟
     */
    private String is_virtua;
    private String labelid;
    /**
     * The only float field; unlike the string fields it reads as 0.0 until set, never null.
     */
    private float mGoodsAmount;
    /**
     * 修改时间
     */
    private String modify_time;
    /**
     * 商品名称
     */
    private String name;
    private String org;
    private String original_price;
    private String pic_id;
    private String preferential_amount;
    private String price;
    private String present_price;
    private String qrcode;
    /**
     * 价格
     */
    private GoodsPrices goods_prices;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getFinish_status() {
        return finish_status;
    }

    public void setFinish_status(String finish_status) {
        this.finish_status = finish_status;
    }

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    /**
     * The quantity comes back as a string, so a value such as "3" must be parsed before use in
     * arithmetic.
     */
    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInitial_number() {
        return initial_number;
    }

    public void setInitial_number(String initial_number) {
        this.initial_number = initial_number;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIs_diamond() {
        return is_diamond;
    }

    public void setIs_diamond(String is_diamond) {
        this.is_diamond = is_diamond;
    }

    public String getIs_hide_sale() {
        return is_hide_sale;
    }

    public void setIs_hide_sale(String is_hide_sale) {
        this.is_hide_sale = is_hide_sale;
    }

    public String getIs_hotsale() {
        return is_hotsale;
    }

    public void setIs_hotsale(String is_hotsale) {
        this.is_hotsale = is_hotsale;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getIs_virtua() {
        return is_virtua;
    }

    public void setIs_virtua(String is_virtua) {
        this.is_virtua = is_virtua;
    }

    public String getLabelid() {
        return labelid;
    }

    public void setLabelid(String labelid) {
        this.labelid = labelid;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public String getPreferential_amount() {
        return preferential_amount;
    }

    public void setPreferential_amount(String preferential_amount) {
        this.preferential_amount = preferential_amount;
    }

    public String getPresent_price() {
        return present_price;
    }

    public void setPresent_price(String present_price) {
        this.present_price = present_price;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public List<String> getGoods_attr_value() {
        return goods_attr_value;
    }

    public void setGoods_attr_value(List<String> goods_attr_value) {
        this.goods_attr_value = goods_attr_value;
    }

    public float getmGoodsAmount() {
        return mGoodsAmount;
    }

    public void setmGoodsAmount(float mGoodsAmount) {
        this.mGoodsAmount = mGoodsAmount;
    }

    /**
     * Returns null until a GoodsPrices is set, so callers must check it before calling
     * getCost_price or getPrice.
     */
    public GoodsPrices getGoods_prices() {
        return goods_prices;
    }

    public void setGoods_prices(GoodsPrices goods_prices) {
        this.goods_prices = goods_prices;
    }

    /**
     * Being static, an instance carries no reference to an outer bean and can be built on its own.
     * It implements Serializable because the outer bean holds it in a field, and serializing a
     * bean with a non-null goods_prices would otherwise throw NotSerializableException.
     */
    public static class GoodsPrices implements Serializable {
        /**
         * 成本价
         */
        private String cost_price;
        /**
         * 售价
         */
        private String price;

        /**
         * A null or empty cost price reads as "0", so a caller that parses it gets zero instead of
         * an exception; for example "" gives "0" while "12.50" is returned as is. The stored field
         * keeps the empty value.
         */
        public String getCost_price() {
            return TextUtils.isEmpty(cost_price) ? "0" : cost_price;
        }

        public void setCost_price(String cost_price) {
            this.cost_price = cost_price;
        }

        /**
         * Unlike getCost_price, the sale price is returned with no default and may be null or
         * empty.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
