/*
 * Item click handler for the business-state popup on the register edit screen. It records the
 * chosen state's id and shows its description.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.AdapterView;

final class ShopEditRegisterStatePickListener implements AdapterView.OnItemClickListener
{
    final ShopEditRegisterActivity activity;

    ShopEditRegisterStatePickListener(ShopEditRegisterActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.businessStatePopup.dismiss();
        // The same position selects both stateId and stateDesc, so the stored shopState and the
        // displayed text always come from one businessStates entry.
        activity.shopState = activity.businessStates.get(position).stateId;
        activity.stateText.setText(activity.businessStates.get(position).stateDesc);
    }
}
