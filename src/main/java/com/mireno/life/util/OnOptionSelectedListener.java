/*
 * Receives the zero-based position of the list dialog row that was tapped.
 */
package com.mireno.life.util;

public interface OnOptionSelectedListener
{
    public abstract void onSelected(int i);
}
