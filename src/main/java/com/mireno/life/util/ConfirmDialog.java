/*
 * Shows a cancelable two-button alert built from the dialog_alert layout and returns the dialog
 * already shown. The first showConfirm sends both button clicks to one listener; the second wraps
 * a Callback and dispatches on the clicked view's id.
 */
package com.mireno.life.util;

import com.mireno.life.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public final class ConfirmDialog
{


    public static Dialog showConfirm(Context c, String title, String message, View.OnClickListener listener)
    {
        Dialog d = new Dialog(c, R.style.dialog);
        d.setContentView(R.layout.dialog_alert);
        d.setCancelable(true);
        Window dialogWindow = d.getWindow();
        TextView tvTitle = (TextView)dialogWindow.findViewById(R.id.alert_title);
        TextView tvMessage = (TextView)dialogWindow.findViewById(R.id.alert_message);
        // An empty title keeps the layout's own title text; title must not be null, since equals
        // is called on it.
        if(!title.equals(""))
            tvTitle.setText(title);
        tvMessage.setText(message);
        // Clicking a button does not dismiss the dialog by itself; the listener gets both clicks
        // and can dismiss it through the returned Dialog.
        dialogWindow.findViewById(R.id.confirm).setOnClickListener(listener);
        dialogWindow.findViewById(R.id.cancel).setOnClickListener(listener);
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
                if(v.getId() == R.id.cancel)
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
