/*
 * Item click handler for the type popup list. It closes the popup and writes the picked option
 * into distanceText with a 米 suffix.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.AdapterView;

final class ShopEditLengthPickListener implements AdapterView.OnItemClickListener
{
    final ShopEditActivity activity;

    ShopEditLengthPickListener(ShopEditActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.typePopup.dismiss();
        // The position indexes typeOptions directly. For example, "500" is shown as "500米", so the
        // popup's rows must match that list.
        activity.distanceText.setText(activity.typeOptions.get(position) + "米");
    }
}
