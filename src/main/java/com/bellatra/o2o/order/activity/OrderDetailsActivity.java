/*
 * Shows one order, fetched by the id passed in the intent, and lets the merchant act on it. Views
 * are looked up once and kept hidden until a load succeeds. onOrderLoaded then converts the JSON
 * response, sums the goods totals into the bean and stores it in orderDetail; every bind method
 * reads that shared field. The status bind sets a label and a string tag on each button, and the
 * two click handlers read those tags back to pick an API call or a confirm dialog. A delayed-task
 * hook loads the same order again.
 */
package com.bellatra.o2o.order.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.event.NoFieldModelC;

import app.order.GoodsAdapter;
import app.order.api.OrderApi;
import app.order.api.OrderConstants;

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

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class OrderDetailsActivity extends DWBaseActivity {

    /**
     * Set from the "order_id" extra and stays null when the intent carries no extras; every detail
     * load passes it as is.
     */
    private String orderId;
    /**
     * 订单状态label
     **/
    private TextView statusText;
    /**
     * 订单关闭状态label
     **/
    private TextView closeStateText;
    /**
     * 订单编号
     **/
    private TextView orderCodeText;
    /**
     * 订单时间
     **/
    private TextView orderTimeText;
    /**
     * 收货人
     **/
    private TextView userNameText;
    /**
     * 电话号码
     **/
    private TextView phoneText;
    /**
     * 收货地址
     **/
    private TextView addressText;
    /**
     * 收货地址的布局
     **/
    private LinearLayout addressLayout;
    /**
     * 预约消费时间容器
     **/
    private LinearLayout consumeTimeLayout;
    /**
     * 预约消费时间
     **/
    private TextView consumeTimeText;
    /**
     * 用户的会员名称
     **/
    private TextView vipText;
    /**
     * 订单商品列表
     **/
    private RecyclerView goodsList;
    /**
     * Created in initNoticeHelper and given goods only when the response has a non-empty goods
     * list.
     */
    private GoodsAdapter goodsAdapter;
    /**
     * 商品总额
     **/
    private TextView goodsAmountText;
    /**
     * 店铺优惠(商品优惠总金额)
     **/
    private TextView storeDiscountText;
    /**
     * 会员优惠
     **/
    private TextView vipDiscountText;
    /**
     * 会员折扣
     **/
    private TextView vipRateText;
    /**
     * 优惠券抵扣
     **/
    private TextView voucherText;
    /**
     * 代发运费
     **/
    private TextView sendPayText;
    /**
     * 订单金额
     **/
    private TextView orderAmountText;
    /**
     * 抵扣金额
     **/
    private TextView consumeAmountText;
    /**
     * 余额抵扣
     **/
    private TextView balanceAmountText;
    /**
     * 实付商品个数的label
     **/
    private TextView realPayLabel;
    /**
     * 实付金额
     **/
    private TextView realPayAmountText;

    /**
     * Each of these rows is hidden by a bind method when its amount is zero or less.
     */
    private LinearLayout storeDiscountLayout;
    private LinearLayout vipDiscountLayout;
    private LinearLayout voucherLayout;
    private LinearLayout sendPayLayout;
    private LinearLayout consumeAmountLayout;
    private LinearLayout balanceAmountLayout;
    private LinearLayout orderStateLayout;
    private LinearLayout buttonLayout;
    private ScrollView contentScrollView;

    /**
     * Their labels and tags are set per order state in bindStatusButtons, and the tags decide what
     * onLeftClick and onRightClick do.
     */
    private Button cancelButton;
    private Button confirmButton;

    /**
     * 折扣套餐的商家总金额
     **/
    private TextView discountAmountText;
    /**
     * 折扣套餐的优惠金额
     **/
    private TextView discountVoucherText;
    /**
     * 折扣套餐的名称
     **/
    private TextView discountNameText;
    /**
     * 折扣套餐的订单金额
     **/
    private TextView discountOrderAmountText;
    /**
     * 折扣套餐的消费金额
     **/
    private TextView discountConsumeText;
    /**
     * 折扣套餐的余额抵扣
     **/
    private TextView discountBalanceText;
    /**
     * 折扣套餐的实际付款
     **/
    private TextView discountRealPayText;
    /**
     * 折扣套餐的不参与优惠金额
     **/
    private TextView discountAdditionalText;

    /**折扣套餐嵌套部分**/
    private LinearLayout orderDiscountLayout;
    /**折扣套餐优惠嵌套部分**/
    private LinearLayout discountVoucherLayout;
    /**折扣套餐消费金额嵌套部分**/
    private LinearLayout discountConsumeLayout;
    /**折扣套餐余额抵扣嵌套部分**/
    private LinearLayout discountBalanceLayout;
    /**普通套餐**/
    private LinearLayout orderGoodsLayout;
    /**显示收款方式的布局**/
    private LinearLayout platformPayLayout;
    /**支付方式的布局**/
    private LinearLayout payTypeLayout;
    /**显示支付方式**/
    private TextView payTypeText;
    /**显示支付方式Logo**/
    private ImageView payLogoImage;
    /**显示支付方式的标签**/
    private TextView payLabelText;

    /**
     * Null until the first response converts to a bean. Most bind and action methods dereference
     * it directly, so they assume a load has completed.
     */
    private OrderDetailBean orderDetail;

    @Override
    public void initVariables() {
        // getExtras() returns null when the intent has no extras, which leaves orderId null.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            orderId = args.getString("order_id");
        }
    }

    @Override
    public void initNoticeHelper() {
        super.initNoticeHelper();
        // The layout must be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.activity_order_details);

        statusText = (TextView) findViewById(R.id.txt_order_state);
        closeStateText = (TextView) findViewById(R.id.order_close_state);
        orderCodeText = (TextView) findViewById(R.id.txt_order_code);
        orderTimeText = (TextView) findViewById(R.id.txt_order_time);
        userNameText = (TextView) findViewById(R.id.txt_username);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        addressText = (TextView) findViewById(R.id.txt_address);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);

        consumeTimeLayout = (LinearLayout) findViewById(R.id.ll_consume_time);
        consumeTimeText = (TextView) findViewById(R.id.txt_consume_time);

        vipText = (TextView) findViewById(R.id.user_vip);

        goodsList = (RecyclerView) findViewById(R.id.view_goods_list);
        goodsAmountText = (TextView) findViewById(R.id.txt_goods_amounts);
        storeDiscountText = (TextView) findViewById(R.id.txt_store_discount);
        vipDiscountText = (TextView) findViewById(R.id.txt_vip_discount);
        vipRateText = (TextView) findViewById(R.id.txt_vip_rate);
        voucherText = (TextView) findViewById(R.id.txt_voucher);
        sendPayText = (TextView) findViewById(R.id.txt_send_pay);
        orderAmountText = (TextView) findViewById(R.id.order_amount);
        consumeAmountText = (TextView) findViewById(R.id.txt_consume_amount);
        balanceAmountText = (TextView) findViewById(R.id.txt_balance_amount);
        realPayLabel = (TextView) findViewById(R.id.txt_realpay_label);
        realPayAmountText = (TextView) findViewById(R.id.txt_realpay_amount);

        discountAmountText = (TextView) findViewById(R.id.txt_discount_amount);
        discountVoucherText = (TextView) findViewById(R.id.txt_discount_voucher);
        discountNameText = (TextView) findViewById(R.id.txt_discount_name);
        discountOrderAmountText = (TextView) findViewById(R.id.discount_order_amount);
        discountConsumeText = (TextView) findViewById(R.id.txt_discount_consume);
        discountBalanceText = (TextView) findViewById(R.id.txt_discount_balance);
        discountRealPayText = (TextView) findViewById(R.id.txt_discount_realpay);
        discountAdditionalText = (TextView) findViewById(R.id.discount_additional_amount);

        goodsAdapter = new GoodsAdapter(this);
        goodsList.setAdapter(goodsAdapter);
        goodsList.setLayoutManager(new LinearLayoutManager(this));

        storeDiscountLayout = (LinearLayout) findViewById(R.id.container_store_discount);
        vipDiscountLayout = (LinearLayout) findViewById(R.id.container_vip_discount);
        voucherLayout = (LinearLayout) findViewById(R.id.container_voucher);
        sendPayLayout = (LinearLayout) findViewById(R.id.container_send_pay);
        consumeAmountLayout = (LinearLayout) findViewById(R.id.container_consume_amount);
        balanceAmountLayout = (LinearLayout) findViewById(R.id.container_balance_amount);
        orderStateLayout = (LinearLayout) findViewById(R.id.container_order_state);

        orderDiscountLayout = (LinearLayout) findViewById(R.id.container_order_discount);
        orderGoodsLayout = (LinearLayout) findViewById(R.id.container_order_goods);
        discountVoucherLayout = (LinearLayout) findViewById(R.id.ll_discount_voucher);
        discountConsumeLayout = (LinearLayout) findViewById(R.id.ll_discount_consume);
        discountBalanceLayout = (LinearLayout) findViewById(R.id.ll_discount_balance);

        platformPayLayout = (LinearLayout) findViewById(R.id.pay_type_platform);

        contentScrollView = (ScrollView) findViewById(R.id.container_order_content);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_container_btn);

        payTypeLayout = (LinearLayout) findViewById(R.id.container_pay_type);
        payTypeText = (TextView) findViewById(R.id.pay_type_label);
        payLogoImage = (ImageView) findViewById(R.id.img_pay_logo);
        payLabelText = (TextView) findViewById(R.id.txt_pay_label);

        // Keeps the state bar, buttons and content hidden until an order is bound. It also sets
        // the title, and because orderDetail is still null here, that is the generic detail title.
        setActionsVisible(false);
    }

    @Override
    public void initData() {
        // Uses orderId from initVariables; the response goes to OrderDetailCallback, which
        // receives this activity, instead of being returned.
        loadOrderDetail(orderId);
    }

    /**绑定订单信息**/

    private void bindOrderData(){
        // Order matters: bindPayInfo runs before bindBalancePayType, so a fully deducted order
        // overwrites the pay type shown. Any exception, such as a NumberFormatException from a
        // malformed amount, stops the remaining binds and is only logged, so later sections keep
        // their layout defaults.
        try {
            bindTitle();
            bindStatusButtons();
            bindPayInfo();
            bindOrderNumberAndTime();
            bindUserInfo();
            bindUnused();
            bindDiscountSection();
            bindBalancePayType();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**绑定折扣套餐的支付方式**/
    private void bindPayInfo(){
        // A pay_cate_type of "1" or "2" picks the collection label; any other value, null
        // included, hides the platform row. The pay type is set in every case.
        if(orderDetail != null){
            String pay_type = orderDetail.getPay_type();
            String pay_cate_type = orderDetail.getPay_cate_type();

            if("1".equals(pay_cate_type)){
                payLabelText.setText("平台代收");
            }else if("2".equals(pay_cate_type)){
                payLabelText.setText("商户自有");
            }else{
                platformPayLayout.setVisibility(View.GONE);
            }
            setPayType(pay_type);
        }
    }

    /**
     * 设置支付方式
     */
    private void setPayType(String payType){
        // equals is called on the literal, so a null payType reaches the last branch and hides the
        // pay type row.
        if("1".equals(payType)){//微信支付
            payTypeText.setText("微信支付");
            payLogoImage.setImageResource(R.mipmap.pay_wechat);
        }else if("2".equals(payType)){//支付宝支付
            payTypeText.setText("支付宝");
            payLogoImage.setImageResource(R.mipmap.pay_alipay);
        }else if("3".equals(payType)){//银行卡支付
            payTypeText.setText("银行卡");
            payLogoImage.setImageResource(R.mipmap.pay_unionpay);
        }else if("4".equals(payType)){//货到付款
            payTypeText.setText("货到付款");
            payLogoImage.setImageResource(R.mipmap.pay_delivery);
        }else if("5".equals(payType)){//线下支付
            payTypeText.setText("线下支付");
            payLogoImage.setImageResource(R.mipmap.pay_offine);
        }else{//其他支付方式都不显示
            payTypeLayout.setVisibility(View.GONE);
        }
    }

    /**绑定抵扣支付方式**/
    private void bindBalancePayType(){
        // Runs last in bindOrderData, so it can show a pay type row again after setPayType hid it.
        // With order_amount "50" and consumption_amount "50" the amount is above zero and the two
        // values are exactly equal as floats, so the row reads as deduction payment. With 50 and
        // 30 the row is left unchanged. Neither value has a null guard here.
        float payAmount = Float.parseFloat(orderDetail.getOrder_amount());
        float conAmount = Float.parseFloat(orderDetail.getConsumption_amount());
        if(payAmount > 0 && payAmount == conAmount) {//抵扣金额付完全款
            payTypeLayout.setVisibility(View.VISIBLE);
            payTypeText.setText("抵扣支付");
            payLogoImage.setImageResource(R.mipmap.pay_consumption);
        }
    }

    private void bindDiscountSection(){
        if(orderDetail != null){
            // All six amounts are parsed before the type check, so a malformed value throws even
            // for order types that skip this section.
            String order_type = orderDetail.getOrder_type();
            float orderAmount = Float.parseFloat(orderDetail.getOrder_amount());
            float additionalAmount = Float.parseFloat(orderDetail.getAdditional_amount());
            float discountAmount = Float.parseFloat(orderDetail.getDiscount_amount());
            float consumptionAmount = Float.parseFloat(orderDetail.getConsumption_amount());
            float balanceAmount = Float.parseFloat(orderDetail.getBalance_amount());
            float payAmount = Float.parseFloat(orderDetail.getPay_amount());
            // Types "3" and "8" swap the goods block for the discount block; other types leave
            // both containers as the layout defines them.
            if ("3".equals(order_type) || "8".equals(order_type)) {
                orderGoodsLayout.setVisibility(View.GONE);
                orderDiscountLayout.setVisibility(View.VISIBLE);
                // An additional amount of zero or less hides its label; a positive one is shown as
                // the part excluded from discounts.
                if (additionalAmount <= 0) {
                    discountAdditionalText.setVisibility(View.GONE);
                } else {
                    discountAdditionalText.setText("含不参与优惠￥" + StringUtil.formatAmount(additionalAmount));
                }
                String discountType = orderDetail.getDiscount_type();
                String discountTypeName = OrderConstants.getDiscountTypeName(discountType);
                // The discount row needs both a type name known to OrderConstants and a positive
                // amount; if either is missing, the row is hidden.
                if(StringUtil.isNotEmpty(discountTypeName) && discountAmount > 0){
                    discountVoucherText.setText("-" + StringUtil.formatAmount(discountAmount));
                    discountNameText.setText(discountTypeName);
                }else{
                    discountVoucherLayout.setVisibility(View.GONE);
                }
                if(consumptionAmount > 0){
                    discountConsumeText.setText("-" + StringUtil.formatAmount(consumptionAmount));
                }else {
                    discountConsumeLayout.setVisibility(View.GONE);
                }
                if(balanceAmount > 0){
                    discountBalanceText.setText("-" + StringUtil.formatAmount(balanceAmount));
                }else{
                    discountBalanceLayout.setVisibility(View.GONE);
                }
                // The merchant total adds back what was excluded and what was discounted: order
                // 80, additional 10 and discount 20 give 110.
                discountAmountText.setText(StringUtil.formatAmount(orderAmount + additionalAmount + discountAmount));
                discountOrderAmountText.setText("￥" + StringUtil.formatAmount(orderAmount));
                discountRealPayText.setText("￥" + StringUtil.formatAmount(payAmount));
            }
        }
    }

    /**
     * Public and takes a View, the shape an XML onClick handler needs. A view without a tag yields
     * null, which matches no branch.
     */
    public void onLeftClick(View view) {
        String tag = (String) view.getTag();
        // Each left-button action asks for confirmation first; the tag is handed to
        // OrderDialogConfirmListener together with this activity.
        if ("tag_order_cancel".equals(tag)) {
            showConfirmDialog(tag, getString(R.string.order_refuse_tips));
        } else if ("tag_order_refused".equals(tag)) {
            showConfirmDialog(tag, getString(R.string.order_confirm_return));
        }else if("tag_cancel_gathering".equals(tag)){
            showConfirmDialog(tag, getString(R.string.order_cancel_gathering_tip));
        }
    }

    private void showConfirmDialog(String tag, String message) {
        new ConfirmDialog().show(this, null, null, null, message, null,
                new OrderDialogConfirmListener(this, tag));
    }

    public void onRightClick(View view) {
        // Only agreeing to a return goes through a dialog; the other right-button tags call the
        // API at once, and unknown tags do nothing.
        String tag = (String) view.getTag();
        if ("tag_order_confirm".equals(tag)) {
            confirmOrder();
        } else if ("tag_order_check".equals(tag)) {
            checkOrder();
        } else if ("tag_order_send".equals(tag)) {
            sendOrder();
        } else if ("tag_order_agree".equals(tag)) {
            showConfirmDialog(tag, getString(R.string.order_return_tips));
        }else if("tag_confirm_gathering".equals(tag)){
            confirmGathering();
        } else if ("tag_confirm_send".equals(tag)) {
            confirmSend();
        }
    }

    /**
     * Package-private so other classes in this package can call it. It sends the order number and
     * the action to refundOrder, and the callback also receives the action.
     */
    final void updateOrderStatus(String action) {
        String order_no = orderDetail.getOrder_no();
        OrderApi.getInstance().refundOrder(order_no, action, new ReturnOrRefuseCallback(this, action));
    }

    private void sendOrder() {
        // Shipping, door delivery and accepting use the order id, while verifying, collecting
        // payment and refund actions use the order number.
        String orderId = orderDetail.getId();
        OrderApi.getInstance().sendOrder(orderId, new ShipOrderCallback(this));
    }

    private void confirmGathering() {
        String order_no = orderDetail.getOrder_no();
        OrderApi.getInstance().confirmGathering(order_no, new GatheringCallback(this));
    }

    private void confirmSend() {
        String orderId = orderDetail.getId();
        OrderApi.getInstance().codSendOrder(orderId, new SendGoodsCallback(this));
    }

    private void checkOrder() {
        String order_no = orderDetail.getOrder_no();
        OrderApi.getInstance().verifyOrder(order_no, new CheckOrderCallback(this));
    }

    private void confirmOrder() {
        String orderId = orderDetail.getId();
        OrderApi.getInstance().confirmOrder(orderId, new ConfirmOrderCallback(this));
    }

    final void updateStatusById(String successMessage) {
        String orderId = orderDetail.getId();
        // successMessage reaches only the callback. The cancel request itself is sent with the id
        // alone.
        OrderApi.getInstance().cancelOrder(orderId, new GenericStatusCallback(this, successMessage));
    }

    final void finishWithResult() {
        // The result is set before finish() so the caller receives RESULT_OK; finish() only
        // schedules closing, so the event posted afterwards is still sent.
        setResult(RESULT_OK);
        finish();
        EventBus.getDefault().post(new NoFieldModelC());
    }

    private void bindStatusButtons() {
        if (orderDetail != null) {
            String return_status = orderDetail.getReturn_status();
            String order_status = orderDetail.getOrder_status();
            String order_type = orderDetail.getOrder_type();
            // A pending return (return_status "1") takes priority over every order_status branch
            // and turns the buttons into refuse and agree.
            if ("1".equals(return_status)) {
                statusText.setText(getString(R.string.order_return_label));
                cancelButton.setText(getString(R.string.order_action_refuse));
                confirmButton.setText(getString(R.string.order_action_agree));

                cancelButton.setTag("tag_order_refused");
                confirmButton.setTag("tag_order_agree");
            } else if ("3".equals(order_status)) {
                // Status "3" with type "1" offers verification; any other type, null included,
                // offers shipping.
                if("1".equals(order_type)) {
                    statusText.setText(getString(R.string.order_check_label));
                    cancelButton.setVisibility(View.GONE);
                    confirmButton.setText(getString(R.string.order_action_check));
                    confirmButton.setTag("tag_order_check");
                }else{
                    statusText.setText(getString(R.string.order_send_label));
                    cancelButton.setVisibility(View.GONE);
                    confirmButton.setText(getString(R.string.order_action_send));
                    confirmButton.setTag("tag_order_send");
                }
            } else if ("2".equals(order_status) || "6".equals(order_status)) {
                // For statuses "2" and "6" only the cancel button's tag changes; its text stays as
                // the layout defines it.
                statusText.setText(getString(R.string.order_confirm_label));
                cancelButton.setTag("tag_order_cancel");
                confirmButton.setTag("tag_order_confirm");
                confirmButton.setText("接单");
            } else if("7".equals(order_status)) {
                statusText.setText(getString(R.string.order_confirm_door_label));
                cancelButton.setVisibility(View.GONE);
                confirmButton.setText(getString(R.string.order_action_send));
                confirmButton.setTag("tag_confirm_send");
            } else if("8".equals(order_status)){
                statusText.setText(getString(R.string.order_confirm_pay_label));
                cancelButton.setTag("tag_cancel_gathering");
                confirmButton.setText(getString(R.string.order_action_gathering));
                confirmButton.setTag("tag_confirm_gathering");
            } else {
                // States with no action only set a label, then hide the whole button bar,
                // overriding the VISIBLE that setActionsVisible(true) applied just before binding.
                if ("1".equals(order_status)) {
                    statusText.setText(getString(R.string.order_wait_pay_label));
                } else if ("4".equals(order_status)) {
                    statusText.setText(getString(R.string.order_complete_label));
                } else if ("5".equals(order_status)) {
                    statusText.setText(getString(R.string.order_close_label));
                    // A closed order turns the state bar gray and may also show a refund
                    // description.
                    orderStateLayout.setBackgroundColor(getResources().getColor(R.color.o2o_gray));
                    showRefundDesc();
                } else {
                    statusText.setText(getString(R.string.order_unknow_label));
                }
                buttonLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showRefundDesc(){
        // The close-state label is made visible only for a non-empty description; otherwise it
        // keeps its layout visibility.
        String desc = orderDetail.getRefund_desc();
        if(StringUtil.isNotEmpty(desc)){
            closeStateText.setText(desc);
            closeStateText.setVisibility(View.VISIBLE);
        }
    }

    private void bindUserInfo() {
        String userName = orderDetail.getUser_name();
        String orderType = orderDetail.getOrder_type();
        // Delivery orders (type "2") show the consignee's name instead of the user name; the phone
        // shown is always the consignee's.
        if ("2".equals(orderType)) {
            userName = orderDetail.getConsignee_name();
        }
        userNameText.setText(userName);
        phoneText.setText(orderDetail.getConsignee_phone());
        String order_type = orderDetail.getOrder_type();
        if ("1".equals(order_type)) {
            addressLayout.setVisibility(View.GONE);
            consumeTimeLayout.setVisibility(View.VISIBLE);
            String time = orderDetail.getConsumption_time();
            // An empty or non-numeric time leaves the row visible with no text set; a numeric time
            // of zero or less hides the row.
            if (StringUtil.isNotEmpty(time) && StringUtil.isNumeric(time)) {
                long timeValue = Long.parseLong(time);
                if (timeValue > 0) {
                    String timeStr = DateUtil.formatDate(timeValue, "yyyy-MM-dd");
                    consumeTimeText.setText(timeStr);
                } else {
                    consumeTimeLayout.setVisibility(View.GONE);
                }
            }
        } else if ("2".equals(order_type)) {
            addressLayout.setVisibility(View.VISIBLE);
            consumeTimeLayout.setVisibility(View.GONE);
            addressText.setText(orderDetail.getConsignee_address());
        } else {
            addressLayout.setVisibility(View.GONE);
            consumeTimeLayout.setVisibility(View.GONE);
        }
        OrderDetailBean.MemberInfoBean memberInfo = orderDetail.getMember_info();
        // The VIP label is hidden when there is no member info or the card name is empty.
        if (memberInfo != null && StringUtil.isNotEmpty(memberInfo.getCard_name())) {
            vipText.setText(memberInfo.getCard_name());
        } else {
            vipText.setVisibility(View.GONE);
        }
    }

    private void bindUnused() {

    }

    private void bindOrderNumberAndTime() {
        String order_no = orderDetail.getOrder_no();
        orderCodeText.setText(order_no);
        String timeStr = orderDetail.getCreate_time();
        // create_time must be numeric. A parse failure throws, and through the try in
        // bindOrderData it skips user info and every bind after it.
        long time = Long.parseLong(timeStr);
        String timeText = DateUtil.formatDate(time, "yyyy-MM-dd HH:mm");
        orderTimeText.setText(timeText);

    }

    private void loadOrderDetail(String order_id) {
        OrderApi.getInstance().getOrderDetail(order_id, new OrderDetailCallback(this));
    }

    private void bindTitle() {
        // Starts from the generic title, which is also what shows while orderDetail is null; types
        // "3" and "8" share the discount title.
        String title = getString(R.string.title_order_detail);
        if (orderDetail != null) {
            String orderType = orderDetail.getOrder_type();
            if ("1".equals(orderType)) {
                title = getString(R.string.order_type_store);
            } else if ("2".equals(orderType)) {
                title = getString(R.string.order_type_send);
            } else if ("3".equals(orderType) || "8".equals(orderType)) {
                title = getString(R.string.order_type_discount);
            }else {
                title = getString(R.string.title_order_detail);
            }
        }

        setTitleWithBack(title);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the space of the hidden views in the layout. Each call also
     * refreshes the title from the current orderDetail.
     */
    void setActionsVisible(boolean show) {
        if (show) {
            orderStateLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
            contentScrollView.setVisibility(View.VISIBLE);
        } else {
            orderStateLayout.setVisibility(View.INVISIBLE);
            buttonLayout.setVisibility(View.INVISIBLE);
            contentScrollView.setVisibility(View.INVISIBLE);
        }
        bindTitle();
    }

    @Override
    protected void onDelayedTask() {
        // Hides the notice and requests the same orderId again.
        super.onDelayedTask();
        hideNotice();
        loadOrderDetail(orderId);
    }

    void onOrderLoaded(JSONObject response) {
        // fastjson maps the response fields onto the bean; a null result leaves the screen hidden
        // as before.
        OrderDetailBean detailBean = JSON.toJavaObject(response, OrderDetailBean.class);
        if (detailBean != null) {
            List<OrderGoodsBean> goodsList = detailBean.getGoods_general();
            // With no goods, the totals are not set here and the adapter is not updated, so
            // bindAmounts reads whatever the bean already holds.
            if (goodsList != null && !goodsList.isEmpty()) {
                float goodsTotalAmount = 0;
                float discountAmount = 0f;
                for (OrderGoodsBean goods : goodsList) {
                    // Each line adds cost price times quantity to the goods total and preferential
                    // amount times quantity to the discount total: 2 items at 30 with 5 off each
                    // add 60 and 10. goods_num must parse as an int, the prices as floats, and
                    // goods_prices must be present.
                    int goodsNum = Integer.parseInt(goods.getGoods_num());
                    float price = Float.parseFloat(goods.getGoods_prices().getCost_price());
                    float discount = Float.parseFloat(goods.getPreferential_amount());
                    float goods_amount = price * goodsNum;
                    float goodsDiscount = discount * goodsNum;
                    goodsTotalAmount += goods_amount;
                    discountAmount += goodsDiscount;
                }
                detailBean.setmGoodsTotalAmount(goodsTotalAmount);
                detailBean.setmDiscountTotalAmount(discountAmount);
                goodsAdapter.setGoods(goodsList);
            }

            // orderDetail is set before setActionsVisible so that its bindTitle call already sees
            // the order type. bindAmounts and bindConsumptionAmounts run outside the try in
            // bindOrderData, so their parse errors are not caught here.
            orderDetail = detailBean;
            setActionsVisible(true);
            bindOrderData();
            bindAmounts();
            bindConsumptionAmounts();
        }
    }

    private void bindAmounts() {
        if (orderDetail != null) {
            float goodsAmount = orderDetail.getmGoodsTotalAmount();
            // discount_rate only feeds the rate label; whether the VIP row appears depends on
            // total_discount_price.
            float discountRate = Float.parseFloat(orderDetail.getDiscount_rate());
            float discountAmount = Float.parseFloat(orderDetail.getDiscount_amount());
            float post_amount = Float.parseFloat(orderDetail.getPost_amount());
            // The store discount is the per-goods sum computed in onOrderLoaded, not a response
            // field.
            float storeDiscount = orderDetail.getmDiscountTotalAmount();
            float discountValue = Float.parseFloat(orderDetail.getTotal_discount_price());
            float orderAmount = Float.parseFloat(orderDetail.getOrder_amount());

            goodsAmountText.setText(StringUtil.formatAmount(goodsAmount));
            if (storeDiscount > 0) {
                storeDiscountText.setText("-" + StringUtil.formatAmount(storeDiscount));
            } else {
                storeDiscountLayout.setVisibility(View.GONE);
            }

            if (discountValue > 0) {
                vipDiscountText.setText("-" + StringUtil.formatAmount(discountValue));
                // The rate is formatted by StringUtil and suffixed with the discount character,
                // and its label is made visible only when a VIP discount exists.
                String rate = StringUtil.formatRate(discountRate) + "折";
                vipRateText.setText(rate);
                vipRateText.setVisibility(View.VISIBLE);
            } else {
                vipDiscountLayout.setVisibility(View.GONE);
            }

            if (discountAmount > 0) {
                voucherText.setText("-" + StringUtil.formatAmount(discountAmount));
            } else {
                voucherLayout.setVisibility(View.GONE);
            }

            if (post_amount > 0) {
                // Postage carries no minus sign, unlike the deduction rows around it.
                sendPayText.setText(StringUtil.formatAmount(post_amount));
            } else {
                sendPayLayout.setVisibility(View.GONE);
            }

            orderAmountText.setText("￥" + StringUtil.formatAmount(orderAmount));
        }
    }

    private void bindConsumptionAmounts() {
        if (orderDetail != null) {
            float consumptionAmount = Float.parseFloat(orderDetail.getConsumption_amount());
            float balanceAmount = Float.parseFloat(orderDetail.getBalance_amount());
            // goods_num must parse as an int and fills the item count in the real-pay label, so 3
            // gives 实付（共3件商品）.
            int goodsNum = Integer.parseInt(orderDetail.getGoods_num());
            float payAmount = Float.parseFloat(orderDetail.getPay_amount());

            // The deduction and balance rows are hidden when their amount is zero or less, the
            // same rule the discount section applies to its own rows.
            if (consumptionAmount > 0) {
                consumeAmountText.setText("-" + StringUtil.formatAmount(consumptionAmount));
            } else {
                consumeAmountLayout.setVisibility(View.GONE);
            }

            if (balanceAmount > 0) {
                balanceAmountText.setText("-" + StringUtil.formatAmount(balanceAmount));
            } else {
                balanceAmountLayout.setVisibility(View.GONE);
            }

            realPayLabel.setText("实付（共" + goodsNum + "件商品）");
            realPayAmountText.setText("￥" + StringUtil.formatAmount(payAmount));
        }
    }

}
