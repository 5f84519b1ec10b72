/*
 * When a row is tapped, closes the bank chooser dialog and writes the name of the bank at that
 * row's position into the bank name view.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class BankAccountItemListener implements AdapterView.OnItemClickListener {

	private final BankAccountActivity activity;
	private final Dialog dialog;
	
	BankAccountItemListener(BankAccountActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.dismiss();
		// The position indexes bankList directly, so the rows shown must be in the same order as
		// bankList.
		activity.bankNameView.setText(activity.bankList.get(position).name);
	}		
}
