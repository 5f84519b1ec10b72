/*
 * Holds three text views for a list row, named by their order: primary, secondary and tertiary.
 */
package com.mireno.life.adapter;

import android.widget.TextView;

final class TripleTextHolder{
	TextView primary;
	TextView secondary;
	TextView tertiary;
}
