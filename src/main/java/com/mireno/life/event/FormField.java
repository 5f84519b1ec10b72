/*
 * Plain holder pairing a public name string with an enabled flag.
 */
package com.mireno.life.event;

public final class FormField {
	public String name;
	public boolean enabled;
}
