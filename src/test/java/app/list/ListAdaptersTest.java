/*
 * Exercises three store adapters under Robolectric, with a real activity as context and a
 * FrameLayout as parent for created rows. Each test builds an adapter, creates or reuses a row
 * view, and asserts on what the row shows after binding.
 */
package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellatra.o2o.R;
import com.bellatra.o2o.store.model.InCome;
import com.bellatra.o2o.store.model.WithdrawCashRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store screens' list adapters: quick amounts, income rows and withdraw rows. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    @Test
    public void quickAmountsShowTwoDecimalsInAnyLocaleAndSurviveTheCallersOwnList() {
        Locale saved = Locale.getDefault();
        // German formatting uses a decimal comma, so "12.00" proves the amount ignores the default
        // locale; the finally block restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            List<String> amounts = new ArrayList<>(Arrays.asList("12"));
            AmountListAdapter adapter = new AmountListAdapter(activity, amounts);
            Button button = (Button) adapter.getView(0, null, parent).findViewById(R.id.item_btn);
            assertEquals("12.00", button.getText().toString());

            // Drops a "+-" entry in case the adapter appended one to this same list; after
            // replaceItems the adapter must still end with exactly one trailing "+-".
            amounts.remove("+-");
            amounts.add("20");
            adapter.replaceItems(amounts);
            assertEquals(Arrays.asList("12", "20", "+-"), adapter.getItems());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void reusedRowsShowTheirOwnBadgeAndAvatar() {
        InCome noBadge = new InCome();
        noBadge.setOrder_type(9);
        InCome badge = new InCome();
        badge.setOrder_type(1);
        List<InCome> incomes = new ArrayList<>(Arrays.asList(noBadge, badge));
        IncomeDetailAdapter incomeAdapter = new IncomeDetailAdapter(activity, incomes);
        RecyclerView.ViewHolder incomeRow = incomeAdapter.onCreateViewHolder(parent, 0);
        // Binding the badge row over the no-badge row on one holder checks that the label's
        // visibility is set on every bind and not left over from the previous row.
        incomeAdapter.onBindViewHolder(incomeRow, 0);
        incomeAdapter.onBindViewHolder(incomeRow, 1);
        assertEquals(View.VISIBLE, incomeRow.itemView.findViewById(R.id.txt_income_detail_label).getVisibility());

        WithdrawCashRecord noAvatar = new WithdrawCashRecord();
        WithdrawRecordAdapter withdrawAdapter = new WithdrawRecordAdapter(activity, new ArrayList<>(Arrays.asList(noAvatar)));
        RecyclerView.ViewHolder withdrawRow = withdrawAdapter.onCreateViewHolder(parent, 0);
        ImageView head = (ImageView) withdrawRow.itemView.findViewById(R.id.head_iv);
        // A stale image is set before binding; it must be cleared when the record has no avatar.
        head.setImageDrawable(new ColorDrawable(0xff336699));
        withdrawAdapter.onBindViewHolder(withdrawRow, 0);
        assertNull(head.getDrawable());
    }
}
