/*
 * Handles a tap on a whole payment-type row the same way as a tap on its radio: every stored
 * choice becomes false, its position becomes true, the list is redrawn and a SessionState is
 * posted on the default EventBus.
 */
package com.mireno.life.adapter;

import android.view.View;

import com.mireno.life.event.SessionState;

final class PayTypeRowClickListener implements View.OnClickListener {
	final PayTypeAdapter2 adapter;
	final int position;

	PayTypeRowClickListener(PayTypeAdapter2 adapter, int i) {
		this.adapter = adapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		for (String key : adapter.checkedStates.keySet())
			adapter.checkedStates.put(key, Boolean.valueOf(false));
		adapter.checkedStates.put(String.valueOf(position), Boolean.valueOf(true));
		adapter.notifyDataSetChanged();
		SessionState event = new SessionState();
	    de.greenrobot.event.EventBus.getDefault().post(event);
	    return;
	}
}
