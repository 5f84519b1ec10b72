/*
 * Holds errcode and errmsg, but does not extend BaseBean and is not Serializable.
 */
package com.mireno.life.bean;

public class CrashBean{
	public String errcode;
	public String errmsg;
}
