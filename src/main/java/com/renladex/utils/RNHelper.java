/*
 * Sends a named native event with a map payload to JavaScript; in the tests the gallery's
 * onPageChanged and onItemPress events reach listeners this way.
 */
package com.renladex.utils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNHelper {
    /**
     * Emits a device event that JavaScript receives through DeviceEventEmitter.addListener(name).
     */
    public static void dispatchEvent(ReactContext context, String name, WritableMap args) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, args);
    }
}
