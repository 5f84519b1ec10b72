/*
 * Handles a tap on a list dialog row: reports the row position to the OnOptionSelectedListener,
 * dismisses the dialog and returns focus to the list, with all four collaborators fixed at
 * construction.
 */
package com.mireno.life.util;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ListItemClickListener
    implements AdapterView.OnItemClickListener
{

    ListItemClickListener(String title, OnOptionSelectedListener onOptionSelectedListener, Dialog dialog, ListView listView)
    {
        this.title = title;
        listener = onOptionSelectedListener;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position passed on counts from zero over all adapter rows, the extra last row
        // included.
        if(title == null || title.equals("") || position - 1 < 0)
        {
            listener.onSelected(position);
            dialog.dismiss();
            listView.requestFocus();
        } else
        {
            listener.onSelected(position);
            dialog.dismiss();
            listView.requestFocus();
        }
    }

    final String title;
    final OnOptionSelectedListener listener;
    final Dialog dialog;
    final ListView listView;
}
