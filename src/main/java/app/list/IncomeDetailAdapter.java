/*
 * Shows a flat list of income entries in a RecyclerView, one row per InCome, with its time,
 * settlement source, order-type badge, amount and payment method. The adapter keeps the list
 * passed to its constructor and reads it by position on every bind. setIncomes replaces the
 * contents of that same list and appendIncomes adds to it, and both then redraw the whole view.
 * The list must not be null, because getItemCount calls size on it.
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

import app.util.DateUtil;
import app.ui.widget.PayUtils;

import com.bellatra.o2o.R;
import com.bellatra.o2o.store.model.InCome;

import java.util.List;

public class IncomeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<InCome> incomes;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_GROUP = 1;

    public IncomeDetailAdapter(Context context, List<InCome> incomes) {
        this.context = context;
        this.incomes = incomes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is passed in, so the per-position view
        // types below only affect which holders get reused, not the layout.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_income_details, parent, false);
        return new IncomeDetailViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof IncomeDetailViewHolder) {
            IncomeDetailViewHolder holder = (IncomeDetailViewHolder) viewHolder;
            bindItem(holder, position);
        }
    }

    /**
     * Reads five fields of the entry and turns each coded value into text or an icon through
     * PayUtils. A null entry returns before anything is set, which leaves the holder's views as
     * they were.
     */
    private void bindItem(IncomeDetailViewHolder holder, int position) {
        InCome incomeItem = incomes.get(position);
        if (incomeItem == null) {
            return;
        }
        double price = incomeItem.getIncome_price();
        long time = incomeItem.getCreate_time();
        int payCate = incomeItem.getPay_cate_type();
        int shopType = incomeItem.getOrder_type();
        int payType = incomeItem.getPay_type();
        holder.timeText.setText(DateUtil.formatDate(time, "HH:mm"));
        holder.fromText.setText(PayUtils.getSettleTypeName(payCate));
        holder.labelText.setText(PayUtils.getShopTypeName(shopType));
        // PayUtils returns -1 when a shop type has no badge. The label is then made INVISIBLE,
        // which keeps its space, so the rest of the row stays where it is.
        if (PayUtils.getStatusIconRes(shopType) != -1) {
            holder.labelText.setVisibility(View.VISIBLE);
            holder.labelText.setBackgroundResource(PayUtils.getStatusIconRes(shopType));
        } else {
            holder.labelText.setVisibility(View.INVISIBLE);
        }
        // Amounts always show two decimals, e.g. 12.5 is shown as 12.50.
        holder.amountText.setText(String.format("%.2f", price));
        holder.payLabelText.setText(PayUtils.getPayTypeName(payType));

        // The same -1 rule applies to payment icons, but here the whole icon layout is set to GONE
        // and gives up its space.
        if (PayUtils.getPayIconRes(payType) != -1) {
            holder.incomeTypeLayout.setVisibility(View.VISIBLE);
            holder.payLogo.setImageResource(PayUtils.getPayIconRes(payType));
        } else {
            holder.incomeTypeLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return incomes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each position its own view type, so RecyclerView reuses a
        // holder only at the position it was created for.
        return position;
    }

    /**
     * Empties the held list in place and then copies in the new entries, so the argument must be a
     * different list object from the held one. A null argument leaves the adapter empty.
     */
    public void setIncomes(List<InCome> incomes) {
        this.incomes.clear();
        if (incomes != null) {
            this.incomes.addAll(incomes);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input does nothing and skips the redraw.
     */
    public void appendIncomes(List<InCome> incomes) {
        if (incomes != null && incomes.size() > 0) {
            this.incomes.addAll(incomes);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy, so any edit to it needs a notify call before it shows.
     */
    public List<InCome> getIncomes() {
        return this.incomes;
    }

    public class IncomeDetailViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView labelText;
        TextView amountText;
        TextView fromText;
        TextView payLabelText;
        ImageView payLogo;
        LinearLayout incomeTypeLayout;

        public IncomeDetailViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.txt_income_detail_time);
            labelText = (TextView) itemView.findViewById(R.id.txt_income_detail_label);
            amountText = (TextView) itemView.findViewById(R.id.txt_income_detail_amount);
            fromText = (TextView) itemView.findViewById(R.id.txt_income_detail_from);
            payLabelText = (TextView) itemView.findViewById(R.id.txt_pay_label);
            payLogo = (ImageView) itemView.findViewById(R.id.img_pay_logo);
            incomeTypeLayout = (LinearLayout) itemView.findViewById(R.id.income_type_linear);
        }
    }

}
