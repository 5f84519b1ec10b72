/*
 * On a role tap, closes the popup, stores the role's id in roleId and shows its name in roleView;
 * the position indexes the activity's roles list.
 */
package com.mireno.life.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mireno.life.bean.RoleBean;

final class StaffAddRoleItemClickListener
implements AdapterView.OnItemClickListener {
    final StaffAddActivity activity;

    StaffAddRoleItemClickListener(StaffAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.popupWindow.dismiss();
        this.activity.roleId = ((RoleBean)this.activity.roles.get(position)).id;
        this.activity.roleView.setText(((RoleBean)this.activity.roles.get(position)).name);
    }
}
