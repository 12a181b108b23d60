/*
 * Shows withdrawal records one per row, with date, time, amount, nickname, status text and an
 * avatar that is loaded from a URL when the record has one. All rows share one layout. The list
 * given to the constructor is read by position on each bind. setRecords and appendRecords edit
 * that list in place, and each of them redraws the whole view.
 */
package app.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DateUtil;
import app.ui.widget.PayUtils;

import com.bellatra.o2o.R;
import com.bellatra.o2o.common.view.asyncimage.AsyncCircleImageView;
import com.bellatra.o2o.store.model.WithdrawCashRecord;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The empty list created here is replaced by the constructor's argument, so the adapter works
     * on the caller's list.
     */
    private List<WithdrawCashRecord> records = new ArrayList<>();

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_GROUP = 1;

    public WithdrawRecordAdapter(Context context, List<WithdrawCashRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_withdraw_list, parent, false);
        return new WithdrawViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof WithdrawViewHolder) {
            WithdrawViewHolder holder = (WithdrawViewHolder) viewHolder;
            bindItem(holder, position);
        }
    }

    /**
     * A null record returns with the holder's views untouched. The same stored time feeds both the
     * day text and the clock text, so each row shows its own date.
     */
    private void bindItem(WithdrawViewHolder holder, int position) {
        WithdrawCashRecord record = records.get(position);
        if (record != null) {
            long time = record.getCreate_time();
            holder.dayText.setText(DateUtil.formatDate(time, "MM月dd日"));
            holder.timeText.setText(DateUtil.formatDate(time, "HH:mm"));
            holder.amountText.setText(String.format("%.2f", record.getAmount()));
            holder.nameText.setText(record.getNick_name());
            // PayUtils maps the numeric withdrawal status to the text shown.
            holder.stateText.setText(PayUtils.getWithdrawStatus(record.getWithdrawal_status()));
            // TextUtils.isEmpty treats both null and an empty string as no avatar.
            if (!TextUtils.isEmpty(record.getHeader_img())) {
                holder.headImage.setImageUrl(record.getHeader_img());
            } else {
                // The image of a record bound earlier to this row is cleared.
                holder.headImage.setImageDrawable(null);
                // Rows without an avatar show the launcher icon as the background.
                holder.headImage.setBackgroundResource(R.mipmap.ic_launcher);
            }
        }
    }


    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every position its own view type, so holders are reused
        // only at the position they were made for. onCreateViewHolder ignores the value.
        return position;
    }


    /**
     * Null or empty input is ignored without a redraw. Unlike the verify list, a repeated first
     * entry is not checked here.
     */
    public void appendRecords(List<WithdrawCashRecord> withdrawCashRecords) {
        if (withdrawCashRecords != null && withdrawCashRecords.size() > 0) {
            this.records.addAll(withdrawCashRecords);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the list before copying, so the argument must be a different list object from the
     * held one. A null argument empties the adapter.
     */
    public void setRecords(List<WithdrawCashRecord> records) {
        this.records.clear();
        if (records != null) {
            this.records.addAll(records);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so edits made to it need a notify call before they show.
     */
    public List<WithdrawCashRecord> getRecords() {
        return this.records;
    }


    public class WithdrawViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;
        TextView timeText;
        TextView amountText;
        TextView nameText;
        TextView stateText;
        AsyncCircleImageView headImage;

        public WithdrawViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) itemView.findViewById(R.id.txt_withdraw_day);
            timeText = (TextView) itemView.findViewById(R.id.txt_withdraw_time);
            amountText = (TextView) itemView.findViewById(R.id.txt_withdraw_amount);
            nameText = (TextView) itemView.findViewById(R.id.txt_withdraw_name);
            stateText = (TextView) itemView.findViewById(R.id.txt_withdraw_state);
            headImage = (AsyncCircleImageView) itemView.findViewById(R.id.head_iv);
        }
    }
}
