/*
 * Lists verification records grouped by day. Records whose getIsGroup is 1 are day headers showing
 * a date and weekday; all other records are single verifications showing amount, names and clock
 * time. One list holds both kinds in display order; the caller supplies it and sets the flags, and
 * it is read by position on every bind. Paging goes through appendRecords, which compares the day
 * of the last shown record with the first incoming one and may drop that incoming entry before
 * appending. setRecords and appendRecords both edit the list given to the constructor.
 */
package app.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DateUtil;

import com.bellatra.o2o.R;
import com.bellatra.o2o.store.model.VerifyRecord;

import java.util.List;

public class VerifyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_GROUP = 1;
    private List<VerifyRecord> records;

    public VerifyRecordAdapter(Context context, List<VerifyRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns only the two constants, so one branch always runs.
        switch (viewType) {
            case TYPE_ITEM:
                ViewGroup dayView = (ViewGroup) layoutInflater.inflate(R.layout.item_verify_detail, parent, false);
                viewHolder = new VerifyDetailViewHolder(dayView);
                break;
            case TYPE_GROUP:
                ViewGroup monthView = (ViewGroup) layoutInflater.inflate(R.layout.item_group_verify_list, parent, false);
                viewHolder = new VerifyGroupViewHolder(monthView);
                break;
        }
        return viewHolder;
    }

    private boolean isGroupPosition(int position) {
        // A flag of exactly 1 marks a day header. Any other value makes the row a detail row.
        return records.get(position).getIsGroup() == 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatches on the holder's own type, so the bind method always matches the holder class.
        switch (viewHolder.getItemViewType()) {
            case TYPE_ITEM:
                bindRecordItem(viewHolder, position);
                break;
            case TYPE_GROUP:
                bindGroupItem(viewHolder, position);
                break;
        }
    }

    private void bindGroupItem(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof VerifyGroupViewHolder) {
            VerifyGroupViewHolder groupViewHolder = (VerifyGroupViewHolder) viewHolder;
            VerifyRecord record = records.get(position);
            if (record != null) {
                long time = record.getVerify_time();
                // The month-day text is set first and then replaced by the today or yesterday
                // label when one applies. Today is tested first.
                groupViewHolder.dayText.setText(DateUtil.formatDate(time, "MM月dd日"));
                if (DateUtil.isToday(time)) {
                    groupViewHolder.dayText.setText("今天");
                } else if (DateUtil.isYesterday(time)) {
                    groupViewHolder.dayText.setText("昨天");
                }
                // The weekday helper gets the stored time multiplied by 1000, while formatDate,
                // isToday and isYesterday get the value as stored.
                groupViewHolder.weekText.setText(String.format("(%s)", DateUtil.getWeekName(time * 1000)));
            }
        }
    }

    private void bindRecordItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VerifyDetailViewHolder) {
            VerifyDetailViewHolder viewHolder = (VerifyDetailViewHolder) holder;
            VerifyRecord record = records.get(position);
            if (record != null) {
                // Detail rows show only the clock time. The day is shown by the header rows
                // instead.
                viewHolder.amountText.setText(String.format("%.2f", record.getPay_amount()));
                viewHolder.nameText.setText(record.getName());
                viewHolder.timeText.setText(String.format("%s",
                        DateUtil.formatDate(record.getVerify_time(), "HH:mm")));
                viewHolder.subNameText.setText(record.getSub_name());
            }
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isGroupPosition(position)) {
            return TYPE_GROUP;
        }
        return TYPE_ITEM;
    }

    /**
     * Clears the list and then refills it in place, so the argument must be a different list
     * object from the held one. A null argument leaves the adapter empty.
     */
    public void setRecords(List<VerifyRecord> records) {
        this.records.clear();
        if (records != null) {
            this.records.addAll(records);
        }
        notifyDataSetChanged();
    }


    /**
     * Reads the last held record before adding, so the adapter must already hold at least one
     * record when a non-empty page arrives. Null or empty input does nothing. Both times are
     * formatted as yyyy-MM-dd, so only the calendar day is compared, not the clock time. Only the
     * first incoming entry can be dropped, and it is removed from the caller's list itself.
     */
    public void appendRecords(List<VerifyRecord> verifyRecords) {
        if (verifyRecords != null && verifyRecords.size() > 0) {
            String lastTime = DateUtil.formatDate(records.get(records.size() - 1).getVerify_time(),
                    "yyyy-MM-dd");
            String currentTime = DateUtil.formatDate(verifyRecords.get(0).getVerify_time(),
                    "yyyy-MM-dd");
            // The new page starts on the day already shown last: drop its leading entry
            if (lastTime.equals(currentTime)) {
                verifyRecords.remove(0);
            }
            // For example, if the last held record and the first new one format to the same day, a
            // page of 10 entries adds only 9.
            this.records.addAll(verifyRecords);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<VerifyRecord> getRecords() {
        return this.records;
    }

    public class VerifyDetailViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView nameText;
        TextView amountText;
        TextView subNameText;

        public VerifyDetailViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.txt_cash_time);
            nameText = (TextView) itemView.findViewById(R.id.txt_cash_name);
            amountText = (TextView) itemView.findViewById(R.id.txt_cash_amount);
            subNameText = (TextView) itemView.findViewById(R.id.verify_name_tv);
        }
    }

    public class VerifyGroupViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;
        TextView weekText;
        TextView amountText;

        public VerifyGroupViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) itemView.findViewById(R.id.txt_cash_day);
            weekText = (TextView) itemView.findViewById(R.id.txt_cash_week);
            amountText = (TextView) itemView.findViewById(R.id.txt_cash_amount);
        }
    }
}
