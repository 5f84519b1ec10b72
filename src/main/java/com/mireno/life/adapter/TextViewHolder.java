/*
 * Plain holder for a row's title, subtitle and count text views.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

final class TextViewHolder {
    TextView titleView;
    TextView subtitleView;
    TextView countView;
}
