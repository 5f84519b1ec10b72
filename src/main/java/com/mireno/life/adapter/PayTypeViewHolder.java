/*
 * Keeps a payment row's name view and radio button, created once per inflated row and stored in
 * its tag.
 */
package com.mireno.life.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

public final class PayTypeViewHolder {
    public TextView nameView;
    public RadioButton radioButton;
    final PayTypeAdapter adapter;

    public PayTypeViewHolder(PayTypeAdapter payTypeAdapter) {
        super();
        adapter = payTypeAdapter;
    }
}
