/*
 * Shows a flat list of Cash records in a RecyclerView with two row kinds. Entries whose isGroup is
 * 1 become day headers with date, weekday and total; the rest become detail rows with avatar,
 * amount, name, time and pay type. getItemViewType picks the kind for each position,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder dispatches to the matching
 * bind method. The list object given to the constructor is kept and changed in place by setCashes
 * and appendCashes.
 */
package app.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.widget.PayUtils;
import app.util.DateUtil;

import com.bellatra.o2o.R;
import com.bellatra.o2o.common.view.asyncimage.AsyncCircleImageView;
import com.bellatra.o2o.store.model.Cash;

import java.util.List;

public class CashListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * A caller that passed this list sees the clear and addAll done by setCashes and appendCashes,
     * and getCashes returns the same object.
     */
    private List<Cash> cashes;

    private final static int TYPE_DETAIL = 0;
    private final static int TYPE_DAY = 1;

    public CashListAdapter(Context context, List<Cash> cashes) {
        this.context = context;
        this.cashes = cashes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        LayoutInflater inflater = LayoutInflater.from(context);

        RecyclerView.ViewHolder holder = null;

        // getItemViewType yields only these two types, so the null holder for any other type is
        // not reached through it.
        switch (type) {
            case TYPE_DETAIL:
                ViewGroup detailInflate = (ViewGroup) inflater.inflate(R.layout.item_cash_details, parent, false);
                holder = new CashDetailHolder(detailInflate);
                break;
            case TYPE_DAY:
                ViewGroup daySpentInflate = (ViewGroup) inflater.inflate(R.layout.item_group_cash_list, parent, false);
                holder = new DayHeaderHolder(daySpentInflate);
                break;
        }

        return holder;
    }


    private boolean isGroupCash(int pos) {
        Cash cash = cashes.get(pos);
        // Any value other than 1 makes the entry a detail row.
        return cash.getIsGroup() == 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch uses the view type the holder was created with, which RecyclerView takes from
        // getItemViewType.
        switch (holder.getItemViewType()) {
            case TYPE_DETAIL:
                bindDetail(holder, position);
                break;
            case TYPE_DAY:
                bindDayHeader(holder, position);
                break;
        }
    }

    private void bindDayHeader(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DayHeaderHolder) {

            DayHeaderHolder dayHolder = (DayHeaderHolder) holder;

            Cash cash = cashes.get(position);
            // getWeekName receives this value times 1000, while formatDate, isToday and
            // isYesterday receive the raw value.
            long unixTime = cash.getPay_time();
            double totalAmount = cash.getTotal_amount();

            dayHolder.dayView.setText(DateUtil.formatDate(unixTime, "MM月dd日"));
            dayHolder.weekView.setText(String.format("(%s)", DateUtil.getWeekName(unixTime * 1000)));
            // String.format without a Locale uses the default locale, so the decimal separator may
            // not be a dot.
            dayHolder.amountView.setText(String.format("%.2f", totalAmount));

            // The date text set above is replaced by a fixed label when the time falls today or
            // yesterday.
            if (DateUtil.isToday(unixTime))
                dayHolder.dayView.setText("今天");
            else if (DateUtil.isYesterday(unixTime))
                dayHolder.dayView.setText("昨天");

        }

    }

    private void bindDetail(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CashDetailHolder) {

            final CashDetailHolder detailHolder = (CashDetailHolder) holder;

            final Cash cash = cashes.get(position);

            if (cash != null) {

                detailHolder.headPic.setDefaultImage(R.mipmap.head_pic_default);

                String logo = cash.getLogo();
                // The tag equals logo right after it is set, so the check only filters out a null
                // logo, which skips setImageUrl.
                detailHolder.headPic.setTag(logo);
                if (detailHolder.headPic.getTag() != null && detailHolder.headPic.getTag().equals(logo)) {
                    detailHolder.headPic.setImageUrl(logo);
                }
                detailHolder.headPic.setErrorImage(R.mipmap.head_pic_default);

                detailHolder.amountView.setText(String.format("%.2f", cash.getPay_amount()));

                detailHolder.nameView.setText(cash.getUser_name());

                detailHolder.timeView.setText(String.format("%s", DateUtil.formatDate(cash.getPay_time(), "HH:mm")));

                //set the image and text
                if (PayUtils.getPayIconRes(cash.getPay_type()) != -1) {
                    // getPayIconRes returns -1 for a pay type without an icon, and in that case
                    // the else branch hides the whole pay type layout.
                    detailHolder.payTypeLayout.setVisibility(View.VISIBLE);
                    detailHolder.payLogo.setImageResource(PayUtils.getPayIconRes(cash.getPay_type()));
                } else {
                    detailHolder.payTypeLayout.setVisibility(View.GONE);
                }

                detailHolder.payLabel.setText(PayUtils.getPayTypeName(cash.getPay_type()));

            }
        }
    }

    @Override
    public int getItemCount() {
        return cashes.size();
    }


    @Override
    public int getItemViewType(int position) {
        return !isGroupCash(position) ? TYPE_DETAIL : TYPE_DAY;
    }


    public void setCashes(List<Cash> cashes) {
        // The list is cleared even when the argument is null, which leaves it empty.
        this.cashes.clear();
        if (cashes != null)
            this.cashes.addAll(cashes);

        notifyDataSetChanged();
    }


    public void appendCashes(List<Cash> cashes) {
        if (cashes == null || cashes.size() <= 0)
            return;

        // The current list must be non-empty, since its last entry is read. When that entry's
        // getTime equals the first incoming entry's, the incoming one is removed from the caller's
        // list before appending.
        if (this.cashes.get(this.cashes.size() - 1).getTime()
                .equals(cashes.get(0).getTime()))
            cashes.remove(0);

        this.cashes.addAll(cashes);

        this.notifyDataSetChanged();
    }


    /**
     * Views of one detail row, looked up once when the holder is built.
     */
    public class CashDetailHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView nameView;
        TextView amountView;
        AsyncCircleImageView headPic;

        ImageView payLogo;
        LinearLayout payTypeLayout;
        TextView payLabel;

        public CashDetailHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.txt_cash_time);
            nameView = (TextView) itemView.findViewById(R.id.txt_cash_name);
            amountView = (TextView) itemView.findViewById(R.id.txt_cash_amount);
            headPic = (AsyncCircleImageView) itemView.findViewById(R.id.img_cash_head_pic);

            payLogo = (ImageView) itemView.findViewById(R.id.img_pay_logo);
            payLabel = (TextView) itemView.findViewById(R.id.txt_pay_label);
            payTypeLayout = (LinearLayout) itemView.findViewById(R.id.payt_type_linear);
        }

    }

    /**
     * Views of one day header row.
     */
    public class DayHeaderHolder extends RecyclerView.ViewHolder {

        TextView dayView;
        TextView weekView;
        TextView amountView;

        public DayHeaderHolder(View itemView) {
            super(itemView);
            dayView = (TextView) itemView.findViewById(R.id.txt_cash_day);
            weekView = (TextView) itemView.findViewById(R.id.txt_cash_week);
            amountView = (TextView) itemView.findViewById(R.id.txt_cash_amount);
        }

    }

    public List<Cash> getCashes() {
        return cashes;
    }


}
