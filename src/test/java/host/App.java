/*
 * An Application whose ReactHost is a dynamic proxy: getCurrentReactContext returns current, and
 * every other proxied method returns null, as getReactNativeHost does.
 */
package host;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;

import java.lang.reflect.Proxy;

/**
 * The React Native app's Application: its ReactHost hands out the running ReactContext.
 */
public class App extends Application implements ReactApplication {
    /**
     * Set by each JsHost constructor, so the last context built is the one handed out.
     */
    static ReactContext current;

    @Override
    public ReactNativeHost getReactNativeHost() {
        return null;
    }

    @Override
    public ReactHost getReactHost() {
        return (ReactHost) Proxy.newProxyInstance(getClassLoader(), new Class<?>[]{ReactHost.class},
                (proxy, method, args) -> method.getName().equals("getCurrentReactContext") ? current : null);
    }
}
