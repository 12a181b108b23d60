/*
 * Loads one order by id, shows its details to the store, and sends the store's actions on it.
 * initVariables reads the order id from the intent extras, initNoticeHelper inflates the layout
 * and looks up the views, and initData requests the order detail. onOrderLoaded takes the detail
 * JSON, totals the goods list, and stores the order in the shared order field. It then runs
 * bindAll, bindGoodsAmounts and bindPayAmounts. bindButtons writes tags on the two buttons;
 * onLeftClick and onRightClick read those tags to pick a request, or to open a confirmation dialog
 * first. Every action method reads the order field without a null check, so a loaded order is a
 * precondition for them.
 */
package com.bellatra.o2o.store.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.order.GoodsAdapter;
import app.order.api.OrderApi;
import app.util.DateUtil;
import app.util.ErrorLogger;
import app.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.common.view.ConfirmDialog;
import com.bellatra.o2o.order.bean.OrderDetailBean;
import com.bellatra.o2o.order.bean.OrderGoodsBean;

import java.util.List;

/**
 * 订单详情
 */

public class OrderVerifyDetailsActivity extends DWBaseActivity {
    // 商品列表视图
    private RecyclerView goodsList;

    /**
     * Amount and payment labels for the goods-order layout; the discount* labels belong to the
     * separate discount-order section that only bindDiscountInfo fills.
     */
    private TextView  goodsAmountLabel, payTypeLabel, payLabel, realpayAmountLabel,
            discountAmountLabel, discountRealpayLabel, discountAdditionalLabel;

    private TextView storeDiscountLabel, vipDiscountLabel, voucherLabel,
            sendPayLabel, orderAmountLabel, consumeAmountLabel, balanceAmountLabel;

    // 状态/用户/电话/地址/订单号/日期/消费日期/会员
    private TextView statusLabel, usernameLabel, phoneLabel, addressLabel, orderCodeLabel,
            orderTimeLabel, consumeTimeLabel, vipLabel;

    // 按钮/关闭标签
    private TextView closeStateLabel;
    private Button cancelButton, confirmButton;

    // 商品列表
    private List<OrderGoodsBean> goodsItems;

    // 商品列表适配器
    private GoodsAdapter goodsAdapter;


    /**
     * Rows that the binders hide with GONE when their amount is zero or their case does not apply.
     * Nothing in this class makes them visible again.
     */
    private LinearLayout storeDiscountContainer, vipDiscountContainer,
        voucherContainer, sendPayContainer,
        consumeAmountContainer, balanceAmountContainer,
        orderStateContainer, orderDiscountContainer,
        orderGoodsContainer, payTypeUserContainer,
        payTypeContainer;

    private LinearLayout discountVoucherContainer, discountConsumeContainer,
        discountBalanceContainer;

    // 按钮容器/地址容器/消费日期容器
    private LinearLayout buttonContainer, addressContainer,consumeTimeContainer;
    private TextView realpayLabel;


    private TextView discountVoucherLabel, discountOrderAmountLabel,
            discountConsumeLabel, discountBalanceLabel;

    private ImageView payLogoImage;
    /**
     * Stays null when the activity starts without extras or without an "order_id" key, and is
     * passed to loadOrder unchanged.
     */
    private String orderId;
    /**
     * Null until onOrderLoaded assigns it. The binders check it or rely on bindAll's catch, but
     * the action methods call its getters directly.
     */
    private OrderDetailBean order;

    private TextView vipRateLabel;

