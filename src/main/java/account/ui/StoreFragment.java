/*
 * Shows the selected store's name and its income summary, and reloads both on every resume and on
 * StoreChangedEvent. loadStoreInfo sets the name at once from the session and starts
 * getIncomeSummary. StoreSummaryCallback later calls showSummary, which fills the text views and
 * caches allIncome and balance. onClick passes those cached values as extras to the income and
 * withdraw screens, so those screens get whatever the last successful reply carried.
 */
package account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.ApiManager;

import app.event.BaseEvent;
import app.event.StoreChangedEvent;
import app.session.SessionManager;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.store.activity.CashierActivity;
import com.bellatra.o2o.store.activity.IncomeListActivity;
import com.bellatra.o2o.store.activity.WithdrawCashActivity;
import com.bellatra.o2o.store.model.Store;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门店首页: the selected store, its accumulated income and withdrawable balance, and the cashier,
 * income and withdraw entries.
 */
public class StoreFragment extends BaseFragment implements View.OnClickListener {
    private TextView storeNameText;
    private TextView incomeText;
    private TextView balanceText;

    /**
     * Last values from the income summary, handed to the income and withdraw screens.
     */
    private double allIncome;
    /**
     * Both stay 0.0 until the first successful summary, so a tap before that passes 0.0 as the
     * extra.
     */
    private double balance;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store, container, false);
        storeNameText = (TextView) rootView.findViewById(R.id.txt_store_name);
        incomeText = (TextView) rootView.findViewById(R.id.txt_all_income);
        balanceText = (TextView) rootView.findViewById(R.id.txt_balance);
        rootView.findViewById(R.id.txt_cashier).setOnClickListener(this);
        rootView.findViewById(R.id.txt_income).setOnClickListener(this);
        rootView.findViewById(R.id.txt_withdraw).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so StoreChangedEvent is received for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance changes after a withdrawal, so every return reloads.
        loadStoreInfo();
    }

    /**
     * A null selected store shows an empty name, but the summary request still goes out, because
     * ApiManager.post takes the shop id from the session, not from store.
     */
    private void loadStoreInfo() {
        Store store = SessionManager.getInstance().getSelectedStore();
        storeNameText.setText(store == null ? "" : store.getShop_name());
        ApiManager.getInstance().getIncomeSummary(new StoreSummaryCallback(this));
    }

    /**
     * Called only by StoreSummaryCallback, after a code-0 reply with non-null data while the view
     * exists; for example, accumulated_income 1234.5 is shown as "1234.50".
     */
    void showSummary(JSONObject data) {
        allIncome = data.getDoubleValue("accumulated_income");
        balance = data.getDoubleValue("balance");
        // %.2f without a Locale follows the device's default locale here, while
        // ApiManager.withdraw formats with Locale.US.
        incomeText.setText(String.format("%.2f", allIncome));
        balanceText.setText(String.format("%.2f", balance));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Switching stores changes both the name and the summary, so the same reload as onResume
        // runs.
        if (event instanceof StoreChangedEvent) {
            loadStoreInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cashier:
                startActivity(new Intent(getActivity(), CashierActivity.class));
                break;
            case R.id.txt_income:
                Intent income = new Intent(getActivity(), IncomeListActivity.class);
                // The cached total is passed on; the income screen receives it without a new
                // fetch.
                income.putExtra("all_income", allIncome);
                startActivity(income);
                break;
            case R.id.txt_withdraw:
                Intent withdraw = new Intent(getActivity(), WithdrawCashActivity.class);
                // The cached balance from the last summary, which is 0.0 before any summary has
                // arrived.
                withdraw.putExtra("balance", balance);
                startActivity(withdraw);
                break;
        }
    }
}
