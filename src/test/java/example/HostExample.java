/*
 * Drives both packages' native modules the way a JavaScript app would, inside one Robolectric
 * test, and prints each step followed by everything that reached the recording JS side during it.
 * Modules from both packages go into one list and are looked up by the name they report. Each step
 * runs an action, drains the main looper so posted work and events land, and then prints only the
 * new entries of host.js. The full-screen gallery is opened through its module, built from the
 * intent that the host activity recorded, and closed so that its result travels back through
 * finishAndForward.
 */
package example;

import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.renladex.GalleryModule;
import com.renladex.GalleryPackage;
import com.renladex.GalleryViewManager;
import com.renladex.R;
import com.renladex.components.ExViewPager;
import com.renladex.components.RadioIndicator;
import com.renladex.ui.GalleryActivity;
import com.renladex.ui.GalleryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.solbedor.mobile.tecent.huiyan.TencentFaceAdvModule;
import cn.solbedor.mobile.tecent.huiyan.TencentWillPackage;
import host.JsHost;

/**
 * The React Native app's part, under Robolectric: it registers both packages, calls what
 * JavaScript would, and prints what reaches JavaScript. Run: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    final JsHost host = new JsHost();
    final List<NativeModule> modules = new ArrayList<>();
    /**
     * Counts the host.js entries already printed; step advances it so that each entry prints
     * exactly once.
     */
    int printed;

    void step(String what, Runnable run) {
        System.out.println(what);
        run.run();
        // Idling before printing lets posted callbacks run, so their events show under this step
        // rather than the next one.
        JsHost.idle();
        for (; printed < host.js.size(); printed++) {
            System.out.println("  JS receives " + host.js.get(printed));
        }
    }

    NativeModule module(String name) {
        // Throws NoSuchElementException if no module has that name; if two share a name, the one
        // registered first wins, so TencentWillPackage's modules come before the gallery's.
        return modules.stream().filter(m -> m.getName().equals(name)).findFirst().get();
    }

    @Test
    public void run() throws Exception {
        GalleryPackage gallery = new GalleryPackage();
        modules.addAll(new TencentWillPackage().createNativeModules(host));
        modules.addAll(gallery.createNativeModules(host));
        // Assumes the gallery package's first view manager is a GalleryViewManager; the cast
        // throws otherwise.
        GalleryViewManager viewManager = (GalleryViewManager) gallery.createViewManagers(host).get(0);
        // Two image sources backed by real PNG files, and one entry of another type whose uri is
        // used later to find its page by text.
        List<Object> photos = List.of(host.imageSource("sunrise"), host.imageSource("harbour"),
                Map.of("uri", "content://docs/notes.pdf", "type", "other"));

        step("JS calls NirvanaGallery.showFullScreen", () -> ((GalleryModule) module("NirvanaGallery")).showFullScreen(
                JavaOnlyMap.of("data", photos, "waterMarkList", List.of("(c) sunrise", "(c) harbour"),
                        "allowSaveImage", true, "componentId", "full"), host.promise("showFullScreen")));
        // Must follow showFullScreen, because it builds the activity from the start request that
        // call left on the host activity.
        ActivityController<GalleryActivity> full = host.startRequested(GalleryActivity.class);
        step("The user pages on", () -> ((ExViewPager) full.get().findViewById(R.id.view_pager)).getViewPager().setCurrentItem(1, false));
        step("The user taps download", () -> full.get().findViewById(R.id.iv_fullscreen_download).performClick());
        step("The user closes the gallery", () -> {
            full.get().findViewById(R.id.rl_fullscreen_close).performClick();
            // Consumes the recorded request and passes the gallery's result code and intent to the
            // context's activity-result listeners.
            host.finishAndForward(full);
        });

        step("JS renders <GalleryView data initialIndex={1} autoFullScreen={false} componentId=\"embedded\"/>", () -> {
            // React Native gives the created view the tag 11 as its id, and the lookup below
            // relies on that; numbers such as initialIndex are doubles, as JavaScript sends them.
            View view = viewManager.createView(11, new ThemedReactContext(host, host.activity), new ReactStylesDiffMap(
                    JavaOnlyMap.of("data", JavaOnlyArray.from(photos), "initialIndex", 1.0, "autoFullScreen", false,
                            "componentId", "embedded", "currentPageIndicatorTintColor", "#FF0000")), null, null);
            // Attaching the view to the activity is what lets findViewById reach it.
            host.activity.setContentView(view);
        });
        GalleryView view = (GalleryView) host.activity.findViewById(11);
        step("The user taps the third dot", () ->
                ((RadioIndicator) view.findViewById(R.id.radio_indicator)).getContainer().getChildAt(2).performClick());
        step("The user taps the page", () -> {
            ArrayList<View> pages = new ArrayList<>();
            // Collects views whose shown text contains the uri, ignoring case; pages.get(0) throws
            // if none matches.
            view.findViewsWithText(pages, "content://docs/notes.pdf", View.FIND_VIEWS_WITH_TEXT);
            pages.get(0).performClick();
        });

        // Supplies all seven values that the stub login checks for.
        step("JS calls TencentFace.init", () -> ((TencentFaceAdvModule) module("TencentFace")).init(JavaOnlyMap.of(
                "orderNo", "order-1", "appid", "app-1", "apiVersion", "1.0.0", "nonce", "nonce-1", "userid", "user-1",
                "sign", "sign-1", "licence", "licence-1"), host.promise("TencentFace.init")));
    }
}
