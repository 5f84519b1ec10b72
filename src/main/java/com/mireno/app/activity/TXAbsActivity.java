/*
 * Base screen class whose onCreate adds the screen to ActivityStack and registers it on the
 * EventBus. It then builds a main-thread handler and a handler on the application's background
 * looper, creates a progress dialog, and calls the subclass hooks for views, listeners and data.
 * Lifecycle callbacks record the current stage in state, and onDestroy removes the dialog, the bus
 * registration and the stack entry. Back presses, whether from the keyboard or from a cancelable
 * dialog, all go through handleBackPressed, which picks one of four exit behaviours.
 */
package com.mireno.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mireno.app.ActivityStack;
import com.mireno.app.R;
import com.mireno.app.TXAbsApplication;
import com.mireno.app.view.TXProgressDialog;

import de.greenrobot.event.EventBus;

@SuppressLint("NewApi")
public abstract class TXAbsActivity extends FragmentActivity implements
		Handler.Callback, android.view.View.OnClickListener {

	public Context context;
	public Handler handler;
	public Handler uiHandler;
	public ImageLoader imageLoader;
	public TXAbsApplication app;
	public TXProgressDialog progressDialog;

	// 1=退出本界面，2=退出程序，3=提示框退出程序，4=自定义退出，
	private int exitMode = 1;

	/**
	 * Counts back presses in double-press exit mode; ExitTimer sets it back to 0 two seconds after
	 * the first press.
	 */
	int exitClickCount = 0;
	/**
	 * Lifecycle stage: 1 created, 2 started, 3 restarted, 4 resumed, 6 stopped, 7 destroyed.
	 */
	public int state = 0;
	/**
	 * Filled in onCreate with the default display's metrics.
	 */
	public DisplayMetrics metrics = null;

	public abstract void initData();

	/**
	 * Screens written with initContentView/initView keep these defaults: the content view is set,
	 * then the views are found.
	 */
	public void initViews() {
		initContentView();
		initView();
	}

	public void initListeners() {
	}

	/**
	 * Called at the end of every onResume, so by default the view is refreshed each time the
	 * screen returns to the front.
	 */
	public void onResumed() {
		updateView();
	}

	public void initContentView() {
	}

	public void initView() {
	}

	public void updateView() {
	}

	/**
	 * A subclass returns true to have onCreate set the fullscreen window flag.
	 */
	public boolean isFullScreen() {
		return false;
	}

	public final void showProgress(String msg) {
		progressDialog.setProgressMessage(msg);
		progressDialog.show();
	}

	public final void showProgressCancelable(String msg) {
		progressDialog.setProgressMessage(msg);
		// The listener stays on the dialog after this call, so later showProgress or showLoading
		// calls on the same dialog also react to back.
		progressDialog.setOnKeyListener(new ProgressKeyListener(this));
		progressDialog.show();
	}

	public final void showLoading() {
		progressDialog.setProgressMessage(getString(R.string.tip_loading));
		progressDialog.show();
	}

	public final void showLoadingCancelable() {
		progressDialog.setProgressMessage(getString(R.string.tip_loading));
		progressDialog.setOnKeyListener(new ExitKeyListener(this));
		progressDialog.show();
	}

	public final void dismissProgress() {
		// The null check covers calls made before onCreate has created the dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public final void hideLoading() {
		dismissProgress();
	}

	public final void dismissLoading() {
		dismissProgress();
	}

	/**
	 * Receives each message sent through uiHandler, on the background thread; the default returns
	 * false, meaning not handled.
	 */
	public boolean processMessage() {
		return false;
	}

	public abstract void onEventMainThread(Object event);

	/**
	 * Worked example for mode 2: the first press sets the count to 1, shows a toast and starts the
	 * two-second ExitTimer. A second press within that time makes the count 2 and calls
	 * onExitConfirmed, and once the timer ends the count is back at 0. Mode 3 asks in a dialog
	 * instead, mode 4 defers to onExitCustom, and mode 1, the default, just finishes this screen.
	 */
	public final void handleBackPressed() {
		if (exitMode == 1) {
			finish();
		} else if (exitMode == 2) {
			exitClickCount++;
			if (exitClickCount == 1) {
				Toast.makeText(this, getString(R.string.tip_exit), Toast.LENGTH_SHORT).show();
				ExitTimer timer = new ExitTimer(this);
				timer.start();
			}
			if (exitClickCount == 2) {
				onExitConfirmed();
			}
		} else if (exitMode == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.tip_exit);
			builder.setTitle(getString(R.string.dialog_title));
			builder.setPositiveButton(getString(R.string.btn_sure),
					new ExitConfirmListener(this));
			builder.setNegativeButton(getString(R.string.btn_cancel),
					new ExitCancelListener(this));
			builder.show();
		} else if (exitMode == 4) {
			onExitCustom();
		}
	}

	public final void goBack() {
		handleBackPressed();
	}

	public final void finishActivity() {
		finish();
	}

	public void onExitCustom() {

	}

	public abstract void onExitConfirmed();

	/**
	 * Switches back handling to mode 4, so onExitCustom runs instead of finish.
	 */
	public final void setCustomExit() {
		this.exitMode = 4;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state = 1;
		// The cast holds only if the app's application class extends TXAbsApplication; otherwise
		// it throws ClassCastException.
		app = (TXAbsApplication) getApplication();
		// Holds the application context rather than this activity.
		context = this.getApplicationContext();
		ActivityStack.getInstance().activities.add(this);
		// Window features must be requested before the content view is set, which initViews does
		// later in this method; reversing the order throws at runtime.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (isFullScreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		EventBus.getDefault().register(this);
		// Created on the main thread, so it dispatches to this activity's handleMessage there;
		// subclasses supply handleMessage.
		handler = new Handler(this);
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Looper looper = app.getLooper();
		// Despite its name, this handler runs on the application's background HandlerThread, so
		// processMessage must not touch views directly.
		uiHandler = new Handler(looper, new ActivityHandlerCallback(this));

		imageLoader = ImageLoader.getInstance();
		// Created before the subclass hooks run, so they can already show progress.
		progressDialog = TXProgressDialog.createDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);

		// Screens find some views in initListeners and fill them in initData, so listeners come
		// before data.
		initViews();
		initListeners();
		initData();
	}

	protected void onRestart() {
		super.onRestart();
		state = 3;
	}

	protected void onStart() {
		super.onStart();
		state = 2;
	}

	protected void onStop() {
		super.onStop();
		state = 6;
	}

	public void onDestroy() {
		super.onDestroy();
		state = 7;
		// Dismissing here keeps a showing dialog's window from outliving the destroyed activity;
		// unregistering stops bus deliveries to it.
		dismissProgress();
		EventBus.getDefault().unregister(this);
		ActivityStack.getInstance().activities.remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Returning true consumes back, so the framework's default finish does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPressed();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	public void onResume() {
		super.onResume();
		state = 4;
		onResumed();
	}
}
