/*
 * Opens PurchaseTagActivity from the adapter's context when a special item is tapped, passing the
 * bean's sid under the extra key "sid"; the bean is fixed when the listener is made at bind time.
 */
package com.mireno.life.adapter;

import android.content.Intent;
import android.view.View;

import com.mireno.life.activity.PurchaseTagActivity;
import com.mireno.life.bean.PurchaseSpecialBean;

final class SpecialItemClickListener implements View.OnClickListener {
	final SpecialItemAdapter adapter;
	final PurchaseSpecialBean bean;

	SpecialItemClickListener(SpecialItemAdapter adapter, PurchaseSpecialBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, PurchaseTagActivity.class);
		intent.putExtra("sid", bean.getSid());
		adapter.context.startActivity(intent);
	}

}
