/*
 * Buttons of the staff delete confirmation: cancel only closes the dialog, and confirm closes it,
 * sets roleName to "-1", shows a progress message and calls deleteStaff, which receives only the
 * activity.
 */
package com.mireno.life.activity;

import com.mireno.life.R;

import android.view.View;

final class StaffDetailsDeleteListener
implements View.OnClickListener {
    final StaffDetailsActivity activity;

    StaffDetailsDeleteListener(StaffDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: {
                this.activity.confirmDialog.dismiss();
                break;
            }
            case R.id.confirm: {
                this.activity.confirmDialog.dismiss();
                this.activity.roleName = "-1";
                this.activity.showProgress("删除中...");
                StaffDetailsActivity.deleteStaff(this.activity);
            }
        }
    }
}
