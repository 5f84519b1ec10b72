/*
 * Item click handler for the distance popup on the register edit screen. It closes the popup and
 * shows the chosen distance followed by 米.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.AdapterView;

final class ShopEditRegisterLengthPickListener implements AdapterView.OnItemClickListener
{
    final ShopEditRegisterActivity activity;

    ShopEditRegisterLengthPickListener(ShopEditRegisterActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.distancePopup.dismiss();
        // The position is an index into deliveryDistanceOptions. For example, "1000" appears as
        // "1000米", so the popup's rows must match that list.
        activity.deliveryDistanceText.setText(activity.deliveryDistanceOptions.get(position) + "米");
    }
}
