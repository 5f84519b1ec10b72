/*
 * Increments a hot product's selected quantity on a plus press, bounded by the stock, limit and
 * minimum parsed from the bean's strings, and shows either the new value or a toast.
 */
package com.mireno.life.adapter;

import android.view.View;
import android.widget.TextView;

import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.util.ToastUtil;

/**
 * 热卖商品+事件监听
 * 
 */
final class PurchaseNumClickListener implements View.OnClickListener {

    PurchaseHotProductAdapter adapter;
    PurchaseHotProductBean product;
    TextView countView;

    PurchaseNumClickListener(PurchaseHotProductAdapter adapter, PurchaseHotProductBean product, TextView countView) {
        this.adapter = adapter;
        this.product = product;
        this.countView = countView;
    }

    public void onClick(View v) {
        int stock, limitamount, minamount;
        // 库存
        try {
            // Any unparsable value falls back to 0; a limit of 0 then makes every press that
            // passes the stock check show the limit message.
            stock = Integer.parseInt(product.getStock());
        } catch (Exception e) {
            e.printStackTrace();
            stock = 0;
        }
        // 上限
        try {
            limitamount = Integer.parseInt(product.getLimitamount());
        } catch (Exception e) {
            e.printStackTrace();
            limitamount = 0;
        }
        // 最小值
        try {
            minamount = Integer.parseInt(product.getMinamount());
        } catch (Exception e) {
            e.printStackTrace();
            minamount = 0;
        }
        // Example with stock 10, limit 5 and minimum 3: from 0 the count jumps to 3, then goes to
        // 4 and then 5, and the next press is refused by the limit; stock 2 with minimum 3 is
        // refused as out of stock.
        if (product.selectedNum < stock && minamount <= stock) {
            if (product.selectedNum < limitamount) {
                if (product.selectedNum < minamount) {// 数量小于最小 设置为最小值
                    product.selectedNum = minamount;
                } else {
                    product.selectedNum++;
                }
                countView.setText("" + product.selectedNum);
            } else {
                ToastUtil.show("选择货物数量不能超过上限！");
            }
        } else {
            ToastUtil.show("此货物库存不足!");
        }
    }

}
