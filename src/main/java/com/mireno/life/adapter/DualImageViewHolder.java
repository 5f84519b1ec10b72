/*
 * Plain holder for two image views and two text views of one row.
 */
package com.mireno.life.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 双图片条目布局
 * 
 */
final class DualImageViewHolder {
    ImageView leftImage;
    ImageView rightImage;
    TextView titleView;
    TextView subtitleView;
}
