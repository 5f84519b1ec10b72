/*
 * Text watcher that checks the typed receive amount against a lower bound (payModeId) and an upper
 * bound (payTypeId). It recolours the field, turns the pay button on or off, and shows a toast
 * when a limit is crossed.
 */
package com.mireno.life.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;

import com.mireno.life.R;
import com.mireno.life.util.ToastUtil;

final class ReceiveMoneyAmountWatcher implements TextWatcher
{
    final ReceiveMoneyActivity activity;

    ReceiveMoneyAmountWatcher(final ReceiveMoneyActivity activity)
    {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s)
    {}

    public final void beforeTextChanged(CharSequence s, int start, int count,
        int after)
    {}

    @SuppressLint("ResourceAsColor")
    public final void onTextChanged(CharSequence s, int start, int before,
        int count)
    {
        // The typographic minus sign is swapped for an ASCII hyphen so that Float.parseFloat
        // accepts negative input.
        final String keyword = s.toString().replace("−", "-");
        // If parsing fails, amount stays at -1. This happens for empty text, for example, because
        // Float.parseFloat("") throws.
        float amount = -1;
        try
        {
            amount = Float.parseFloat(keyword);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        // With payModeId 1 and payTypeId 5000: "0.5" or empty text disables the button here,
        // "6000" hits the next branch, and "100" enables the button.
        if (amount <= activity.payModeId)
        {
            activity.amountEdit.setTextColor(activity.getResources().getColor(R.color.text_small_deep));
            activity.payButton.setEnabled(false);
            // The toast about the minimum amount appears only while resetPending is true. The
            // maximum-amount toast below has no such condition.
            if (activity.resetPending)
                ToastUtil.show("单笔收款金额不能小于" + activity.payModeId + "元");
        }
        else if (amount > activity.payTypeId)
        {
            activity.amountEdit.setTextColor(activity.getResources().getColor(R.color.text_small_deep));
            activity.payButton.setEnabled(false);
            // This toast appears on each text change that leaves the amount above payTypeId.
            ToastUtil.show("单笔收款金额不能超过" + activity.payTypeId + "元");
        }
        else
        {
            activity.amountEdit.setTextColor(activity.getResources().getColor(
                R.color.text_small_light));
            // Only amounts strictly above payModeId and at most payTypeId enable the pay button.
            activity.payButton.setEnabled(true);
        }
    }
}
