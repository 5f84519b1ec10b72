/*
 * Base for the app's screens: it turns bus events into result, error or plain-event callbacks, and
 * it handles analytics and config on pause and resume. onEventMainThread sends an HTTP 200
 * ResponseMessage with a payload to handleResult, which by default forwards to onResponse. A
 * failed one with a message goes to handleError, and any other event goes to handleEvent. onCreate
 * sets app and localClassName, and onPause relies on app being set.
 */
package com.mireno.life.activity;

import org.apache.http.HttpStatus;

import android.os.Bundle;

import com.mireno.app.ActivityStack;
import com.mireno.app.activity.TXAbsActivity;
import com.mireno.life.LiftApplication;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBusException;

/**
 * 基类
 */
public abstract class BaseActivity extends TXAbsActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * 处理服务器的结果信息
     *
     * @param message 服务器消息完整响应
     * @param t       消息成功解析之后对应的Java对象
     */
    public void handleResult(ResponseMessage message, Object t) {
        onResponse(message, t);
    }

    /**
     * Screens written with setContentLayout/initView/refreshView/onResponse: the base calls these
     * from initContentView, updateView and handleResult.
     */
    public void onResponse(ResponseMessage message, Object t) {
    }

    public void setContentLayout() {
    }

    public boolean needLogin() {
        return false;
    }

    public void refreshView() {
    }

    @Override
    public void initContentView() {
        setContentLayout();
    }

    @Override
    public void updateView() {
        refreshView();
    }

    /**
     * 处理流程中的错误信息
     *
     * @param message 服务器响应
     * @param status  错误信息
     */
    public void handleError(ResponseMessage message, String errorMessage) {
        hideLoading();
        // Status 40002 opens the application's authority dialog instead of a toast, and status
        // 20012 shows nothing. Every other status shows the error text, and the loading state is
        // cleared in all cases.
        if (message.status == 40002) {
            LiftApplication.getInstance().authorityDialog.showWithContext(this);
        } else if (message.status != 20012) {
            ToastUtil.show(errorMessage);
        }
    }

    /**
     * 处理事件结果信息
     */
    public void handleEvent(Object t) {

    }

    public String localClassName = null;

    @Override
    public final void onExitConfirmed() {
        // Finishes every activity tracked by ActivityStack.
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void onCreate(Bundle saveInstanceStates) {
        super.onCreate(saveInstanceStates);
        app = (LiftApplication) getApplication();
        // getLocalClassName drops the app package prefix, and only the last dot-separated segment
        // is kept; for example "activity.BankAccountActivity" becomes "BankAccountActivity". The
        // dots are replaced with "@@" before splitting because String.split takes a regex, in
        // which "." matches any character.
        String className = getLocalClassName();
        if (className.contains(".")) {
            String[] parts = className.replace(".", "@@").split("@@");
            className = parts[parts.length - 1];
        }
        localClassName = className;
    }

    @Override
    public void onEventMainThread(Object event) {
        if (event instanceof ResponseMessage) {
            ResponseMessage message = (ResponseMessage) event;
            if (message.status == HttpStatus.SC_OK) {// HTTP 200
                // Subclasses cast args[0] to their bean, so a 200 reply with no payload is raised
                // as an exception instead of being passed on.
                if (message.args != null && message.args.length > 0) {
                    handleResult(message, message.args[0]);
                } else {
                    throw new EventBusException("事件对象不能为空");
                }
            } else if (message.message != null && !message.message.isEmpty()) {
                handleError(message, message.message);
            }
        } else {//非网络,例如直接事件传递地方
            handleEvent(event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // app is set in onCreate; the config is fetched again on every pause while roles is still
        // null.
        if (app.roles == null) {
            app.fetchConfig();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public LiftApplication app;
}
