/*
 * Backs a list of preset amount strings that ends in one marker entry ("+", "-" or "+-") added by
 * withAddButton. getView shows each amount as a button with two text sizes and shows the marker as
 * plus/minus controls. It gives every row listeners that either call the AmountListener or toggle
 * the delete badges. showBadges and hideBadges reach the rows through the parent's children and
 * each row's AmountHolder tag. replaceItems sets refreshPending so that the next getView reapplies
 * the last badge state.
 */
package app.list;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.ui.widget.PayUtils;

import com.bellatra.o2o.R;
import com.bellatra.o2o.common.view.BadgeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AmountListAdapter extends BaseAdapter {

    private Activity activity;
    private List<String> items = new ArrayList<String>();
    /**
     * Last badge state requested through showBadges or hideBadges; getView reapplies it once after
     * replaceItems.
     */
    private boolean badgesVisible;
    private boolean refreshPending = false;
    /**
     * Package-visible so PlusClickListener can read it; true once the "-" marker row has rendered,
     * and cleared by replaceItems.
     */
    boolean editMode = false;

    public AmountListAdapter(Activity activity, List<String> items) {
        this.activity = activity;
        // The marker is added to the caller's own list, and that same list object is kept as
        // items.
        this.items = withAddButton(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final String value = items.get(position);

        // convertView is never reused: every call inflates a new row with a new holder and badge,
        // and the tag set below is what showBadges and hideBadges read back.
        convertView = LayoutInflater.from(activity).inflate(R.layout.item_set_amont, parent, false);

        AmountHolder holder = new AmountHolder();

        holder.root = convertView;
        holder.btnLayout = (LinearLayout) convertView.findViewById(R.id.item_btn_linear);
        holder.button = (Button) convertView.findViewById(R.id.item_btn);
        holder.frame = (FrameLayout) convertView.findViewById(R.id.item_framlayout);
        holder.signalLayout = (LinearLayout) convertView.findViewById(R.id.item_signal_linear);
        holder.plusLayout = (LinearLayout) convertView.findViewById(R.id.plus_linear);
        holder.minusLayout = (LinearLayout) convertView.findViewById(R.id.minus_linear);
        holder.plusButton = (ImageButton) convertView.findViewById(R.id.plus_singnal_btn);
        holder.minusButton = (ImageButton) convertView.findViewById(R.id.minus_singnal_btn);

        //set the badge
        BadgeView badge = new BadgeView(activity);
        // The badge sits at the start edge of the button layout, uses the delete image as its
        // background and starts hidden.
        badge.setTargetView(holder.btnLayout);
        badge.setBadgeGravity(Gravity.START);
        badge.setText("");
        badge.setBackgroundResource(R.mipmap.delete);
        badge.setVisibility(View.GONE);
        holder.badge = badge;

        convertView.setTag(holder);

        String item = items.get(position);

        // Any entry containing a plus or minus sign is treated as the marker row rather than an
        // amount.
        if (item.contains("+") || item.contains("-") || item.contains("+-")) {

            holder.signalLayout.setVisibility(View.VISIBLE);
            holder.btnLayout.setVisibility(View.GONE);

            // The whole list is joined as text, e.g. "[10, 20, +-]". "+-" is tested first because
            // it also contains "+" and "-".
            String s = items.toString();
            if (s.contains("+-")) {
                holder.plusLayout.setVisibility(View.VISIBLE);
                holder.minusLayout.setVisibility(View.VISIBLE);
            } else if (s.contains("+")) {
                holder.plusLayout.setVisibility(View.VISIBLE);
                holder.minusLayout.setVisibility(View.INVISIBLE);
            } else if (s.contains("-")) {
                // With five amounts the "-" marker reuses the plus control with the minus image.
                // editMode then makes a tap on it show delete badges instead of calling
                // onPlusClick.
                holder.plusLayout.setVisibility(View.VISIBLE);
                holder.minusLayout.setVisibility(View.INVISIBLE);
                holder.plusButton.setImageResource(R.mipmap.minus);
                editMode = true;
            }
        } else {

            try {

                // Non-numeric text makes Double.valueOf throw, and the catch leaves the button
                // text unset. "12" becomes "12.00" here, with a dot in any locale, as formatAmount
                // splits at the dot.
                String res = String.format(Locale.US, "%.2f", Double.valueOf(item));

                if (!TextUtils.isEmpty(item)) {
                    SpannableString spannableString = formatAmount(res);
                    holder.button.setText(spannableString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.signalLayout.setVisibility(View.GONE);
            holder.button.setVisibility(View.VISIBLE);
        }

        // Single Item Click
        holder.button.setOnClickListener(new ItemClickListener(this, position, value));
        // These listeners capture this row's position and value at bind time.
        holder.plusButton.setOnClickListener(new PlusClickListener(this, position, value, parent));
        holder.minusButton.setOnClickListener(new MinusClickListener(this, parent));

        if (holder.badge != null)
            holder.badge.setOnClickListener(new BadgeClickListener(this, position, value));

        // Runs once after replaceItems; the flag is cleared first, so later rows skip it.
        if (refreshPending) {
            refreshPending = false;
            if (badgesVisible)
                showBadges(parent);
            else
                hideBadges(parent);
        }

        return convertView;
    }

    public void setItems(List<String> items) {
        // A null list is ignored; a non-null one is used as given, with no marker appended and no
        // notifyDataSetChanged call.
        if (items != null) this.items = items;
    }


    private SpannableString formatAmount(String s) {

        // The input must contain a dot, and getView passes a %.2f result, which has one. For
        // "12.00" the dot is at 2, so "12" gets 18dp text and ".00" gets 15dp.
        int spamount = s.indexOf(".");

        SpannableString msps = new SpannableString(s);

        msps.setSpan(new AbsoluteSizeSpan(PayUtils.dpToPx(activity, 18.0F)), 0, spamount,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        msps.setSpan(new AbsoluteSizeSpan(PayUtils.dpToPx(activity, 15.0F)), spamount, s.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return msps;
    }

    /**
     * get the current items
     *
     * @return items
     */
    public List<String> getItems() {
        return items;
    }

    /**
     * replace the current items
     */
    public void replaceItems(List<String> newItems) {

        // A new list, so a caller's list that items still holds is not emptied.
        items = new ArrayList<String>();
        refreshPending = true;
        // Reset here because only rendering the "-" marker sets it again.
        editMode = false;

        // For five new amounts this appends "-", giving six items; the marker is also added to
        // newItems, the caller's list.
        newItems = withAddButton(newItems);

        items.addAll(newItems);
        notifyDataSetChanged();
    }

    static class AmountHolder {
        public View root;
        public FrameLayout frame;
        public LinearLayout btnLayout;
        public Button button;
        public ImageButton plusButton;
        public ImageButton minusButton;
        public LinearLayout signalLayout;
        public LinearLayout plusLayout;
        public LinearLayout minusLayout;
        public BadgeView badge;

    }


    /**
     * Appends a marker chosen by the amount count and returns the same list, or a new one for
     * null. Null or zero gives "+", exactly five gives "-", and any other count gives "+-", so
     * three amounts become four items.
     */
    private List<String> withAddButton(List<String> list) {

        int size = 0;

        if (list == null) {
            list = new ArrayList<>();
        } else {
            size = list.size();
        }
        if (size == 0) {
            list.add("+");
        } else if (size == 5) {
            list.add("-");
        } else {
            list.add("+-");
        }
        return list;
    }

    /**
     * Callbacks fired by the row listeners with the row's position and its string.
     */
    public interface AmountListener {
        void onItemClick(int pos, String item);

        void onBadgeClick(int pos, String item);

        void onPlusClick(int pos, String item);
    }

    /**
     * Package-visible for the listener classes; it may be null, and each of them checks it before
     * calling.
     */
    AmountListener listener;

    public void setListener(AmountListener listener) {
        this.listener = listener;
    }

    public void hideBadges(ViewGroup root) {
        badgesVisible = false;

        // Child i of root is paired with item i, and the loop stops at the first missing child;
        // each child's tag must be an AmountHolder.
        for (int i = 0; i < items.size(); i++) {
            View v = root.getChildAt(i);
            if (v == null) return;
            AmountHolder holder = (AmountHolder) v.getTag();
            holder.badge.setVisibility(View.GONE);
        }
    }

    public void showBadges(ViewGroup root) {
        badgesVisible = true;

        for (int i = 0; i < items.size(); i++) {
            View v = root.getChildAt(i);
            if (v == null) return;
            AmountHolder holder = (AmountHolder) v.getTag();
            String item = items.get(i);
            // Only amount rows get a visible badge; the marker row's badge stays hidden.
            if (!item.contains("+") && !item.contains("-"))
                holder.badge.setVisibility(View.VISIBLE);
            else
                holder.badge.setVisibility(View.GONE);
        }
    }
}
