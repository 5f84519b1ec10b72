/*
 * Shows messages as a long toast through one Toast object, created on first use with the
 * application context and given new text and duration on each later call.
 */
package com.mireno.life.util;

import android.widget.Toast;

import com.mireno.life.LiftApplication;

public final class ToastUtil
{
    private static Toast toast;

    public static void show(String message)
    {
        if(toast == null)
            toast = Toast.makeText(LiftApplication.getInstance(), message, Toast.LENGTH_LONG);
        else
        {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
