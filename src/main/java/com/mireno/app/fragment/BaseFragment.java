/*
 * Base fragment that stores its host activity on attach, then in onCreate registers on the
 * EventBus and creates a progress dialog and a main-thread handler. It builds its view through
 * createView followed by initViews. initData runs from onCreate, before any view exists, so it
 * must not touch rootView. On destroy the dialog is closed and the bus registration dropped, and
 * on detach the activity reference is cleared.
 */
package com.mireno.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mireno.app.R;
import com.mireno.app.view.TXProgressDialog;
import com.mireno.frame.log.Logger;

import de.greenrobot.event.EventBus;

/**
 * 
 * @功能描述: fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	public Activity activity;
	public ImageLoader imageLoader;
	public TXProgressDialog progressDialog;
	public Handler handler;
	public View rootView;

	protected abstract void initViews();

	protected abstract View createView(LayoutInflater inflater);

	public abstract void initData();

	public final void showLoading() {
		progressDialog.setProgressMessage(getString(R.string.tip_loading));
		progressDialog.show();
	}

	public final void dismissLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public abstract void onEventMainThread(Object event);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		Logger.trace(new Exception());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// A Handler built with no looper argument binds to the calling thread's looper, here the
		// main thread.
		handler = new Handler();
		imageLoader = ImageLoader.getInstance();
		// Relies on onAttach having set activity, which the fragment lifecycle does before
		// onCreate.
		progressDialog = TXProgressDialog.createDialog(activity);
		progressDialog.setCanceledOnTouchOutside(false);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = createView(inflater);
		initViews();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissLoading();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// activity is null from here on, so code that runs later must check it.
		activity = null;
		Logger.trace(new Exception());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
