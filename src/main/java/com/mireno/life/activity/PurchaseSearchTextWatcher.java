package com.mireno.life.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Text watcher that shows the clear button only while the search box holds non-blank text.
 */
final class PurchaseSearchTextWatcher implements TextWatcher
{
    final PurchaseSearchActivity activity;

    PurchaseSearchTextWatcher(final PurchaseSearchActivity activity)
    {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s)
    {}

    public final void beforeTextChanged(CharSequence s, int start, int count,
        int after)
    {}

    /**
     * This reads searchEdit rather than s, so it sees the field's current full contents.
     */
    public final void onTextChanged(CharSequence s, int start, int before,
        int count)
    {
        final String keyword = activity.searchEdit.getText().toString().trim();
        // Because the text was trimmed, whitespace-only input counts as empty. For example, "  "
        // becomes "" and hides the button, while " a" shows it.
        if ("".equals(keyword))
            activity.clearButton.setVisibility(View.GONE);
        else
            activity.clearButton.setVisibility(View.VISIBLE);
    }

}
