/*
 * Opens PurchaseStorehouseActivity with sid and alias extras, which PurchaseCartAdapter fills from
 * the group's type and name. It then finishes the current screen, so adapter.context must be an
 * Activity.
 */
package com.mireno.life.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mireno.life.activity.PurchaseStorehouseActivity;

final class StorehouseClickListener implements View.OnClickListener {

	final PurchaseCartAdapter adapter;
	final String sid;
	final String alias;

	StorehouseClickListener(PurchaseCartAdapter adapter, String sid, String alias) {
		this.adapter = adapter;
		this.sid = sid;
		this.alias = alias;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				PurchaseStorehouseActivity.class);
		intent.putExtra("sid", sid);
		intent.putExtra("alias", alias);
		adapter.context.startActivity(intent);
		((Activity)adapter.context).finish();
	}
}
