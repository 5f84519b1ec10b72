/*
 * Backs a single-choice list of ShopHoursBean rows, each showing a name, a description and a radio
 * button. Which row is checked lives in checkedStates, keyed by the position as a string. getView
 * seeds it from the beans' isChecked flags on first bind, and getSelectedItem reads it back. Row
 * and radio clicks go to listener objects given this adapter and the position. showBusyTimesDialog
 * builds a two-picker time dialog for a bean and hands the pickers, the bean and the dialog to a
 * confirm listener.
 */
package com.mireno.life.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.ShopHoursBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class BusyTimesListAdapter extends TXAbsAdapter {

	/**
	 * Maps a position string to a checked flag; only true or false is stored, so a present key
	 * never unboxes a null.
	 */
	HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
	Context context;

	public BusyTimesListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Set only by the two-argument constructor; getCount, getItem and getView read it without a
	 * null check.
	 */
	private ArrayList<ShopHoursBean> hours;

	public BusyTimesListAdapter(Context context, ArrayList<ShopHoursBean> hours) {
		super(context);
		this.hours = hours;
		this.context = context;
	}

	String pendingKey;
	String selectedKey;

	// Shows a dialog to pick the start and end time of a busy period,
	// preset from the "HH:mm-HH:mm" description of the bean
	static void showBusyTimesDialog(BusyTimesListAdapter adapter, ShopHoursBean bean) {
		String desc = bean.desc;
		Dialog dialog = new Dialog(adapter.context, R.style.BusyTimesDialog);
		dialog.setContentView(R.layout.dialog_busy_times);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		TextView startLabel = (TextView) window.findViewById(R.id.StartTimeLabel);
		TextView endLabel = (TextView) window.findViewById(R.id.EndTimeLabel);
		startLabel.setText("开始时间");
		endLabel.setText("结束时间");
		dialog.setTitle("请选择忙碌时段");
		Button confirmButton = (Button) window.findViewById(R.id.DialogConfirm);
		// desc needs a "-" and each half needs a ":", or the indexing or parseInt throws. For
		// example "09:00-18:00" splits into {"09","00"} and {"18","00"}, giving hours 9 and 18.
		String[] times = desc.split("-");
		String[] startParts = times[0].split(":");
		String[] endParts = times[1].split(":");
		TimePicker startPicker = (TimePicker) window.findViewById(R.id.StartTimePicker);
		startPicker.setIs24HourView(true);
		startPicker.setCurrentHour(Integer.parseInt(startParts[0]));
		startPicker.setCurrentMinute(Integer.parseInt(startParts[1]));
		TimePicker endPicker = (TimePicker) window.findViewById(R.id.EndTimePicker);
		endPicker.setIs24HourView(true);
		endPicker.setCurrentHour(Integer.parseInt(endParts[0]));
		endPicker.setCurrentMinute(Integer.parseInt(endParts[1]));
		startPicker.setOnTimeChangedListener(new BusyStartTimeChangedListener(adapter));
		endPicker.setOnTimeChangedListener(new BusyEndTimeChangedListener(adapter));
		confirmButton.setOnClickListener(new BusyTimeConfirmListener(adapter,
				startPicker, endPicker, bean, dialog));
		dialog.show();
	}

	// Returns the first item whose radio button is checked
	public final ShopHoursBean getSelectedItem() {
		// HashMap iteration does not follow position order, so with more than one true entry the
		// result is whichever the map yields first; the method returns null when no entry is true.
		Set<String> keySet = checkedStates.keySet();
		ShopHoursBean selectedBean = null;
		for (String key : keySet) {
			if (checkedStates.get(key)) {
				selectedBean = (ShopHoursBean) getItem(Integer.parseInt(key));
				break;
			}
		}
		return selectedBean;
	}

	@Override
	public int getCount() {
		return hours.size();
	}

	@Override
	public Object getItem(int position) {
		return hours.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BusyTimesViewHolder holder;

		if (convertView == null) {
			holder = new BusyTimesViewHolder(this);
			convertView = getInflater().inflate(R.layout.item_button, null);
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.Layout);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.FirstText);
			holder.valueView = (TextView) convertView
					.findViewById(R.id.SecondText);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.ItemRadioButton);
			convertView.setTag(holder);
		} else {
			holder = (BusyTimesViewHolder) convertView.getTag();
		}

		ShopHoursBean bean = hours.get(position);

		holder.titleView.setText(bean.name);
		holder.valueView.setText(bean.desc);
		// A new listener is attached on every bind because a reused row view still holds the
		// listener of the position it showed before.
		View.OnClickListener listener = new BusyTimeClickListener(this, position);
		holder.radioButton.setOnClickListener(listener);

		boolean check;

		// A stored true wins. With no stored value, the bean's isChecked seeds the map unless
		// another row is already checked. Otherwise false is stored. After the first bind of a
		// position, isChecked no longer affects it.
		if (checkedStates.get(String.valueOf(position)) != null
				&& checkedStates.get(String.valueOf(position)))
			check = true;
		else if (checkedStates.get(String.valueOf(position)) == null
				&& hours.get(position).isChecked
				&& !checkedStates.containsValue(true)) {
			// For example, if rows 0 and 2 both have isChecked set, binding row 0 stores true.
			// Binding row 2 then finds a true value and stores false, so only row 0 starts
			// checked.
			checkedStates.put(String.valueOf(position), true);
			check = true;
		} else {
			checkedStates.put(String.valueOf(position), false);
			check = false;
		}
		// Set on every bind so a recycled radio button drops the state of its previous row.
		holder.radioButton.setChecked(check);

		holder.rowLayout.setOnClickListener(new ShopHoursClickListener(this,
				position, bean));

		return convertView;
	}

}
