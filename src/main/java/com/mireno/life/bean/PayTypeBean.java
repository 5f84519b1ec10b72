package com.mireno.life.bean;

public class PayTypeBean extends BaseBean {

	private static final long serialVersionUID = 6514516259468972185L;
	
	public String id;
	public String name;
	
	//支付方式状态 0表示不可用 1可用
	public int balacepay;
	//是否使用积分的兑换 0表示未使用 非0表示使用
	public int usepoint;
	public boolean isSelected = false;
}
