/*
 * Lists tags with a radio button and keeps one chosen position in checkedStates, keyed by position
 * string. getView seeds a row's state from the tag's isSelected the first time it is drawn. A tap
 * on the radio button goes to TagItemClickListener, which only reselects; a tap on the row goes to
 * TagSelectClickListener, which reselects and also calls listener.onTagSelected.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.Tag;

import java.util.HashMap;
import java.util.List;

public final class TagListAdapter extends TXAbsAdapter {

	private List<Tag> tags;

	/**
	 * Keys are positions as strings; a missing key means the row has not been drawn yet.
	 */
	HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();

	/**
	 * Called only by TagSelectClickListener, which doesn't check it for null.
	 */
	TagSelectListener listener;

	public TagListAdapter(Context context, List<Tag> tags,
			TagSelectListener listener) {
		super(context);
		this.tags = tags;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return tags != null ? tags.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return tags != null ? tags.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagViewHolder holder = null;
		if (convertView == null) {
			holder = new TagViewHolder(this);

			convertView = getInflater().inflate(
					R.layout.purchase_result_popup_filter_item, null);

			holder.name = (TextView) convertView.findViewById(R.id.tag_name);
			holder.radio = (RadioButton) convertView
					.findViewById(R.id.tag_selector);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.container);

			convertView.setTag(holder);
		} else {
			holder = (TagViewHolder) convertView.getTag();
		}

		Tag tag = tags.get(position);

		holder.name.setText(tag.name);

		// The row container reports the selection to the listener, while the radio button below
		// only changes the checked state.
		holder.container.setOnClickListener(new TagSelectClickListener(this,
				position));
		
		holder.radio.setOnClickListener(new TagItemClickListener(this,position));

		// Seeding example: with isSelected true, false, true for rows 0 to 2, each drawn once,
		// rows 0 and 2 are stored and shown checked and row 1 unchecked, since there is no check
		// for an existing true here.
		if (checkedStates.get(String.valueOf(position)) != null
				&& checkedStates.get(String.valueOf(position)) == true) {
			holder.radio.setChecked(true);
		} else if (checkedStates.get(String.valueOf(position)) == null
				&& tags.get(position).isSelected) {
			checkedStates.put(String.valueOf(position), true);
			holder.radio.setChecked(true);
		} else if (checkedStates.get(String.valueOf(position)) == null
				&& !tags.get(position).isSelected) {
			checkedStates.put(String.valueOf(position), false);
			holder.radio.setChecked(false);
		} else {
			checkedStates.put(String.valueOf(position), false);
			holder.radio.setChecked(false);
		}

		return convertView;
	}

}
