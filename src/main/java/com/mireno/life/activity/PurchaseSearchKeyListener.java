/*
 * Key handler for the purchase search box that starts a product search when Enter is pressed.
 */
package com.mireno.life.activity;

import android.view.KeyEvent;
import android.view.View;

final class PurchaseSearchKeyListener implements View.OnKeyListener
{
    final PurchaseSearchActivity activity;

    PurchaseSearchKeyListener(final PurchaseSearchActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // The search runs only on the ACTION_DOWN of Enter, so a single key press starts one
        // search rather than two. All other keys fall through to the view.
        if (KeyEvent.KEYCODE_ENTER == keyCode
            && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // The keyword is trimmed and stored on the activity before the calls below run, so
            // they see the new value.
            activity.keyword = activity.searchEdit.getText().toString().trim();
            activity.setSearchHistory();
            activity.resetKeyView();
            activity.showLoading();
            activity.requestProducts();

            // Returning true consumes the Enter press, so the EditText does not handle it as well.
            return true;
        }

        return false;
    }
}
