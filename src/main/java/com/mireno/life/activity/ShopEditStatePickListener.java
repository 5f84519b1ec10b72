/*
 * Item click handler for the shop state popup. It stores the chosen state's id, shows its
 * description, and then restyles the label to match that state.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.AdapterView;

final class ShopEditStatePickListener implements AdapterView.OnItemClickListener
{
    final ShopEditActivity activity;

    ShopEditStatePickListener(ShopEditActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.statePopup.dismiss();
        // The same position selects both stateId and stateDesc, so shopState and the label always
        // come from the same businessStates entry.
        activity.shopState = activity.businessStates.get(position).stateId;
        activity.stateText.setText(activity.businessStates.get(position).stateDesc);
        // applyStateStyle receives the text just written to stateText, so it must run after the
        // setText above.
        activity.applyStateStyle(activity.stateText.getText().toString());
    }
}
