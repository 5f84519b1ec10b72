/*
 * Holds a row's text view and its row type, stored as the row view's tag by OptionAdapter.
 */
package com.mireno.life.util;

import android.widget.TextView;

final class ViewHolder
{

    ViewHolder()
    {
    }

    TextView textView;
    int itemType;
}
