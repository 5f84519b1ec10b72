/*
 * Item click handler for the delivery price popup on the register edit screen. It closes the popup
 * and shows the chosen price followed by 元.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.AdapterView;

final class ShopEditRegisterPricePickListener implements AdapterView.OnItemClickListener
{
    final ShopEditRegisterActivity activity;

    ShopEditRegisterPricePickListener(ShopEditRegisterActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.deliveryPricePopup.dismiss();
        // The position is an index into deliveryPriceOptions. For example, "2" appears as "2元", so
        // the popup must list prices in that same order.
        activity.deliveryPriceText.setText(activity.deliveryPriceOptions.get(position) + "元");
    }
}
