/*
 * Handles a radio button press by setting every recorded entry in the adapter's checkedMap to
 * false, marking this listener's row true, then triggering a redraw so the buttons match the map.
 */
package com.mireno.life.adapter;

import android.view.View;

import java.util.Map.Entry;

final class PayTypeClickListener implements View.OnClickListener {

    int position;
    PayTypeAdapter adapter;

    PayTypeClickListener(PayTypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {

        for (Entry<String, Boolean> entry : adapter.checkedMap.entrySet()) {
            adapter.checkedMap.put(entry.getKey(), false);
        }
        adapter.checkedMap.put(String.valueOf(position), true);
        adapter.notifyDataSetChanged();
    }

}
