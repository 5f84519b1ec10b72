/*
 * Keeps exactly one hours row checked: a tap unchecks the previous selection, checks the tapped
 * row and refreshes the list. It then opens the time dialog, seeded with the row's desc, unless
 * that desc equals the fixed string it is compared with.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mireno.life.bean.ShopHoursBean;

final class ShopHoursItemClickListener
implements AdapterView.OnItemClickListener {
    final ShopHoursActivity activity;

    ShopHoursItemClickListener(ShopHoursActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selectedHours is null before the first tap, so there is nothing to uncheck then.
        if (this.activity.selectedHours != null) {
            this.activity.selectedHours.isChecked = false;
        }
        this.activity.selectedHours = (ShopHoursBean)this.activity.hoursList.get(position);
        this.activity.selectedHours.isChecked = true;
        this.activity.hoursAdapter.notifyDataSetChanged();
        if (!"24\u5c0f\u65f6".equals(this.activity.selectedHours.desc)) {
            ShopHoursActivity.showHoursDialog(this.activity, this.activity.selectedHours.desc);
        }
    }
}
