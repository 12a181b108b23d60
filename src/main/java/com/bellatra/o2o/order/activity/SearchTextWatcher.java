/*
 * Only afterTextChanged acts: it compares the text with the last one handled and calls one of two
 * activity methods.
 */
package com.bellatra.o2o.order.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Empty text shows the conditions, any other text searches it. An unchanged text is not searched
 * again.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchOrderActivity activity;
    /**
     * Starts empty, so clearing an already empty field calls nothing.
     */
    private String lastText = "";

    SearchTextWatcher(SearchOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Stops repeated calls for the same content, e.g. setText with the text already shown.
        if (text.equals(lastText)) {
            return;
        }
        lastText = text;
        if (text.length() == 0) {
            activity.showDefaultFragment();
        } else {
            activity.showSearchResult();
        }
    }
}
