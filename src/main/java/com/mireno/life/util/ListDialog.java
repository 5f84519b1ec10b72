package com.mireno.life.util;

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
        Dialog dialog = new Dialog(context, 0x7f0d0008);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        LinearLayout view = (LinearLayout)inflater.inflate(0x7f030064, null);
        view.setMinimumWidth(10000);
        ListView listView = (ListView)view.findViewById(0x7f0901df);
        listView.setAdapter(new OptionAdapter(context, items, "取消"));
        listView.setOnItemClickListener(new ListItemClickListener(title, listener, dialog, listView));
        // anchor the dialog to the bottom of the screen
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = 80;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

}
