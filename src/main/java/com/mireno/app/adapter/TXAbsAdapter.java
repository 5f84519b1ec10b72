/*
 * Base list adapter that keeps the context, a LayoutInflater made from it and the shared image
 * loader for subclasses, which still implement BaseAdapter's item methods such as getCount and
 * getView.
 */
package com.mireno.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @类名: TXAbsAdapter
 * @功能描述: 基础适配器
 * 
 */
public abstract class TXAbsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	public ImageLoader imageLoader;

	public final LayoutInflater getInflater() {
		return inflater;
	}

	public final Context getContext() {
		return context;
	}

	public TXAbsAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
	}

}
