/*
 * Lists the goods of an order, one row each with name, quantity, cost price formatted as an
 * amount, and attribute values shown in quotes when there are any. setGoods replaces the list and
 * appendGoods adds to it, both refreshing the whole list. A row whose quantity or price cannot be
 * parsed, or whose price object is missing, throws inside bindGoods; the error is logged and none
 * of that row's views are set on that pass.
 */
package app.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ErrorLogger;
import app.util.StringUtil;

import com.bellatra.o2o.R;
import com.bellatra.o2o.order.bean.OrderDetailBean;
import com.bellatra.o2o.order.bean.OrderGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OrderGoodsBean> goods = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, OrderDetailBean item);
    }

    public GoodsAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears first and reuses appendGoods, so one notifyDataSetChanged covers both steps.
     */
    public void setGoods(List<OrderGoodsBean> goods) {
        this.goods.clear();
        appendGoods(goods);
    }

    /**
     * New items go after the existing ones; the elements are copied in and the passed list is not
     * kept.
     */
    public void appendGoods(List<OrderGoodsBean> goods) {
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup conView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_goods_list, parent, false);
        return new GoodsViewHolder(conView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof GoodsViewHolder) {

            GoodsViewHolder vh = (GoodsViewHolder) holder;

            try {
                bindGoods(vh, position);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * All parsing runs before any view is touched, so a bad quantity or price leaves every view of
     * the row as it was.
     */
    private void bindGoods(GoodsViewHolder vh, int position) {

        OrderGoodsBean goods = this.goods.get(position);
        if (goods != null) {

            String name = goods.getName();
            int num = Integer.parseInt(goods.getGoods_num());
            float price = Float.parseFloat(goods.getGoods_prices().getCost_price());
            List<String> specs = goods.getGoods_attr_value();
            if (specs != null && specs.size() > 0) {

                StringBuilder specBuilder = new StringBuilder();
                for (String spec : specs) {
                    // Example: values L and Red give "L"  "Red"  with two spaces after each, the
                    // last one included.
                    specBuilder.append("\"").append(spec).append("\"").append("  ");
                }
                vh.goodsSpecView.setText(specBuilder.toString());
                vh.goodsSpecView.setVisibility(View.VISIBLE);
            } else {
                vh.goodsSpecView.setVisibility(View.GONE);
            }

            vh.goodsNameView.setText(name);
            vh.goodsNumView.setText(String.valueOf(num));
            vh.goodsAmountView.setText(StringUtil.formatAmount(price));
        }

    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each position its own view type, so holders are not shared
        // between positions.
        return position;
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        TextView goodsNameView;
        TextView goodsSpecView;
        TextView goodsNumView;
        TextView goodsAmountView;

        public GoodsViewHolder(View conView) {
            super(conView);

            goodsNameView = (TextView) conView.findViewById(R.id.goods_name);
            goodsSpecView = (TextView) conView.findViewById(R.id.goods_spec);
            goodsNumView = (TextView) conView.findViewById(R.id.goods_num);
            goodsAmountView = (TextView) conView.findViewById(R.id.goods_amount);
        }
    }
}
