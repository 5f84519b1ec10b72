/*
 * Carries bank name, account holder, card number and ID number as strings.
 */
package com.mireno.life.bean;

public class BankAccountBean extends BaseBean{
	private static final long serialVersionUID = 1L;

	public String bankname;
	public String bankaccount;
	public String cardno;
	public String idnumber;
}
