/*
 * Base for the beans: it adds errcode and errmsg fields and makes each subclass Serializable.
 */
package com.mireno.life.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String errcode;
	public String errmsg;
}
