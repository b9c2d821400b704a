/*
 * Payload posted on the event bus: an event name and its arguments for JavaScript.
 */
package com.renladex.event;

import com.facebook.react.bridge.WritableMap;

public class GalleryActivityEvent {
    public String event;
    public WritableMap args;
}
