/*
 * Handles a tap on a row's radio button: it clears every stored choice, marks its own position as
 * chosen, refreshes the list so each radio is redrawn from the map, and posts a new SessionState
 * on the default EventBus.
 */
package com.mireno.life.adapter;

import android.view.View;

import com.mireno.life.event.SessionState;

final class PayTypeRadioClickListener implements View.OnClickListener {
	final PayTypeAdapter2 adapter;
	final int position;

	PayTypeRadioClickListener(PayTypeAdapter2 adapter, int i) {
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
