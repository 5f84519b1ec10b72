/*
 * Click handler for the delivery popup's "否" (no) choice: it closes the popup, writes 否 into
 * tvDelivery and clears the selected city.
 */
package com.mireno.life.activity;

import android.view.View;

final class ApplyPartInNoListener implements View.OnClickListener
{
    final ApplyPartInActivity activity;

    ApplyPartInNoListener(ApplyPartInActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        activity.deliveryPopup.dismiss();
        activity.tvDelivery.setText("否");
        // The city is reset to 0 along with the "否" text, so tvDelivery and cityId never disagree
        // after this choice.
        activity.cityId = 0;
    }
}