    @Override
    public void initVariables() {
        // getExtras returns null when the intent carries no extras, hence the check before reading
        // the id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("order_id");
        }
    }

    @Override
    public void initNoticeHelper() {
        super.initNoticeHelper();

        setContentView(R.layout.activity_order_verify_detail);

        // 不显示平台支付类型
        findViewById(R.id.pay_type_platform).setVisibility(View.GONE);

        // A generic title shown until the order arrives; bindTitle then replaces it with a title
        // that depends on the order type.
        setTitleWithBack(getString(R.string.title_verify_detail));

        statusLabel = (TextView) findViewById(R.id.txt_order_state);
        closeStateLabel = (TextView) findViewById(R.id.order_close_state);
        orderCodeLabel = (TextView) findViewById(R.id.txt_order_code);
        orderTimeLabel = (TextView) findViewById(R.id.txt_order_time);
        usernameLabel = (TextView) findViewById(R.id.txt_username);
        phoneLabel = (TextView) findViewById(R.id.txt_phone);
        addressLabel = (TextView) findViewById(R.id.txt_address);
        addressContainer = (LinearLayout) findViewById(R.id.ll_address);
        consumeTimeContainer = (LinearLayout) findViewById(R.id.ll_consume_time);
        consumeTimeLabel = (TextView) findViewById(R.id.txt_consume_time);
        vipLabel = (TextView) findViewById(R.id.user_vip);

        goodsList = (RecyclerView) findViewById(R.id.view_goods_list);
        goodsAmountLabel = (TextView) findViewById(R.id.txt_goods_amounts);
        storeDiscountLabel = (TextView) findViewById(R.id.txt_store_discount);
        vipDiscountLabel = (TextView) findViewById(R.id.txt_vip_discount);
        vipRateLabel = (TextView) findViewById(R.id.txt_vip_rate);
        voucherLabel = (TextView) findViewById(R.id.txt_voucher);
        sendPayLabel = (TextView) findViewById(R.id.txt_send_pay);
        orderAmountLabel = (TextView) findViewById(R.id.order_amount);
        consumeAmountLabel = (TextView) findViewById(R.id.txt_consume_amount);
        balanceAmountLabel = (TextView) findViewById(R.id.txt_balance_amount);
        realpayLabel = (TextView) findViewById(R.id.txt_realpay_label);
        realpayAmountLabel = (TextView) findViewById(R.id.txt_realpay_amount);

        discountAmountLabel = (TextView) findViewById(R.id.txt_discount_amount);
        discountVoucherLabel = (TextView) findViewById(R.id.txt_discount_voucher);
        discountOrderAmountLabel = (TextView) findViewById(R.id.discount_order_amount);
        discountConsumeLabel = (TextView) findViewById(R.id.txt_discount_consume);
        discountBalanceLabel = (TextView) findViewById(R.id.txt_discount_balance);
        discountRealpayLabel = (TextView) findViewById(R.id.txt_discount_realpay);
        discountAdditionalLabel = (TextView) findViewById(R.id.discount_additional_amount);

        // 设置列表
        goodsAdapter = new GoodsAdapter(this);
        // The adapter is attached empty here; onOrderLoaded fills it through setGoods once the
        // detail arrives.
        goodsList.setAdapter(goodsAdapter);
        goodsList.setLayoutManager(new LinearLayoutManager(this));

        storeDiscountContainer = (LinearLayout) findViewById(R.id.container_store_discount);
        vipDiscountContainer = (LinearLayout) findViewById(R.id.container_vip_discount);
        voucherContainer = (LinearLayout) findViewById(R.id.container_voucher);
        sendPayContainer = (LinearLayout) findViewById(R.id.container_send_pay);
        consumeAmountContainer = (LinearLayout) findViewById(R.id.container_consume_amount);
        balanceAmountContainer = (LinearLayout) findViewById(R.id.container_balance_amount);
        orderStateContainer = (LinearLayout) findViewById(R.id.container_order_state);
        orderDiscountContainer = (LinearLayout) findViewById(R.id.container_order_discount);
        orderGoodsContainer = (LinearLayout) findViewById(R.id.container_order_goods);

        discountVoucherContainer = (LinearLayout) findViewById(R.id.ll_discount_voucher);
        discountConsumeContainer = (LinearLayout) findViewById(R.id.ll_discount_consume);
        discountBalanceContainer = (LinearLayout) findViewById(R.id.ll_discount_balance);


        // The text and tag of both buttons are set later by bindButtons, and the click handlers
        // dispatch on that tag, not on the view id.
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_container_btn);

        payTypeContainer = (LinearLayout) findViewById(R.id.container_pay_type);
        payTypeUserContainer = (LinearLayout) findViewById(R.id.pay_type_user);
        payTypeLabel = (TextView) findViewById(R.id.pay_type_label);
        payLogoImage = (ImageView) findViewById(R.id.img_pay_logo);
        payLabel = (TextView) findViewById(R.id.txt_pay_label);
    }

    @Override
    public void initData() {
        loadOrder(orderId);
    }

    /**
     * Any exception in one binder is logged, and the binders after it in this sequence are
     * skipped. Examples are a null or non-numeric amount string reaching Float.parseFloat, or a
     * null order reaching bindOrderCode or bindOrderInfo, which do not check it. bindGoodsAmounts
     * and bindPayAmounts are called outside this guard.
     */
    private void bindAll() {
        try {
            bindTitle();
            bindButtons();
            bindPayInfo();
            bindOrderCode();
            bindOrderInfo();
            bindDiscountInfo();

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Only order type "3" changes the view: it swaps the goods section for the discount section.
     * All five amounts are parsed before the type check, so a bad string throws for every order
     * type.
     */
    private void bindDiscountInfo() {
        if(order != null) {

            String orderType = order.getOrder_type();
            float orderAmount = Float.parseFloat(order.getOrder_amount());

            // 不参与优惠
            float addition = Float.parseFloat(order.getAdditional_amount());

            float voucher = Float.parseFloat(order.getDiscount_amount());
            float consume = Float.parseFloat(order.getConsumption_amount());
            float balance = Float.parseFloat(order.getBalance_amount());
            float realpay = Float.parseFloat(order.getPay_amount());

            // 优惠订单
            if("3".equals(orderType)) {

                orderGoodsContainer.setVisibility(View.GONE);
                orderDiscountContainer.setVisibility(View.VISIBLE);

                // A zero or negative amount that takes no part in the discount hides its note line
                // instead of showing a zero.
                if(addition <= 0) {
                    discountAdditionalLabel.setVisibility(View.GONE);
                } else {
                    discountAdditionalLabel.setText("含不参与优惠￥" + StringUtil.formatAmount(addition));
                }
                // 优惠券
                if (voucher > 0) {
                    discountVoucherLabel.setText("-" + StringUtil.formatAmount(voucher));
                } else {
                    discountVoucherContainer.setVisibility(View.GONE);
                }
                // 消费金额
                if (consume > 0) {
                    discountConsumeLabel.setText(StringUtil.formatAmount(consume));
                } else {
                    discountConsumeContainer.setVisibility(View.GONE);
                }

                // 余额
                if (balance > 0) {
                    discountBalanceLabel.setText(StringUtil.formatAmount(balance));
                } else {
                    discountBalanceContainer.setVisibility(View.GONE);
                }

                // The headline amount adds the part excluded from discounts back onto
                // order_amount. For example, order_amount 90 with additional 10 shows 100 here and
                // 90 in the order-amount line below.
                discountAmountLabel.setText(StringUtil.formatAmount(addition+orderAmount));
                discountOrderAmountLabel.setText(StringUtil.formatAmount(orderAmount));
                discountRealpayLabel.setText(StringUtil.formatAmount(realpay));
            }
        }
    }

    /**
     * pay_cate_type chooses the collection label ("1" collected by the platform, "2" the
     * merchant's own). Any other value hides the label. setPayType then handles the payment
     * method.
     */
    private void bindPayInfo() {
        if (order != null) {
            String type = order.getPay_type();

            String code = order.getPay_cate_type();
            if ("1".equals(code)) {
                payLabel.setText("平台代收");
            } else if ("2".equals(code)) {
                payLabel.setText("商户自有");
            } else {
                payLabel.setVisibility(View.GONE);
            }
            setPayType(type);
        }
    }

    /**
     * Codes "1" to "4" each set a label and a matching logo. Any other value, including null,
     * hides the whole pay-type container, not just the label.
     */
    private void setPayType(String type) {
        if ("1".equals(type)) {
            payTypeLabel.setText("微信支付");
            payLogoImage.setImageResource(R.mipmap.pay_wechat);
        } else if ("2".equals(type)) {
            payTypeLabel.setText("支付宝");
            payLogoImage.setImageResource(R.mipmap.pay_alipay);
        } else if ("3".equals(type)) {
            payTypeLabel.setText("银行卡");
            payLogoImage.setImageResource(R.mipmap.pay_unionpay);
        } else if ("4".equals(type)) {
            payTypeLabel.setText("货到付款");
            payLogoImage.setImageResource(R.mipmap.pay_delivery);
        } else {
            // 隐藏支付类型
            payTypeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The tag is cast to String, so only String or null tags are expected. Only the two tags set
     * by bindButtons for a pending order or a return request do anything; both ask for
     * confirmation before any request is sent.
     */
    public void onLeftClick(View view) {
        String tag = (String) view.getTag();
        if ("tag_order_cancel".equals(tag)) {
            // 拒绝订单
            showConfirmDialog(tag, getString(R.string.order_refuse_tips));
        } else if("tag_order_refused".equals(tag)) {
            // 拒绝退单
            showConfirmDialog(tag, getString(R.string.order_confirm_return));
        }

    }

    /**
     * The dialog gets only the message. The tag goes into OrderDialogListener, which receives the
     * activity along with the tag.
     */
    private void showConfirmDialog(String tag, String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(this, null, null,
                null, message, null,
                new OrderDialogListener(this, tag));
    }

    /**
     * Confirm, verify and send go straight to their requests without a dialog. Only approving a
     * return is confirmed first.
     */
    public void onRightClick(View view) {
        String tag = (String) view.getTag();

        if ("tag_order_confirm".equals(tag)) {
            // 准备中
            confirmOrder();
        } else if ("tag_order_check".equals(tag)) {
            // 核销
            checkOrder();
        } else if ("tag_order_send".equals(tag)) {
            // 开始配送
            sendOrder();
        } else if("tag_order_agree".equals(tag)) {
            // 通过退单
            showConfirmDialog(tag, getString(R.string.order_return_tips));
        }
    }

    /**
     * 提交拒单或退单处理
     */
    final void refundOrder(String status) {
        // Refuse and return requests are keyed by order_no; the status is sent and handed to
        // the callback.
        String orderNo = order.getOrder_no();
        // The status is handed to both the request and the callback.
        OrderApi.getInstance().refundOrder(orderNo,
                status, new OrderRefuseOrReturnCallback(this, status));
    }



    /**
     * 发货
     */
    private void sendOrder() {
        // Sending and confirming are keyed by the order's id, while verifying and refunding use
        // order_no.
        String orderId = order.getId();
        OrderApi.getInstance().sendOrder(orderId, new OrderSendCallback(this));
    }

    /**
     * 核销订单
     */
    private void checkOrder() {
        String orderNo = order.getOrder_no();
        OrderApi.getInstance().verifyOrder(orderNo, new OrderCheckCallback(this));
    }

    /**
     * 准备中订单
     */
    private void confirmOrder() {
        String orderId = order.getId();
        OrderApi.getInstance().confirmOrder(orderId, new OrderConfirmCallback(this));
    }

    /**
     * 取消订单
     */
    final void returnOrder() {
        // Cancelling is keyed by id like sending. Its result goes to OrderCancelCallback, which is
        // given this activity.
        String orderId = order.getId();
        OrderApi.getInstance().cancelOrder(orderId, new OrderCancelCallback(this));
    }

    /**
     * 绑定按钮
     */
    private void bindButtons() {
        // The checks run in order of precedence. return_status "1" wins over every order status.
        // Order status "3" splits by order type: type "1" gets a verify button, any other type
        // gets a send button. Status "2" keeps both buttons. Every other status only sets the
        // status text and hides the whole button row. For example, status "3" with type "2" shows
        // only the confirm button, tagged tag_order_send.
        if (order == null) return;

        String returnStatus = order.getReturn_status();
        String orderStatus = order.getOrder_status();
        String orderType = order.getOrder_type();


        if ("1".equals(returnStatus)) {
            // 退货
            statusLabel.setText(getString(R.string.order_return_label));

            cancelButton.setText(getString(R.string.order_action_refuse));
            confirmButton.setText(getString(R.string.order_action_agree));
            cancelButton.setTag("tag_order_refused");
            confirmButton.setTag("tag_order_agree");

        } else if ("3".equals(orderStatus)) {
            if("1".equals(orderType)) {
                statusLabel.setText(getString(R.string.order_check_label));
                cancelButton.setVisibility(View.GONE);
                confirmButton.setText(getString(R.string.order_action_check));
                confirmButton.setTag("tag_order_check");
            } else {
                // 配送
                statusLabel.setText(getString(R.string.order_send_label));
                cancelButton.setVisibility(View.GONE);
                confirmButton.setText(getString(R.string.order_action_send));
                confirmButton.setTag("tag_order_send");
            }
        } else if("2".equals(orderStatus)) {
            statusLabel.setText(getString(R.string.order_confirm_label));
            cancelButton.setTag("tag_order_cancel");
            confirmButton.setTag("tag_order_confirm");
        } else {
            // 其他状态不显示按钮
            if("6".equals(orderStatus)) {
                statusLabel.setText(getString(R.string.order_confirm_unpay_label));
            } else if("4".equals(orderStatus)) {
                statusLabel.setText(getString(R.string.order_complete_label));
            } else if("5".equals(orderStatus)) {
                statusLabel.setText(getString(R.string.order_close_label));
                // Closed orders get a grey status bar, and bindCloseState adds the reason for
                // closing.
                orderStateContainer.setBackgroundColor(getResources().getColor(R.color.o2o_gray));
                // 显示关闭原因
                bindCloseState();
            } else if("7".equals(orderStatus)) {
                statusLabel.setText(getString(R.string.order_confirm_door_label));
                // For status "7" the container below is hidden as well, so hiding this single
                // button has no extra visible effect.
                cancelButton.setVisibility(View.GONE);
            } else if("8".equals(orderStatus)) {
                statusLabel.setText(getString(R.string.order_confirm_pay_label));
            } else {
                statusLabel.setText(getString(R.string.order_unknow_label));
            }
            buttonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * pay_status "0" is tested first, so an unpaid closed order shows the timeout reason whatever
     * its return status. Return status "0" means cancelled and "3" means return agreed. For any
     * other combination the label is not touched.
     */
    private void bindCloseState() {
        String payStatus = order.getPay_status();
        String returnStatus = order.getReturn_status();
        if("0".equals(payStatus)) {
            closeStateLabel.setText(getString(R.string.order_over_time));
            closeStateLabel.setVisibility(View.VISIBLE);
        } else if("0".equals(returnStatus)) {
            closeStateLabel.setText(getString(R.string.order_cancel));
            closeStateLabel.setVisibility(View.VISIBLE);
        } else if("3".equals(returnStatus)) {
            closeStateLabel.setText(getString(R.string.order_agree_return));
            closeStateLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定地址联系信息
     */
    private void bindOrderInfo() {
        // The name is user_name, except for type "2", which uses consignee_name. The phone always
        // comes from consignee_phone.
        String consignee = order.getUser_name();

        String orderType = order.getOrder_type();
        if("2".equals(orderType)) {
            consignee = order.getConsignee_name();
        }
        usernameLabel.setText(consignee);
        phoneLabel.setText(order.getConsignee_phone());

        // 门店信息
        if("1".equals(orderType)) {
            addressContainer.setVisibility(View.GONE);
            consumeTimeContainer.setVisibility(View.VISIBLE);
            String time = order.getConsumption_time();
            // A consumption time must be non-empty and numeric to be parsed. If either check
            // fails, the container stays visible with whatever text the layout holds. A timestamp
            // of zero or less hides the container.
            if (StringUtil.isNotEmpty(time) && StringUtil.isNumeric(time)) {
                long timestamp = Long.parseLong(time);
                if (timestamp > 0) {
                    String date = DateUtil.formatDate(timestamp, "yyyy-MM-dd");
                    consumeTimeLabel.setText(date);
                } else {
                    consumeTimeContainer.setVisibility(View.GONE);
                }
            }
        } else if("2".equals(orderType)) {
            addressContainer.setVisibility(View.VISIBLE);
            consumeTimeContainer.setVisibility(View.GONE);
            addressLabel.setText(order.getConsignee_address());
        } else {
            // 隐藏配送地址和消费日期
            addressContainer.setVisibility(View.GONE);
            consumeTimeContainer.setVisibility(View.GONE);
        }

        // VIP
        OrderDetailBean.MemberInfoBean vipInfo = order.getMember_info();
        // The member card name is shown only when member info exists and its card name is
        // non-empty; otherwise the VIP label is hidden.
        if(vipInfo != null && StringUtil.isNotEmpty(vipInfo.getCard_name())) {
            vipLabel.setText(vipInfo.getCard_name());
        } else {
            vipLabel.setVisibility(View.GONE);
        }
    }

    /**
     * create_time is parsed with no check, so a null or non-numeric value throws. bindAll then
     * catches it, which skips bindOrderInfo and bindDiscountInfo.
     */
    private void bindOrderCode() {
        orderCodeLabel.setText(order.getOrder_no());
        String time = order.getCreate_time();
        String date = DateUtil.formatDate(Long.parseLong(time), "yyyy-MM-dd HH:mm");
        orderTimeLabel.setText(date);
    }

    /**
     * 绑定标题
     */
    private void bindTitle() {
        // Any type other than "1" or "2", including null, falls back to the discount-order title.
        if (order != null) {
            String orderType = order.getOrder_type();
            String name;
            if ("1".equals(orderType)) {
                name = getString(R.string.order_type_store);
            } else if ("2".equals(orderType)) {
                name = getString(R.string.order_type_send);
            } else {
                name = getString(R.string.order_type_discount);
            }
            setTitleWithBack(name);
        }
    }

    /**
     * 加载订单
     */
    private void loadOrder(String id) {
        // The response is delivered through OrderDetailCallback, which holds this activity.
        OrderApi.getInstance().getOrderDetail(id, new OrderDetailCallback(this));
    }

    /**
     * 订单加载完成
     */
    void onOrderLoaded(JSONObject data) {
        // Sums goods_num × cost_price and the preferential amounts over the goods lines. For
        // example, lines (2 × 15.5, preferential 3) and (1 × 20, preferential 0) give a goods
        // total of 51 and a store discount of 3. A non-numeric count or price throws out of this
        // method before the order is stored.
        OrderDetailBean order = JSON.toJavaObject(data, OrderDetailBean.class);
        if (order != null) {
            List<OrderGoodsBean> items = order.getGoods_general();
            // With a null or empty goods list, the total setters are not called, and the adapter
            // and goodsItems keep what they held before.
            if (items != null && !items.isEmpty()) {

                float totalAmount = 0;
                float totalDiscount = 0;
                for(OrderGoodsBean goods : items) {
                    int num = Integer.parseInt(goods.getGoods_num());
                    float amount = Float.parseFloat(goods.getGoods_prices().getCost_price());
                    float discount = Float.parseFloat(goods.getPreferential_amount());
                    totalAmount += (num * amount);
                    totalDiscount += discount;
                }

                order.setmGoodsTotalAmount(totalAmount);
                order.setmDiscountTotalAmount(totalDiscount);

                goodsItems = items;
                // 显示商品列表
                goodsAdapter.setGoods(items);
            }
            // The order is assigned before the binders run because each binder reads the field
            // rather than taking a parameter.
            this.order = order;
            // 绑定数据
            bindAll();

            // 绑定商品金额及优惠
            bindGoodsAmounts();

            // 绑定消费金额/余额/实付
            bindPayAmounts();
        }
    }


    /*******
     * 绑定商品总额/门店优惠/会员折扣/优惠券/运费/订单总额
     ****/
    private void bindGoodsAmounts() {

        if(order != null) {
            // The goods total and store discount come from the sums stored in onOrderLoaded;
            // order_amount, discount_rate, discount_amount and post_amount come from the server as
            // strings.
            float amount = order.getmGoodsTotalAmount();

            // 会员折扣
            float vipDiscount = Float.parseFloat(order.getDiscount_rate());

            // 优惠券抵扣
            float voucherAmount = Float.parseFloat(order.getDiscount_amount());

            // 门店优惠
            float discountAmount = order.getmDiscountTotalAmount();


            // 会员折扣
            float vipRate = (amount - discountAmount) * (1 - vipDiscount/10);

            // 运费
            float shipAmount = Float.parseFloat(order.getPost_amount());

            // 订单总额
            float orderAmount = Float.parseFloat(order.getOrder_amount());

            // 商品总额
            goodsAmountLabel.setText(StringUtil.formatAmount(amount));

            // 门店优惠
            if(discountAmount > 0) {
                storeDiscountLabel.setText("-" + StringUtil.formatAmount(discountAmount));
            } else {
                storeDiscountContainer.setVisibility(View.GONE);
            }

            // 会员折扣
            if (vipRate > 0) {
                // vipRate is the money deducted, not the rate: (goods total − store discount) × (1
                // − discount_rate/10). With 51, 3 and 8.5 that is 48 × 0.15 = 7.2. A discount_rate
                // of 10 gives 0 and hides the row. The rate label shows the raw discount_rate
                // followed by 折.
                vipDiscountLabel.setText("-" + StringUtil.formatAmount(vipRate));
                vipRateLabel.setText(StringUtil.formatAmount(vipDiscount) + "折");
                vipRateLabel.setVisibility(View.VISIBLE);
            } else {
                vipDiscountContainer.setVisibility(View.GONE);
            }

            // 优惠券抵扣
            if(voucherAmount > 0) {
                voucherLabel.setText("-" + StringUtil.formatAmount(voucherAmount));
            } else {
                voucherContainer.setVisibility(View.GONE);
            }

            // 配送费用
            if(shipAmount > 0 ) {
                // Delivery cost is shown without a minus sign, unlike the discount rows above it.
                sendPayLabel.setText(StringUtil.formatAmount(shipAmount));
            } else {
                sendPayContainer.setVisibility(View.GONE);
            }

            // 订单总额
            orderAmountLabel.setText(StringUtil.formatAmount(orderAmount));

        }
    }
    /*******
     * 绑定消费金额/余额/实付
     ****/
    private void bindPayAmounts() {
        // These parses are not inside bindAll's try, so a bad consumption, balance, goods count or
        // pay amount string throws out of onOrderLoaded.
        if(order != null) {
            // 消费金额
            float consume = Float.parseFloat(order.getConsumption_amount());

            // 余额
            float balance = Float.parseFloat(order.getBalance_amount());

            // 商品数量
            int goodsNum = Integer.parseInt(order.getGoods_num());

            // 实际支付
            float realpay = Float.parseFloat(order.getPay_amount());

            if(consume > 0) {
                consumeAmountLabel.setText("-" + StringUtil.formatAmount(consume));
            } else {
                consumeAmountContainer.setVisibility(View.GONE);
            }
            if(balance > 0) {
                balanceAmountLabel.setText("-" + StringUtil.formatAmount(balance));
            } else {
                balanceAmountContainer.setVisibility(View.GONE);
            }

            // 实付
            realpayLabel.setText("实付（共"+ goodsNum + "件商品）");
            // The count in the "实付" label uses the order's goods_num, not the number of lines in
            // the goods list.
            realpayAmountLabel.setText(StringUtil.formatAmount(realpay));
        }
    }
}
