package com.mireno.life.activity;

import android.widget.TextView;

/**
 * Holds one row's name TextView so a recycled row can be rebound.
 */
final class StaffDetailsRoleViewHolder {
    TextView nameText;

    StaffDetailsRoleViewHolder() {
    }
}
