/*
 * Plain holder for an icon view and a title and subtitle.
 */
package com.mireno.life.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 文字--图片样式的布局
 * 
 */
final class TextImageViewHolder {
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
}
