/*
 * Holder exposing one public Integer list, null until a caller assigns it.
 */
package com.mireno.life.event;

import java.util.ArrayList;

public final class IntegerList {
	public ArrayList<Integer> numbers;
}
