package com.mireno.life.event;

/**
 * Posted by SplashActivity once the device has been activated. Declares no fields or methods.
 */
public final class DeviceActivatedEvent {
}
