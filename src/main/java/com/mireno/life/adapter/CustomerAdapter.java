/*
 * Lists customers, with each row showing an avatar loaded from headimgurl and the nickname. The
 * value given to setType picks the row layout when a row is first inflated. Rows are recycled
 * through a CustomerViewHolder kept in the view's tag. Avatars load through the inherited
 * imageLoader, with default_avatar as the stub, empty-URL and failure image.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.CustomerBean;

import java.util.ArrayList;

public final class CustomerAdapter extends TXAbsAdapter {
	/**
	 * Avatars are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
	 * pixel and drops alpha.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = 
			new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_avatar)
			.showImageForEmptyUri(R.drawable.default_avatar)
			.showImageOnFail(R.drawable.default_avatar).cacheInMemory()
			.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Only the value 2 changes anything: it selects customer_avatar_item, and every other value
	 * uses customer_item.
	 */
	private int type = 0;
	private ArrayList<CustomerBean> customers = null;

	public CustomerAdapter(Context context, ArrayList<CustomerBean> customers) {
		super(context);
		this.customers = customers;
	}

	public final void setType(int type) {
		this.type = type;
	}

	@Override
	public final int getCount() {
		return this.customers != null ? this.customers.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return this.customers != null ? this.customers.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View converView, ViewGroup parent) {
		CustomerViewHolder holder = null;
		if (converView == null) {
			holder = new CustomerViewHolder(this);
			// The layout is chosen only when converView is null. Calling setType after rows exist
			// therefore leaves recycled rows in the old layout, and only newly inflated rows use
			// the new one.
			if (this.type == 2) {
				converView = this.getInflater().inflate(R.layout.customer_avatar_item, null);
			} else {
				converView = this.getInflater().inflate(R.layout.customer_item, null);
			}
			holder.avatar = ((ImageView) converView.findViewById(R.id.avatar));
			holder.nicknameView = ((TextView) converView.findViewById(R.id.nickname));
			converView.setTag(holder);
		} else {
			holder = (CustomerViewHolder) converView.getTag();
		}
		this.imageLoader.displayImage(this.customers.get(position).headimgurl, holder.avatar, this.imageOptions);
		holder.nicknameView.setText(this.customers.get(position).nickname);
		return converView;
	}
}
