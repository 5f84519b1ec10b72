/*
 * Confirms a quantity chosen in a dialog. It parses the count text into the hot product, caches
 * the product in the application, posts a ConfigHolder event on the default EventBus, and hands
 * the dialog and product to PurchaseHotProductAdapter.onProductConfirmed.
 */
package com.mireno.life.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.mireno.life.LiftApplication;
import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.event.ConfigHolder;

import de.greenrobot.event.EventBus;

/**
 * 确定点击事件
 * 
 */
final class PurchaseConfirmClickListener implements View.OnClickListener {
    PurchaseHotProductAdapter adapter;
    TextView countView;
    PurchaseHotProductBean product;
    Dialog dialog;

    PurchaseConfirmClickListener(PurchaseHotProductAdapter adapter,
            TextView countView, PurchaseHotProductBean product, Dialog dialog) {
        this.adapter = adapter;
        this.countView = countView;
        this.product = product;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // The count text must hold a plain integer, else parseInt throws NumberFormatException and
        // nothing is stored.
        int num = Integer.parseInt(countView.getText().toString().trim());
        product.setSelectedNum(num);
        LiftApplication.getInstance().cacheHotProduct(product);
        ConfigHolder config = new ConfigHolder();
        EventBus.getDefault().post(config);
        PurchaseHotProductAdapter.onProductConfirmed(dialog, product);
    }
}
