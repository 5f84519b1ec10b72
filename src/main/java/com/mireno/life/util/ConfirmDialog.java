package com.mireno.life.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public final class ConfirmDialog
{


    public static Dialog showConfirm(Context c, String title, String message, View.OnClickListener listener)
    {
        Dialog d = new Dialog(c, 0x7f0d008f);
        d.setContentView(0x7f03006b);
        d.setCancelable(true);
        Window dialogWindow = d.getWindow();
        TextView tvTitle = (TextView)dialogWindow.findViewById(0x7f090054);
        TextView tvMessage = (TextView)dialogWindow.findViewById(0x7f0901e3);
        if(!title.equals(""))
            tvTitle.setText(title);
        tvMessage.setText(message);
        dialogWindow.findViewById(0x7f0901e6).setOnClickListener(listener);
        dialogWindow.findViewById(0x7f0901e5).setOnClickListener(listener);
        d.show();
        return d;
    }

    /**
     * Same dialog; the cancel button calls cancelCallback, the confirm button confirmCallback.
     */
    public static Dialog showConfirm(Context c, String title, String message, final Callback callback)
    {
        return showConfirm(c, title, message, new View.OnClickListener() {
            public void onClick(View v)
            {
                if(v.getId() == 0x7f0901e5)
                    callback.cancelCallback(v);
                else
                    callback.confirmCallback(v);
            }
        });
    }

    public static interface Callback
    {
        void cancelCallback(View v);

        void confirmCallback(View v);
    }

    public ConfirmDialog()
    {
    }
}
