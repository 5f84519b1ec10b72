/*
 * Holder for one public label string, null until something assigns it.
 */
package com.mireno.life.event;

public final class LabelHolder {
	public String label;
}
