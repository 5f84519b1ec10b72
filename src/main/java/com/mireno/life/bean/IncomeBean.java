/*
 * Carries one income entry with total, pagecount, price, name, time and show as strings.
 */
package com.mireno.life.bean;

/**
 * Here show is a String, unlike the int show in the account beans.
 */
public class IncomeBean extends BaseBean {
	private static final long serialVersionUID = 6514516259468972185L;
	 public String total;
	 public String pagecount;
	 public String price;
	 public String name;
	 public String time;
	 public String show;
	 
}
