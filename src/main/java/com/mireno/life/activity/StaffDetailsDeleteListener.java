package com.mireno.life.activity;

import android.view.View;

/**
 * One listener handles both confirm-dialog buttons.
 */
final class StaffDetailsDeleteListener
implements View.OnClickListener {
    final StaffDetailsActivity activity;

    StaffDetailsDeleteListener(StaffDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case 2131296741: {
                this.activity.confirmDialog.dismiss();
                break;
            }
            case 2131296742: {
                this.activity.confirmDialog.dismiss();
                // roleName is set to "-1" before the delete request is sent.
                this.activity.roleName = "-1";
                this.activity.showProgress("删除中...");
                StaffDetailsActivity.deleteStaff(this.activity);
            }
        }
    }
}
