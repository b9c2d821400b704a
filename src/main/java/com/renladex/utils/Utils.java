/*
 * Small helpers for reading colour strings and for reaching the current React Native context from
 * any Android context.
 */
package com.renladex.utils;

import android.content.Context;
import android.graphics.Color;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactHost;
import com.facebook.react.bridge.ReactContext;

import java.util.function.Consumer;

public class Utils {
    /**
     * Reads "#RRGGBB", "#AARRGGBB" or a colour name such as "red".
     */
    public static int parseColor(String colorStr) {
        // Throws IllegalArgumentException for text it cannot read; "#00FF00" gives 0xFF00FF00,
        // with the alpha set to opaque.
        return Color.parseColor(colorStr);
    }

    /**
     * Runs consumer with the app's ReactContext, or not at all while React Native has none. A page's
     * context is its host activity, so the ReactContext is reached through the application, which a
     * React Native app makes a ReactApplication.
     */
    public static void whenReactContext(Context context, Consumer<ReactContext> consumer) {
        ReactContext reactContext = null;
        // A ThemedReactContext from a view manager is itself a ReactContext and is used directly.
        if (context instanceof ReactContext) {
            reactContext = (ReactContext) context;
        } else if (context.getApplicationContext() instanceof ReactApplication) {
            ReactApplication app = (ReactApplication) context.getApplicationContext();
            ReactHost host = app.getReactHost();
            // Prefers the ReactHost; when the application returns none, the ReactNativeHost's
            // instance manager supplies the context.
            reactContext = host != null ? host.getCurrentReactContext()
                    : app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        }
        // If React Native has no context yet, the consumer is skipped without notice.
        if (reactContext != null) {
            consumer.accept(reactContext);
        }
    }
}
