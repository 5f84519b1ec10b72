/*
 * Carries one message's title, content, id, time, URL, type and totalcount as strings.
 */
package com.mireno.life.bean;

public class MessageBean extends BaseBean{

	private static final long serialVersionUID = -494803993493658470L;
	
	public String title;
	public String content;
	public String id;
	public String msgtime;
	public String url;
	public String msgtype;
	public String totalcount;
	
}
