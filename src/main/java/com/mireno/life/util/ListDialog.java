/*
 * Shows a dialog anchored to the bottom of the screen that lists the given options plus one extra
 * row at the end. ListItemClickListener passes the tapped row's position to the listener and
 * dismisses the dialog.
 */
package com.mireno.life.util;

import android.view.Gravity;

import com.mireno.life.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

public final class ListDialog
{


    public static Dialog showList(Context context, String title, String items[], OnOptionSelectedListener listener)
    {
        Dialog dialog = new Dialog(context, R.style.MyDialogStyleBottom);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        LinearLayout view = (LinearLayout)inflater.inflate(R.layout.alert_dialog_menu_layout, null);
        // The very large minimum width makes the content stretch across the whole dialog width.
        view.setMinimumWidth(10000);
        ListView listView = (ListView)view.findViewById(R.id.menu_list);
        // The extra row is added after the options, so its position equals the number of options.
        listView.setAdapter(new OptionAdapter(context, items, "取消"));
        listView.setOnItemClickListener(new ListItemClickListener(title, listener, dialog, listView));
        // anchor the dialog to the bottom of the screen
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

}
