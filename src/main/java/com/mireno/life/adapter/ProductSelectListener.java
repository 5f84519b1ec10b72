package com.mireno.life.adapter;

import android.view.View;

/**
 * 商品选择事件监听器
 *
 */
public interface ProductSelectListener {
	
	/**
	 * 处理选中商品后的动作
	 * @param v 点击的radiobutton，其tag中保存了被选中商品的信息
	 */
	public void onViewClicked(View v);
}
