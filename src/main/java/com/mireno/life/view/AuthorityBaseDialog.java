/*
 * Shows a non-cancelable dialog, styled with R.style.AlertDialog and given a system-alert window
 * type, that offers a help page or dismissal. Callers open it through showWithContext, which
 * stores the context that the help button later uses to start WebViewActivity, and both buttons
 * end by hiding the dialog.
 */
package com.mireno.life.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.activity.WebViewActivity;

/**
 * Authority Base Dialog
 */
public final class AuthorityBaseDialog extends Dialog implements View.OnClickListener {

    private Button closeButton, howToOpenButton;
    /**
     * Set only by showWithContext, and onClick uses it to build and start the help Intent, so the
     * dialog must be shown through that method before the help button is pressed.
     */
    private Context context;//需要的上下文

    public AuthorityBaseDialog(Context context) {
        super(context, R.style.AlertDialog);
    }

    public final void showWithContext(Context context) {
        this.context = context;
        show();
    }


    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.howToOpenButton:
                Intent intent = new Intent(context, WebViewActivity.class);
                // The help URL is read from preferences under AppConstants.openHelpUrlKey, with an
                // empty string when nothing is stored.
                intent.putExtra(WebViewActivity.EXTRA_URL, PreferenceHelper.getInstance().getString(AppConstants.openHelpUrlKey, ""));
                intent.putExtra(WebViewActivity.EXTRA_TITLE, "如何开通");
                context.startActivity(intent);
                // 打开说明页后同样关闭对话框
            case R.id.closeButton:
                this.hide();
                break;

            default:
                break;
        }
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_authority);
        setCancelable(false);
        //ADD  WINDOW  TYPE
        this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        howToOpenButton = (Button) this.findViewById(R.id.howToOpenButton);
        closeButton = (Button) this.findViewById(R.id.closeButton);
        howToOpenButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }
}
