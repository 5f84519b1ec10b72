package com.mireno.life.event;

/**
 * The activities import com.mireno.life.AppConstants, not this class.
 */
public final class AppConstants {
}
