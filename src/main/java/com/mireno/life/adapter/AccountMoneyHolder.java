/*
 * Caches one account money row's three text views for AccountMoneyAdapter through the row's view
 * tag.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

final class AccountMoneyHolder {

	final AccountMoneyAdapter adapter;
	TextView priceView;
	TextView nameView;
	TextView timeView;

	AccountMoneyHolder(AccountMoneyAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
