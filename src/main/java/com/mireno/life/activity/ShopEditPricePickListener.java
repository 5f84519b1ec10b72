/*
 * Item click handler for the price popup list. It closes the popup and shows the picked price in
 * deliveryPriceText with a 元 suffix.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.AdapterView;

final class ShopEditPricePickListener implements AdapterView.OnItemClickListener
{
    final ShopEditActivity activity;

    ShopEditPricePickListener(ShopEditActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.pricePopup.dismiss();
        // The position indexes priceOptions directly. For example, "3" shows as "3元", so the popup
        // rows must follow that list.
        activity.deliveryPriceText.setText(activity.priceOptions.get(position) + "元");
    }
}
