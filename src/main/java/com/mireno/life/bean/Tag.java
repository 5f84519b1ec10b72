package com.mireno.life.bean;

/**
 * A storehouse tag; isSelected is the list's own state, not read from the reply.
 */
public class Tag {

	public int id;
	public String name;
	public boolean isSelected = false;
}
