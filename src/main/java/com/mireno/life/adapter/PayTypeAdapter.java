/*
 * Shows payment types as rows with a name and a radio button, and keeps a single selection in
 * checkedMap, keyed by row position as a string. getView fills the map lazily and makes row 0
 * checked by default. PayTypeClickListener clears every entry and marks the clicked row before
 * asking for a redraw. getSelectedPayType reads the map back and maps the checked key to its bean.
 */
package com.mireno.life.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mireno.app.adapter.TXAbsAdapter;
import com.mireno.life.R;
import com.mireno.life.bean.PayTypeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * 支付方式列表适配器
 * 
 */
public final class PayTypeAdapter extends TXAbsAdapter {

    private List<PayTypeBean> payTypes;

    public PayTypeAdapter(Context context, List<PayTypeBean> payTypes) {
        super(context);
        this.payTypes = payTypes;
    }

    /**
     * Package-private so PayTypeClickListener can rewrite it; it holds only positions already
     * drawn at least once.
     */
    HashMap<String, Boolean> checkedMap = new HashMap<String, Boolean>();

    @Override
    public int getCount() {
        return payTypes != null ? payTypes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return payTypes != null ? payTypes.get(position) : null;
    }

    public PayTypeBean getSelectedPayType() {
        PayTypeBean payType = null;
        // Returns the first checked entry found in HashMap order; the click listener leaves at
        // most one entry true. Before any row is drawn the map is empty and the result is null.
        for (Entry<String, Boolean> entry : checkedMap.entrySet()) {
            if (entry.getValue()) {
                payType = (PayTypeBean) getItem(Integer.parseInt(entry.getKey()));
                break;
            }
        }

        return payType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PayTypeViewHolder viewHolder = null;
        final PayTypeBean payType = payTypes.get(position);
        if (convertView == null) {
            viewHolder = new PayTypeViewHolder(this);
            convertView = getInflater().inflate(R.layout.layout_pay_type_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.pay_type_name);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.address_radio_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PayTypeViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(payType.name);
        viewHolder.radioButton.setOnClickListener(new PayTypeClickListener(this, position));
        boolean checked = false;
        // Three cases: a stored true stays checked; an unseen row 0 becomes the default choice and
        // is recorded; anything else, such as an unseen row 2 or a stored false, is recorded as
        // false.
        if (checkedMap.get(String.valueOf(position)) != null && checkedMap.get(String.valueOf(position))) {
            checked = true;
        } else if (checkedMap.get(String.valueOf(position)) == null && position == 0) {
            checked = true;
            checkedMap.put(String.valueOf(position), true);
        } else {
            checked = false;
            checkedMap.put(String.valueOf(position), false);
        }
        viewHolder.radioButton.setChecked(checked);

        return convertView;
    }
}
