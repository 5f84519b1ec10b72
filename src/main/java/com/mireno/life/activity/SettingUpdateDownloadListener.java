/*
 * Update-dialog button handler that opens the UpdateBean's url with ACTION_VIEW, so whichever app
 * handles that link takes over, and then closes the dialog.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mireno.life.bean.UpdateBean;

final class SettingUpdateDownloadListener implements View.OnClickListener
{
    final Dialog                dialog;
    final UpdateBean            bean;
    final SettingActivity activity;

    SettingUpdateDownloadListener(
        SettingActivity activity,
        UpdateBean bean,
        Dialog dialog)
    {
        this.activity = activity;
        this.bean = bean;
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        // The intent names no target component, so Android picks the app to handle it from the
        // data URI alone.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // bean.url is read at click time, from the bean passed to the constructor.
        final Uri uri = Uri.parse(bean.url);
        intent.setData(uri);
        activity.startActivity(intent);
        // The dismiss runs only after startActivity has returned.
        this.dialog.dismiss();
    }
}
