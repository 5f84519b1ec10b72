/*
 * Shows the clear-search button only while the search field holds non-blank text, and checks this
 * on every text change.
 */
package com.mireno.life.activity;

import android.view.View;

import android.text.Editable;
import android.text.TextWatcher;

final class ShopMyGoodSearchTextWatcher
implements TextWatcher {
    final ShopMyGoodSearchActivity activity;

    ShopMyGoodSearchTextWatcher(ShopMyGoodSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int i1, int i2) {
        // The field is read afresh and trimmed, so text made only of spaces, such as "  ", hides
        // the button as if the field were empty.
        if ("".equals(this.activity.searchEditText.getText().toString().trim())) {
            this.activity.clearSearchButton.setVisibility(View.GONE);
        } else {
            this.activity.clearSearchButton.setVisibility(View.VISIBLE);
        }
    }
}
