package com.mireno.life.event;

/**
 * Posted by PushReceiver after a new push client id has been stored. Declares no fields or
 * methods.
 */
public final class PushIdChangedEvent {
}
