/*
 * Shows merchant messages, each with a title chosen from its category and sub type, its text, an
 * optional pay-method row taken from an attached order, and a time header that only one row per
 * calendar day shows. setMessages copies the list, groups each message's creation time, parsed as
 * a long, under its yyyy-MM-dd date, records the largest time of each day, and forgets which rows
 * claimed headers. Binding reads these structures to decide the header. Any exception while
 * binding a row is logged, and binding of that row stops at the failing step.
 */
package app.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DateUtil;
import app.util.ErrorLogger;

import com.bellatra.o2o.R;
import com.bellatra.o2o.message.bean.MessageContentBean;
import com.bellatra.o2o.message.bean.MessageDataBean;
import com.bellatra.o2o.order.bean.OrderDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list; setMessages replaces its contents instead of keeping the caller's
     * list.
     */
    private List<MessageDataBean.MsgListBean> messages = new ArrayList<>();
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Creation times grouped under their yyyy-MM-dd date string, rebuilt by every setMessages.
     */
    private Map<String, List<Long>> messagesByDay = new HashMap<>();
    /**
     * The largest creation time of each day, in map iteration order; only membership is checked.
     */
    private List<Long> dayLatestTimes = new ArrayList<>();
    /**
     * The message given the header of each day's latest time, so two messages sharing that time
     * get one header.
     */
    private Map<Long, MessageDataBean.MsgListBean> shownDayTimes = new HashMap<>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(final View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * All three derived structures are cleared before the rebuild because buildDayGroups and
     * computeDayLatest append to what is already there, so old days would otherwise stay mixed in.
     * A create_time that is not a decimal long makes Long.parseLong throw here, outside the
     * bind-time catch.
     */
    public void setMessages(List<MessageDataBean.MsgListBean> messages) {

        this.messages.clear();
        this.messages.addAll(messages);
        messagesByDay.clear();
        dayLatestTimes.clear();
        shownDayTimes.clear();
        buildDayGroups();
        computeDayLatest();

        notifyDataSetChanged();
    }

    /**
     * Example: times 1000 and 3000 that format to the same date share one list under that date,
     * while a message on another date starts a new list.
     */
    private void buildDayGroups() {

        for (MessageDataBean.MsgListBean msg : messages) {

            long time = Long.parseLong(msg.getCreate_time());
            List<Long> times = messagesByDay.get(DateUtil.formatDate(time, "yyyy-MM-dd"));
            if (times == null) {
                times = new ArrayList<>();
            }
            times.add(time);

            messagesByDay.put(DateUtil.formatDate(time, "yyyy-MM-dd"), times);

        }
    }

    /**
     * Example: a day holding times 5, 9 and 7 adds 9. Because max starts at 0, a day whose times
     * are all zero or negative adds 0.
     */
    private void computeDayLatest() {


        for (String day : messagesByDay.keySet()) {
            List<Long> times = messagesByDay.get(day);
            long max = 0;
            for (Long time : times) {
                max = max < time ? time : max;
            }

            dayLatestTimes.add(max);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View conView = LayoutInflater.from(context).inflate(R.layout.item_message_list, parent, false);
        return new MessageViewHolder(conView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            bindMessage(holder, position);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void bindMessage(RecyclerView.ViewHolder holder, int position) {

        MessageDataBean.MsgListBean message = messages.get(position);
        if (holder instanceof MessageViewHolder) {

            MessageViewHolder vh = (MessageViewHolder) holder;
            vh.messageContentView.setText(message.getMessage());
            showMessageTitle(message, vh);
            showPayType(message, vh);
            showGroupTime(message, vh);

            // The message is kept as the row's tag so the one shared click listener can tell which
            // message was tapped.
            holder.itemView.setTag(message);
            holder.itemView.setOnClickListener(clickListener);
        }

    }

    /**
     * The first bound row holding a day maximum claims it, and rebinding that same row keeps its
     * header. Example: a day with times 10 and 20 shows the header only on the message at 20.
     */
    private void showGroupTime(MessageDataBean.MsgListBean message, MessageViewHolder vh) {

        long time = Long.parseLong(message.getCreate_time());
        // Only the message holding a day's latest time gets the header; every other row hides it.
        if (dayLatestTimes.contains(time) && (!shownDayTimes.containsKey(time) || shownDayTimes.get(time) == message)) {

            String timeStr = DateUtil.formatDate(time, "yyyy-MM-dd HH:mm:ss");
            // Today shows only HH:mm, yesterday adds the 昨天 prefix, and any older day shows month
            // and day as well.
            if (DateUtil.isToday(timeStr)) {

                vh.groupTimeView.setVisibility(View.VISIBLE);
                vh.groupTimeView.setText(DateUtil.formatDate(time, "HH:mm"));
            } else if (DateUtil.isYesterday(timeStr)) {

                vh.groupTimeView.setVisibility(View.VISIBLE);
                vh.groupTimeView.setText("昨天 " + DateUtil.formatDate(time, "HH:mm"));
            } else {

                vh.groupTimeView.setVisibility(View.VISIBLE);
                vh.groupTimeView.setText(DateUtil.formatDate(time, "MM-dd HH:mm"));
            }

            // Records the claiming message so another message with an equal time hides its header.
            shownDayTimes.put(time, message);
        } else {
            vh.groupTimeView.setVisibility(View.GONE);
        }
    }

    private void showPayType(MessageDataBean.MsgListBean message, MessageViewHolder vh) {

        MessageContentBean content = message.getData();
        // With no data or no order, the pay row is hidden.
        vh.payTypeLayout.setVisibility(View.GONE);
        if (content != null) {

            OrderDetailBean order = content.getOrder();
            if (order != null) {

                String payType = order.getPay_type();
                // Codes 1 to 5 each set a label and a logo and show the row; any other code, or a
                // null one, leaves the row hidden.
                if ("1".equals(payType)) {
                    // 微信
                    vh.payLabelView.setText("微信支付");
                    vh.payLogoView.setImageResource(R.mipmap.pay_wechat);
                    vh.payTypeLayout.setVisibility(View.VISIBLE);

                } else if ("2".equals(payType)) {
                    // 支付宝
                    vh.payLabelView.setText("支付宝");
                    vh.payLogoView.setImageResource(R.mipmap.pay_alipay);
                    vh.payTypeLayout.setVisibility(View.VISIBLE);

                } else if ("3".equals(payType)) {
                    // 银行卡
                    vh.payLabelView.setText("银行卡");
                    vh.payLogoView.setImageResource(R.mipmap.pay_unionpay);
                    vh.payTypeLayout.setVisibility(View.VISIBLE);
                } else if ("4".equals(payType)) {
                    // 货到付款
                    vh.payLabelView.setText("货到付款");
                    vh.payLogoView.setImageResource(R.mipmap.pay_delivery);
                    vh.payTypeLayout.setVisibility(View.VISIBLE);
                } else if ("5".equals(payType)) {
                    // 线下支付
                    vh.payLabelView.setText("线下支付");
                    vh.payLogoView.setImageResource(R.mipmap.pay_offine);
                    vh.payTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    vh.payTypeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Category 1 picks the new-order title for sub type 1 and the return title otherwise. Every
     * other category, null included, is treated as money: income for sub type 1, withdrawal
     * otherwise.
     */
    private void showMessageTitle(MessageDataBean.MsgListBean message, MessageViewHolder vh) {

        String subType = message.getMsg_sub_type();
        if ("1".equals(message.getCate_id())) {

            // 订单类型
            if ("1".equals(subType)) {
                // 新订单
                vh.orderMessageView.setText(context.getString(R.string.message_new_order));
            } else {
                // 退货单
                vh.orderMessageView.setText(context.getString(R.string.message_back_order));
            }
        } else {

            // 钱款类型
            if ("1".equals(subType)) {
                // 入账
                vh.orderMessageView.setText(context.getString(R.string.message_income));
            } else {
                // 提款
                vh.orderMessageView.setText(context.getString(R.string.message_withdraw));
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Returning the position gives each position its own view type, so RecyclerView does not hand
     * a holder built for one position to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks the row's views up once at creation so binding only sets their values.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView orderMessageView;
        TextView messageContentView;
        TextView groupTimeView;
        TextView payLabelView;

        LinearLayout payTypeLayout;
        ImageView payLogoView;

        public MessageViewHolder(View conView) {
            super(conView);

            groupTimeView = (TextView) conView.findViewById(R.id.txt_group_time);
            orderMessageView = (TextView) conView.findViewById(R.id.txt_order_message);
            payLogoView = (ImageView) conView.findViewById(R.id.img_pay_logo);
            messageContentView = (TextView) conView.findViewById(R.id.txt_message_content);
            payLabelView = (TextView) conView.findViewById(R.id.txt_pay_label);
            payTypeLayout = (LinearLayout) conView.findViewById(R.id.ll_pay_type);
        }
    }
}
