/*
 * Plugs the gallery into React Native: each call builds a fresh module or view manager bound to
 * the given context and returns it as a one-element list.
 */
package com.renladex;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the NirvanaGallery module and the GalleryView view.
 */
public class GalleryPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The tests take this module as element 0 and call showFullScreen on it.
        return Collections.singletonList(new GalleryModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.singletonList(new GalleryViewManager(reactContext));
    }
}
