/*
 * Holder for a single public value string, null until it is assigned.
 */
package com.mireno.life.event;

public final class TextValue {
	public String value;
}
