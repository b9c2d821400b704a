/*
 * Stands in for React Native's running context in tests. It is built on the Robolectric
 * application, sets up an AppCompatActivity as its current activity, and registers itself as
 * App.current. Events emitted through getJSModule and every promise call are appended as text to
 * js, where callers read them in order. startRequested builds the activity that the host activity
 * was asked to start for a result, and finishAndForward closes it and feeds its result to the
 * context's listeners. idle drains the main looper so that posted work runs.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The React Native app's part: a ReactApplicationContext whose current activity is an
 * AppCompatActivity, a JS side that records what reaches it, and a host activity that forwards
 * activity results.
 */
public class JsHost extends ReactApplicationContext {
    /** Each event and each promise outcome that reached JavaScript, in order. */
    public final List<String> js = new ArrayList<>();
    public final AppCompatActivity activity;

    public JsHost() {
        super(RuntimeEnvironment.getApplication());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup, because AppCompatActivity throws while creating its
        // views without an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        activity = controller.setup().get();
        // Marks the context as resumed with this activity, which makes it the current activity
        // that modules see.
        onHostResume(activity);
        App.current = this;
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Every requested JS module gets this emitter, so asking for any other interface makes the
        // cast throw; each emit is recorded as the event name, a space, and the data's text.
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> js.add(name + " " + data);
        return jsInterface.cast(emitter);
    }

    public Promise promise(String name) {
        return (Promise) Proxy.newProxyInstance(getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> js.add(name + " " + method.getName() + " " + Arrays.toString(args)));
    }

    /** Starts the activity that the host activity was last asked to start for a result. */
    public <T extends Activity> ActivityController<T> startRequested(Class<T> type) {
        // Only peeks, so the request stays queued for finishAndForward to consume; if nothing was
        // started for a result, the request is null and this throws.
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        return Robolectric.buildActivity(type, request.intent).setup();
    }

    /** Finishes the started activity and hands its result on, as a React Native activity does. */
    public void finishAndForward(ActivityController<?> started) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity a = started.get();
        // Skipped when the activity already finished itself, for example after its close button
        // was clicked.
        if (!a.isFinishing()) {
            a.finish();
        }
        ShadowActivity shadow = shadowOf(a);
        started.pause().stop().destroy();
        // The request code comes from the recorded start, so a listener can match the result to
        // its own request.
        onActivityResult(activity, request.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** A JS source for a small PNG file that this writes. */
    public Map<String, Object> imageSource(String name) throws IOException {
        File file = new File(getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Map.of("uri", Uri.fromFile(file).toString(), "type", "image");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
