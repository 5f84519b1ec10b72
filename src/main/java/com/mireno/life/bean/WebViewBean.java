/*
 * Carries a name, a content string and an integer sid.
 */
package com.mireno.life.bean;

public class WebViewBean extends BaseBean {
	private static final long serialVersionUID = -5583076686655635605L;
	public String name;
	
    public String content;
    
    public int sid;
}
