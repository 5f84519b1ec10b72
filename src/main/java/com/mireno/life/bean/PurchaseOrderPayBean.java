/*
 * Holds the string parameters of a payment request: the app and partner ids, prepay id, nonce,
 * timestamp and signature.
 */
package com.mireno.life.bean;

public class PurchaseOrderPayBean extends BaseBean {
	private static final long serialVersionUID = 9160590652845881541L;
	public String appid;
	public String noncestr;
	public String partnerid;
	public String prepayid;
	public String timestamp;
	public String sign;
}
