/*
 * Exposes a React Native module that opens a full-screen gallery activity and reports back when it
 * closes. showFullScreen turns the JS map into a serializable Props, starts the activity for
 * result and keeps the promise. The activity event listener resolves that promise when a result
 * with the matching request code arrives. The module also subscribes to a shared event bus and
 * forwards each GalleryActivityEvent to JavaScript.
 */
package com.renladex;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.common.eventbus.Subscribe;
import com.renladex.event.EventBus;
import com.renladex.event.GalleryActivityEvent;
import com.renladex.model.PropsModel;
import com.renladex.ui.GalleryActivity;
import com.renladex.utils.RNHelper;
import com.renladex.utils.TransformUtils;

public class GalleryModule extends ReactContextBaseJavaModule {
    private static final String NAME = "NirvanaGallery";
    private static final String TAG = "GalleryModule";
    private static final int REQUEST_CODE_GALLERY_ACTIVITY = 28478;
    /**
     * Pending promise for the open full-screen activity, or null when none is waiting. A second
     * showFullScreen call overwrites it without settling the earlier one.
     */
    private Promise showFullscreenFinishCallback;


    public GalleryModule(ReactApplicationContext reactContext) {
        super(reactContext);

        reactContext.addActivityEventListener(new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
                // Resolves with null whatever the resultCode, so a cancelled close and a normal
                // close both settle the promise. Clearing it afterwards stops a later result from
                // resolving it again.
                if (requestCode == REQUEST_CODE_GALLERY_ACTIVITY) {
                    if (showFullscreenFinishCallback != null) {
                        showFullscreenFinishCallback.resolve(null);
                        showFullscreenFinishCallback = null;
                    }
                }
            }
        });

        // After this, onGalleryActivityEvent receives each GalleryActivityEvent posted to the
        // shared bus.
        EventBus.getInstance().register(this);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void showFullScreen(ReadableMap readableMap, Promise showFullscreenFinishCallback) {
        PropsModel.Props props = TransformUtils.readableMap2Object(readableMap, PropsModel.Props.class);
        ReactApplicationContext context = getReactApplicationContext();
        Intent intent = new Intent(context, GalleryActivity.class);
        // Props is Serializable, so the whole snapshot travels as one intent extra.
        intent.putExtra(C.ARG_PROPS, props);

        Activity activity = context.getCurrentActivity();
        // Rejects before the promise is stored, so a failed call leaves any pending promise in
        // place.
        if (activity == null) {
            showFullscreenFinishCallback.reject("no_activity", "No activity is in the foreground");
            return;
        }
        this.showFullscreenFinishCallback = showFullscreenFinishCallback;
        activity.startActivityForResult(intent, REQUEST_CODE_GALLERY_ACTIVITY, null);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The bus outlives this module, so a reloaded context's new module does not get its
        // events twice.
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onGalleryActivityEvent(GalleryActivityEvent event) {
        // Sends the bus event's name and args to JavaScript through the current React context.
        RNHelper.dispatchEvent(getReactApplicationContext(), event.event, event.args);
    }
}
