/*
 * Item click handler for the shipment popup list. It closes the popup and shows the picked option
 * with a 元 suffix.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.AdapterView;

final class ShopEditDepositPickListener implements AdapterView.OnItemClickListener
{
    final ShopEditActivity activity;

    ShopEditDepositPickListener(ShopEditActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.shipmentPopup.dismiss();
        // The position indexes shipmentOptions directly. For example, option "5" is shown as "5元",
        // so the list's rows must follow that list's order.
        activity.shipmentText.setText(activity.shipmentOptions.get(position) + "元");
    }
}
