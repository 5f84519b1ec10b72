/*
 * Per-row holder that keeps the role name TextView so recycled rows skip findViewById.
 */
package com.mireno.life.activity;

import android.widget.TextView;

final class StaffAddRoleViewHolder {
    final StaffAddActivity activity;
    TextView nameText;

    StaffAddRoleViewHolder(StaffAddActivity activity) {
        this.activity = activity;
    }
}
