/*
 * Holds one payment-type row's radio, name and clickable container so recycled rows skip lookups,
 * plus the adapter that made it.
 */
package com.mireno.life.adapter;

import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PayTypeHolder {
	final PayTypeAdapter2 adapter;

	public PayTypeHolder(PayTypeAdapter2 paytypeadapter) {
		adapter = paytypeadapter;
	}

	public RadioButton radio;
	public TextView name;
	public RelativeLayout container;

}
