/*
 * Drives the full-screen gallery end to end under Robolectric. GalleryModule.showFullScreen asks
 * for GalleryActivity and the test starts it through JsHost. It then checks the title, indicator,
 * watermark and download button as pages change, the events sent to JavaScript, and the retIndex
 * result that resolves the promise on close.
 */
package com.renladex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.react.bridge.JavaOnlyMap;
import com.renladex.GalleryModule;
import com.renladex.GalleryPackage;
import com.renladex.R;
import com.renladex.components.ExViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import host.JsHost;

@RunWith(RobolectricTestRunner.class)
public class FullScreenGalleryTest {
    final JsHost host = new JsHost();

    /**
     * Builds a fresh module on each call, starts the activity it asked for and runs pending
     * main-loop work, so the pages exist before any check.
     */
    ActivityController<GalleryActivity> open(Object... props) {
        GalleryModule module = (GalleryModule) new GalleryPackage().createNativeModules(host).get(0);
        module.showFullScreen(JavaOnlyMap.of(props), host.promise("showFullScreen"));
        ActivityController<GalleryActivity> gallery = host.startRequested(GalleryActivity.class);
        JsHost.idle();
        return gallery;
    }

    static int visibility(GalleryActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static String text(GalleryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showFullScreenShowsPagesEmitsAndResolvesWhenClosed() throws Exception {
        // Three items opened at index 1: the indicator counts from 1, giving "2/3", and the
        // watermark takes the list entry at the same index, "mark b".
        ActivityController<GalleryActivity> gallery = open("data", List.of(host.imageSource("a"), host.imageSource("b"),
                        Map.of("uri", "content://docs/c.pdf", "type", "other")), "initialIndex", 1.0,
                "waterMarkList", List.of("mark a", "mark b"), "allowSaveImage", true, "componentId", "g1");
        GalleryActivity activity = gallery.get();
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_fullscreen_title));
        assertEquals("2/3", text(activity, R.id.tv_fullscreen_indicator));
        assertEquals("mark b", text(activity, R.id.tv_fullscreen_watermark));
        // The download button shows because allowSaveImage is set and the page is an image.
        assertEquals(View.VISIBLE, visibility(activity, R.id.iv_fullscreen_download));

        View page = shownPage(activity).requireView();
        // Images load off the main thread, so this polls up to 100 times at 20 ms each, 2 seconds
        // in all, for the progress bar to go.
        for (int i = 0; i < 100 && page.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            JsHost.idle();
        }
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.photo_view).getVisibility());
        assertNotNull(((android.widget.ImageView) page.findViewById(R.id.photo_view)).getDrawable());

        // Page 2 is an other item. The watermark list has no third entry, so the text is empty,
        // and the download button hides but keeps its space, as INVISIBLE.
        pager(activity).setCurrentItem(2, false);
        JsHost.idle();
        assertEquals("3/3", text(activity, R.id.tv_fullscreen_indicator));
        assertEquals("", text(activity, R.id.tv_fullscreen_watermark));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.iv_fullscreen_download));
        pager(activity).setCurrentItem(0, false);
        JsHost.idle();
        // Back on image 0, download emits onSaveImage for index 0.
        activity.findViewById(R.id.iv_fullscreen_download).performClick();
        activity.findViewById(R.id.rl_fullscreen_close).performClick();
        // Close finishes with the current page as retIndex, here 0.
        assertEquals(0, org.robolectric.Shadows.shadowOf(activity).getResultIntent().getIntExtra("retIndex", -1));
        // finishAndForward hands the result to the module, which resolves the promise with null.
        host.finishAndForward(gallery);
        // Opening at index 1 already emits a change from 0, because the pager starts at page 0;
        // indices arrive as doubles.
        assertEquals(List.of("onPageChanged {toIndex=1.0, componentId=g1, fromIndex=0.0}",
                "onPageChanged {toIndex=2.0, componentId=g1, fromIndex=1.0}",
                "onPageChanged {toIndex=0.0, componentId=g1, fromIndex=2.0}",
                "onSaveImage {componentId=g1, index=0.0}",
                "showFullScreen resolve [null]"), host.js);
    }

    static ViewPager2 pager(GalleryActivity activity) {
        return ((ExViewPager) activity.findViewById(R.id.view_pager)).getViewPager();
    }

    /**
     * Only the page on screen is resumed, which picks it out among the child fragments.
     */
    static Fragment shownPage(GalleryActivity activity) {
        Fragment gallery = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment page : gallery.getChildFragmentManager().getFragments()) {
            if (page.isResumed()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void chromeFollowsItemsTypesAndProps() throws Exception {
        // A single image: the footer shows, the indicator text and dots are gone, download is
        // invisible without allowSaveImage, and the watermark is empty.
        GalleryActivity single = open("data", List.of(host.imageSource("a"))).get();
        assertEquals(View.VISIBLE, visibility(single, R.id.ll_fullscreen_footer));
        assertEquals(View.GONE, visibility(single, R.id.tv_fullscreen_indicator));
        assertEquals(View.GONE, visibility(single, R.id.radio_indicator));
        assertEquals(View.INVISIBLE, visibility(single, R.id.iv_fullscreen_download));
        assertEquals("", text(single, R.id.tv_fullscreen_watermark));

        GalleryActivity hidden = open("data", List.of(host.imageSource("a"), host.imageSource("b")),
                "hiddenIndicator", true).get();
        assertEquals(View.GONE, visibility(hidden, R.id.tv_fullscreen_indicator));

        GalleryActivity tapped = open("data", List.of(host.imageSource("a"), host.imageSource("b")),
                "initialIndex", 1.0).get();
        // A tap on the photo closes the gallery and returns the shown index, 1.
        shownPage(tapped).requireView().findViewById(R.id.photo_view).performClick();
        assertTrue(tapped.isFinishing());
        assertEquals(1, org.robolectric.Shadows.shadowOf(tapped).getResultIntent().getIntExtra("retIndex", -1));
    }
}
