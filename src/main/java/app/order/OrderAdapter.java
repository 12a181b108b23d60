/*
 * Renders each order as a row with type label, creation time, status text, contact, amounts with a
 * small yuan sign, consumption date and one action button. Status text and button both check
 * return_status first, then order_status, with order_type choosing shipping or redemption for
 * status 3. Button taps go to an OrderItemClickListener built with the adapter and the order; row
 * taps go to an OrderClickListener with position and order; both are built on every bind.
 * setOrders replaces the list, appendOrders adds to it, and each refreshes the whole list.
 */
package app.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DateUtil;
import app.util.DensityUtils;
import app.util.ErrorLogger;
import app.util.StringUtil;

import com.bellatra.o2o.R;
import com.bellatra.o2o.order.bean.OrderDetailBean;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OrderDetailBean> orders = new ArrayList<>();
    /**
     * Package-private so the listener classes in this package can read it when a tap happens;
     * OrderClickListener checks it for null on each click, so it may be set after rows are bound.
     */
    OnOrderActionListener actionListener;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    public void setOnOrderActionListener(OnOrderActionListener listener) {

        actionListener = listener;
    }

    public void setOrders(List<OrderDetailBean> orders) {
        this.orders.clear();
        appendOrders(orders);
    }

    public void appendOrders(List<OrderDetailBean> orders) {
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup conView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false);
        return new OrderViewHolder(conView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof OrderViewHolder) {

            bindOrder((OrderViewHolder) holder, position);
        }
    }

    /**
     * For the last position only, replaces the row's layout params with full width, wrapped height
     * and 10dp top and bottom margins.
     */
    private void updateLastItemMargin(int position, OrderViewHolder holder) {

        if (position == orders.size() - 1) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            int margin = DensityUtils.dp2px(10);
            layoutParams.setMargins(0, margin, 0, margin);

            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * A null order binds no views but still gets a row click listener, which passes the null order
     * on.
     */
    private void bindOrder(OrderViewHolder holder, int position) {

        OrderDetailBean order = orders.get(position);
        if (order != null) {

            // 绑定订单类型
            bindOrderType(holder, order.getOrder_type());

            // 绑定订单创建时间
            bindOrderTime(holder, order.getCreate_time());

            // 绑定订单状态
            bindStatus(holder, order);

            // 绑定联系人信息
            bindContact(holder, order);

            // 绑定消费实付金额
            bindAmounts(holder, order);

            // 绑定消费时间
            bindConsumeTime(holder, order);

            // 绑定订单操作按键
            bindActionButton(holder, order);
        }

        holder.itemView.setOnClickListener(new OrderClickListener(OrderAdapter.this, position, order));
    }

    /**
     * A refund in progress outranks any order status. Example: return_status 1 with order_status 3
     * shows 同意, not 核销. Each shown branch sets text and a string tag; unmatched statuses make the
     * button INVISIBLE, so it keeps its space in the layout. The tap listener is attached in every
     * case.
     */
    private void bindActionButton(final OrderViewHolder holder, final OrderDetailBean order) {

        String returnStatus = order.getReturn_status();
        String orderStatus = order.getOrder_status();
        String orderType = order.getOrder_type();

        if ("1".equals(returnStatus)) {

            // 退款中
            holder.actionButton.setText("同意");
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setTag("tag_order_agree");
        } else if ("2".equals(orderStatus) || "6".equals(orderStatus)) {

            // 待确认
            holder.actionButton.setText("接单");
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setTag("tag_order_confirm");
        } else if ("3".equals(orderStatus)) {

            // 待发货  |  待核销
            if ("2".equals(orderType)) {
                // 外卖
                holder.actionButton.setText("发货");
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setTag("tag_order_send");
            } else {
                // 其它
                holder.actionButton.setText("核销");
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setTag("tag_order_check");
            }
        } else if ("7".equals(orderStatus)) {

            // 待上门
            holder.actionButton.setText("发货");
            holder.actionButton.setTag("tag_confirm_send");
            holder.actionButton.setVisibility(View.VISIBLE);
        } else if ("8".equals(orderStatus)) {

            // 待收款
            holder.actionButton.setText("收款");
            holder.actionButton.setTag("tag_confirm_gathering");
            holder.actionButton.setVisibility(View.VISIBLE);
        } else {
            holder.actionButton.setVisibility(View.INVISIBLE);
        }

        holder.actionButton.setOnClickListener(new OrderItemClickListener(OrderAdapter.this, order));
    }

    /**
     * Runs after bindOrderType, which sets the row's visibility by type. An empty, non-numeric or
     * non-positive time hides the row even for in-store orders, while a valid time leaves the
     * visibility chosen by type.
     */
    private void bindConsumeTime(OrderViewHolder holder, OrderDetailBean order) {

        String consumeTimeStr = order.getConsumption_time();
        if (StringUtil.isNotEmpty(consumeTimeStr) && StringUtil.isNumeric(consumeTimeStr)) {

            long time = Long.parseLong(consumeTimeStr);
            if (time > 0) {
                String timeStr = DateUtil.formatDate(time, "yyyy-MM-dd");
                holder.consumeTimeView.setText(timeStr);
            } else {
                holder.consumeTimeLayout.setVisibility(View.GONE);
            }
        } else {
            holder.consumeTimeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each amount is set only when present; an empty one leaves that view's earlier text.
     */
    private void bindAmounts(OrderViewHolder holder, OrderDetailBean order) {

        if (StringUtil.isNotEmpty(order.getOrder_amount())) {
            holder.consumeView.setText(formatPrice(order.getOrder_amount()));
        }

        if (StringUtil.isNotEmpty(order.getPay_amount())) {
            holder.realPayView.setText(formatPrice(order.getPay_amount()));
        }
    }

    /**
     * Example: 12.50 gives ￥12.50 with only index 0, the yuan sign, drawn at 12dp converted to
     * pixels.
     */
    private SpannableString formatPrice(String price) {

        SpannableString ss = new SpannableString("\uffe5" + price);
        ss.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(12)), 0, 1, Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Delivery orders (type 2) show the consignee name and every other type the user name; phone
     * and address always come from the consignee fields. The member card name shows only when
     * member info exists and the name is non-empty.
     */
    private void bindContact(OrderViewHolder holder, OrderDetailBean order) {

        // 如果是外卖，显示收货人信息
        String orderType = order.getOrder_type();
        String consigneeName = order.getUser_name();
        if ("2".equals(orderType)) {
            consigneeName = order.getConsignee_name();
        }

        holder.nameView.setText(consigneeName);
        holder.phoneView.setText(order.getConsignee_phone());
        holder.addressView.setText(order.getConsignee_address());

        OrderDetailBean.MemberInfoBean member = order.getMember_info();
        if (member != null) {

            if (StringUtil.isNotEmpty(member.getCard_name())) {
                holder.identityView.setText(member.getCard_name());
                holder.identityView.setVisibility(View.VISIBLE);
            } else {
                holder.identityView.setVisibility(View.GONE);
            }
        } else {
            holder.identityView.setVisibility(View.GONE);
        }
    }

    private void bindStatus(OrderViewHolder holder, OrderDetailBean order) {

        // Null or non-numeric status fields throw here. The error is logged and the state text is
        // cleared, so a reused row shows no earlier order's status.
        try {
            int returnStatus = Integer.parseInt(order.getReturn_status());
            int orderStatus = Integer.parseInt(order.getOrder_status());
            int orderType = Integer.parseInt(order.getOrder_type());

            String statusStr = statusText(returnStatus, orderStatus, orderType);
            holder.stateView.setText(statusStr);
        } catch (Exception e) {
            ErrorLogger.log(e);
            holder.stateView.setText("");
        }
    }

    /**
     * return_status 1 wins over every order status, and unlisted statuses keep 未知. Example: (0, 3,
     * 2) gives 待发货, (0, 3, 1) gives 待核销, (0, 9, 1) gives 未知.
     */
    private String statusText(int returnStatus, int orderStatus, int orderType) {

        String text = "未知";
        if (1 == returnStatus) {

            text = "退款中";
        } else {

            switch (orderStatus) {

                case 1:
                    text = "待付款";
                    break;
                case 2:
                case 6:
                    text = "待确认";
                    break;
                case 3:
                    if (2 == orderType) {
                        text = "待发货";
                    } else {
                        // 核销单
                        text = "待核销";
                    }
                    break;
                case 4:
                    text = "已完成";
                    break;
                case 5:
                    text = "已关闭";
                    break;
                case 7:
                    text = "待上门";
                    break;
                case 8:
                    text = "待收款";
                    break;
                default:
                    break;
            }
        }

        return text;
    }

    /**
     * A missing or non-numeric time leaves the view's earlier text in place.
     */
    private void bindOrderTime(OrderViewHolder holder, String createTimeStr) {

        if (StringUtil.isNotEmpty(createTimeStr) && StringUtil.isNumeric(createTimeStr)) {

            long time = Long.parseLong(createTimeStr);
            String timeStr = DateUtil.formatDate(time, "yyyy-MM-dd HH:mm");
            holder.timeView.setText(timeStr);
        }
    }

    /**
     * Types 1, 2, 3 and 8 also set the label, its background and the address and consumption rows;
     * any other non-empty type sets only the type text, and an empty type changes nothing.
     */
    private void bindOrderType(OrderViewHolder holder, String orderType) {

        if (StringUtil.isNotEmpty(orderType)) {

            // 1: 到店 | 2: 外卖
            if ("1".equals(orderType)) {

                holder.typeView.setText(context.getString(R.string.order_type_store));
                holder.labelView.setText("店");
                holder.labelView.setBackgroundResource(R.drawable.green_rectangle_bg);
                holder.addressView.setVisibility(View.GONE);
                holder.consumeTimeLayout.setVisibility(View.VISIBLE);
            } else if ("2".equals(orderType)) {

                holder.typeView.setText(context.getString(R.string.order_type_send));
                holder.labelView.setText("外");
                holder.labelView.setBackgroundResource(R.drawable.red_rectangle_bg);
                holder.addressView.setVisibility(View.VISIBLE);
                holder.consumeTimeLayout.setVisibility(View.GONE);
            } else if ("3".equals(orderType) || "8".equals(orderType)) {

                holder.typeView.setText(context.getString(R.string.order_type_discount));
                holder.labelView.setText("付");
                holder.addressView.setVisibility(View.GONE);
                holder.consumeTimeLayout.setVisibility(View.GONE);
                holder.labelView.setBackgroundResource(R.drawable.orange_rectangle_bg);
            } else {

                holder.typeView.setText(context.getString(R.string.order_type_unknown));
            }
        }
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each position its own view type, so holders are not shared
        // between positions.
        return position;
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView labelView;
        TextView typeView;
        TextView timeView;
        TextView stateView;

        TextView nameView;
        TextView identityView;
        TextView phoneView;
        TextView addressView;

        TextView consumeView;
        TextView realPayView;

        LinearLayout consumeTimeLayout;
        TextView consumeTimeView;

        Button actionButton;

        /**
         * Views are looked up once here; btn_order_delivery serves as the action button whatever
         * the status.
         */
        public OrderViewHolder(View conView) {
            super(conView);

            labelView = (TextView) conView.findViewById(R.id.txt_order_label);
            typeView = (TextView) conView.findViewById(R.id.txt_order_type);
            timeView = (TextView) conView.findViewById(R.id.txt_order_time);
            stateView = (TextView) conView.findViewById(R.id.txt_order_state);

            nameView = (TextView) conView.findViewById(R.id.txt_order_name);
            identityView = (TextView) conView.findViewById(R.id.txt_order_identity);
            phoneView = (TextView) conView.findViewById(R.id.txt_order_phone);
            addressView = (TextView) conView.findViewById(R.id.txt_order_address);

            consumeView = (TextView) conView.findViewById(R.id.txt_order_consume);
            realPayView = (TextView) conView.findViewById(R.id.txt_order_realpay);

            consumeTimeView = (TextView) conView.findViewById(R.id.txt_consume_time);
            actionButton = (Button) conView.findViewById(R.id.btn_order_delivery);
            consumeTimeLayout = (LinearLayout) conView.findViewById(R.id.ll_consume_time);
        }
    }

    /**
     * onOrderClick gets row taps through OrderClickListener with the position the row had when
     * bound.
     */
    public interface OnOrderActionListener {
        void onActionClick(String action, OrderDetailBean order);

        void onOrderClick(int position, OrderDetailBean order);
    }
}
