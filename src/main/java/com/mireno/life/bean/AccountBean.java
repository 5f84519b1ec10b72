package com.mireno.life.bean;

public class AccountBean extends BaseBean {

	private static final long serialVersionUID = 6514516259468972185L;
	
	//账单的时间
	public String time;
	//账单的内容
	public String name;
	//账单的金额
	public String price;
	//账单明细的条数
	public String totalcount;
	public int show;//是否显示账单  0：不显示  非0：显示
	
}
