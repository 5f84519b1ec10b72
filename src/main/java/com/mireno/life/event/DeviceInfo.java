/*
 * Empty final class; it declares no state and no behavior at all.
 */
package com.mireno.life.event;

public final class DeviceInfo {
}
