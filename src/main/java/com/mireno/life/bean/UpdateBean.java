/*
 * Carries update details; update is a Boolean object, so it can be null, unlike the int
 * updatetype.
 */
package com.mireno.life.bean;

public class UpdateBean extends BaseBean {
	private static final long serialVersionUID = -7012909039599028638L;
    public int updatetype;
    public Boolean update;
    public String url;
    public String version;
    public String desc;
	
}
