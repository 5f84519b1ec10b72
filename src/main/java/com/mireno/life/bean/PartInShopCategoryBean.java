/*
 * Carries a list of CategorylistBean entries.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class PartInShopCategoryBean extends BaseBean {

	public ArrayList<CategorylistBean> categorylist;
}
