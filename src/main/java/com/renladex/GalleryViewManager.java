/*
 * Registers the GalleryView native component with React Native and maps its JS props onto view
 * setters. Array props are first converted into Java lists. After each update transaction, the
 * manager posts a task that passes the current activity's support FragmentManager and the view's
 * id to the view's createFragment. Dropping the view calls its onDestroy.
 */
package com.renladex;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.renladex.model.GallerySource;
import com.renladex.ui.GalleryView;
import com.renladex.utils.TransformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Needed because MapBuilder is used through raw types and the exported constants map is returned
 * raw.
 */
@SuppressWarnings("unchecked")
public class GalleryViewManager extends SimpleViewManager<GalleryView> {
    public static final String REACT_CLASS = "GalleryView";
    private final ReactApplicationContext reactContext;

    public GalleryViewManager(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Maps the native topChange event to the JS onChange prop in the bubbling phase.
        return MapBuilder.builder()
                .put(
                        "topChange",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onChange")))
                .build();
    }

    @Override
    @NonNull
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    @NonNull
    public GalleryView createViewInstance(@NonNull ThemedReactContext context) {
        return new GalleryView(context);
    }

    @Override
    protected void onAfterUpdateTransaction(@NonNull GalleryView v) {
        super.onAfterUpdateTransaction(v);
        // Runs after every props update, not just the first. The zero-delay post defers
        // createFragment to a later pass of the view's message queue, so the props set in this
        // batch are already applied.
        v.postDelayed(() -> createFragment(v), 0);
    }

    private void createFragment(GalleryView v) {
        // The host activity must be a FragmentActivity and must be non-null when the posted task
        // runs, or this cast or call fails.
        FragmentManager fm = ((FragmentActivity) reactContext.getCurrentActivity()).getSupportFragmentManager();
        v.createFragment(fm, v.getId());
    }

    @Override
    public void onDropViewInstance(@NonNull GalleryView view) {
        super.onDropViewInstance(view);
        view.onDestroy();
    }

    @ReactProp(name = "data")
    public void setData(GalleryView v, ReadableArray data) {
        // Each JS array element becomes a GallerySource through TransformUtils before the list
        // reaches the view.
        List<GallerySource> list = TransformUtils.readableArray2listObject(data, GallerySource.class);
        v.setData(list);
    }

    @ReactProp(name = "initialIndex")
    public void setInitialIndex(GalleryView v, int index) {
        v.setInitialIndex(index);
    }

    @ReactProp(name = "autoPlayDuration")
    public void setAutoPlayDuration(GalleryView v, int seconds) {
        v.setAutoPlayDuration(seconds);
    }

    @ReactProp(name = "autoFullScreen")
    public void setAutoFullScreen(GalleryView v, boolean b) {
        v.setAutoFullScreen(b);
    }

    @ReactProp(name = "allowSaveImage")
    public void setAllowSaveImage(GalleryView v, boolean b) {
        v.setAllowSaveImage(b);
    }

    @ReactProp(name = "currentPageIndicatorTintColor")
    public void setCurrentPageIndicatorTintColor(GalleryView v, String color) {
        v.setCurrentPageIndicatorTintColor(color);
    }

    @ReactProp(name = "pageIndicatorTintColor")
    public void setPageIndicatorTintColor(GalleryView v, String color) {
        v.setPageIndicatorTintColor(color);
    }

    @ReactProp(name = "hiddenIndicator")
    public void setHiddenIndicator(GalleryView v, boolean b) {
        v.setHiddenIndicator(b);
    }

    @ReactProp(name = "waterMarkList")
    public void setWaterMarkList(GalleryView v, ReadableArray array) {
        // A null array, as sent when the prop is unset, becomes an empty list, so the view is
        // always given a list.
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getString(i));
            }
        }
        v.setWaterMarkList(list);
    }

    @ReactProp(name = "componentId")
    public void setComponentId(GalleryView v, String id) {
        v.setComponentId(id);

    }
}
