/*
 * Runs an order search screen whose single container shows either a list of search conditions or a
 * result list. Both fragments are built once in initNoticeHelper and swapped in with replace, so
 * each switch reuses the same instance. Choosing a condition writes it into the search box, and
 * showSearchResult reads the box and passes its text to the result fragment.
 */
package com.bellatra.o2o.order.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.View;

import app.order.action.FilteredOrderListFragment;
import app.order.action.SearchConditionFragment;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.common.view.ClearEditText;

public class SearchOrderActivity extends DWBaseActivity implements SearchConditionFragment.OnConditionSelectedListener {
    private ClearEditText searchEditText;
    private FragmentManager fragmentManager;

    private SearchConditionFragment defaultFragment;
    private FilteredOrderListFragment searchResultFragment;

    /**
     * The watcher is built at field initialisation but only attached to the box in
     * initNoticeHelper, after the layout exists.
     */
    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    @Override
    public void initNoticeHelper() {
        setContentView(R.layout.activity_search_order);
        findViewById(R.id.txt_cancel).setOnClickListener(this);

        searchEditText = (ClearEditText) findViewById(R.id.edt_search_content);
        searchEditText.addTextChangedListener(searchTextWatcher);

        fragmentManager = getSupportFragmentManager();
        defaultFragment = new SearchConditionFragment();
        searchResultFragment = FilteredOrderListFragment.newInstance();

        showDefaultFragment();
    }

    /**
     * Replace removes whatever fragment fills the container, so this also swaps a shown result
     * list back out.
     */
    final void showDefaultFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.order_fragment, defaultFragment);
        transaction.commit();
    }

    final void showSearchResult() {
        // Reads the box at call time. The fragment is put into the container before it searches,
        // so its views exist when the reply comes.
        String text = this.searchEditText.getText().toString();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.order_fragment, searchResultFragment);
        transaction.commit();
        searchResultFragment.search(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only the cancel view has a branch, and clicks from other views do nothing.
            case R.id.txt_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onConditionSelected(String text) {
        // setText fires the box's text watchers as typing would, and the caret then goes after the
        // last character, for example to position 3 for "abc".
        searchEditText.setText(text);
        searchEditText.setSelection(text.length());
    }
}
