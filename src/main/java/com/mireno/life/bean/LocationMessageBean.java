/*
 * Carries a longitude and latitude pair, both stored as strings.
 */
package com.mireno.life.bean;

public class LocationMessageBean extends BaseBean{

	public String lng;
	public String lat;
}
