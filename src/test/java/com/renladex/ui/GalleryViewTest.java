/*
 * Tests the embedded GalleryView that GalleryViewManager creates. mount builds the view from props
 * as React Native would and puts it in the host activity. The tests then check the indicator dots
 * and their colours, auto-play, the tap that opens full screen, video and other pages, and which
 * gallery releases a shared player. Every event sent to JavaScript is collected in host.js, in
 * order.
 */
package com.renladex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.renladex.C;
import com.renladex.GalleryPackage;
import com.renladex.GalleryViewManager;
import com.renladex.R;
import com.renladex.components.ExViewPager;
import com.renladex.components.RadioIndicator;
import com.renladex.model.GallerySource;
import com.renladex.player.PlayerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import host.JsHost;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewTest {
    final JsHost host = new JsHost();
    final GalleryPackage gallery = new GalleryPackage();
    final GalleryViewManager manager = (GalleryViewManager) gallery.createViewManagers(host).get(0);
    /** As the host does: the module forwards the view's events to JavaScript. */
    final List<NativeModule> modules = gallery.createNativeModules(host);
    /**
     * Replaced by every mount, so a test that mounts twice checks only the latest view.
     */
    GalleryView view;

    /** Creates the view as React Native does, with its first props, and mounts it in the activity. */
    void mount(int images, Object... props) throws Exception {
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            data.add(host.imageSource("p" + i));
        }
        mount(data, props);
    }

    void mount(List<Object> data, Object... props) {
        // Data goes in as a JavaOnlyArray under data; props follow as key, value pairs.
        List<Object> all = new ArrayList<>(List.of("data", JavaOnlyArray.from(data)));
        all.addAll(List.of(props));
        // 7 is the view's React tag; fragment() finds the gallery fragment under that tag as the
        // string "7".
        view = manager.createView(7, new ThemedReactContext(host, host.activity),
                new ReactStylesDiffMap(JavaOnlyMap.of(all.toArray())), null, null);
        host.activity.setContentView(view);
        // Runs the pending fragment transactions, so the pages exist when the caller checks.
        JsHost.idle();
    }

    GalleryFragment fragment() {
        return (GalleryFragment) host.activity.getSupportFragmentManager().findFragmentByTag("7");
    }

    RadioIndicator dots() {
        return view.findViewById(R.id.radio_indicator);
    }

    int dotColor(int i) {
        // Each dot is an ImageView whose GradientDrawable holds its colour.
        ImageView dot = (ImageView) dots().getContainer().getChildAt(i);
        return ((GradientDrawable) dot.getDrawable()).getColor().getDefaultColor();
    }

    Fragment shownPage() {
        for (Fragment page : fragment().getChildFragmentManager().getFragments()) {
            if (page.isResumed()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    void tapShownPage() {
        // R.id.iv is the image page's picture, which takes the tap.
        shownPage().requireView().findViewById(R.id.iv).performClick();
    }

    @Test
    public void propsShowPagesAndDotsThatMoveThePagerAndEmit() throws Exception {
        // Three images opened at index 1, green for the other dots and red for the current one;
        // both colours come back opaque, with 0xFF as alpha.
        mount(3, "initialIndex", 1.0, "pageIndicatorTintColor", "#00FF00", "currentPageIndicatorTintColor", "#FF0000",
                "autoFullScreen", false, "componentId", "v1");
        assertEquals(1, fragment().getCurrentItem());
        assertEquals(View.VISIBLE, dots().getVisibility());
        assertEquals(3, dots().getContainer().getChildCount());
        assertEquals(0xFFFF0000, dotColor(1));
        assertEquals(0xFF00FF00, dotColor(0));
        assertEquals(0xFF00FF00, dotColor(2));

        // Tapping dot 2 moves the pager there and turns that dot red.
        dots().getContainer().getChildAt(2).performClick();
        JsHost.idle();
        assertEquals(2, fragment().getCurrentItem());
        assertEquals(0xFFFF0000, dotColor(2));
        // autoFullScreen is false, so the tap emits onItemPress instead of opening full screen.
        tapShownPage();
        // The first change, from 0 to 1, comes from mounting at initialIndex 1.
        assertEquals(List.of("onPageChanged {toIndex=1.0, componentId=v1, fromIndex=0.0}",
                "onPageChanged {toIndex=2.0, componentId=v1, fromIndex=1.0}",
                "onItemPress {componentId=v1, index=2.0}"), host.js);

        manager.onDropViewInstance(view);
        assertNull(fragment());
    }

    @Test
    public void dotsShowInOpaqueDefaultColoursAndHideForOneSourceOrWhenHidden() throws Exception {
        mount(2);
        // Without colour props the current dot is 0xFF1A72FF and the others are 0xFF999999.
        assertEquals(0xFF1A72FF, dotColor(0));
        assertEquals(0xFF999999, dotColor(1));
        // One source hides the dots, and so does hiddenIndicator with three.
        mount(1);
        assertEquals(View.GONE, dots().getVisibility());
        mount(3, "hiddenIndicator", true);
        assertEquals(View.GONE, dots().getVisibility());
    }

    @Test
    public void emptyDataShowsNoDotsAndLaterDataRebuildsThemAfterTheViewMoved() throws Exception {
        // Empty data hides the dots; moving the view out and back must not stop setData from
        // rebuilding them later, and two sources give two dots.
        mount(0);
        assertEquals(View.GONE, dots().getVisibility());
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
        parent.addView(view);
        GallerySource page = new GallerySource();
        page.uri = "content://docs/a.pdf";
        page.type = "other";
        view.setData(List.of(page, page));
        JsHost.idle();
        assertEquals(View.VISIBLE, dots().getVisibility());
        assertEquals(2, dots().getContainer().getChildCount());
    }

    @Test
    public void autoPlayAdvancesEveryNSecondsAndZeroStays() throws Exception {
        // With 3 pages and 2 seconds: after 2 s the pager is at page 1, and 4 s later it has taken
        // two more steps, 1 to 2 and then 2 wrapping to 0.
        mount(3, "autoPlayDuration", 2.0);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, fragment().getCurrentItem());
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, fragment().getCurrentItem());

        // 0 starts no loop, so the pager stays at page 0.
        mount(3, "autoPlayDuration", 0.0);
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, fragment().getCurrentItem());
    }

    @Test
    public void tapWithAutoFullScreenOpensTheGalleryThatReturnsItsPage() throws Exception {
        // Without autoFullScreen a tap opens GalleryActivity at the tapped index, 2.
        mount(3, "initialIndex", 2.0, "componentId", "v1");
        tapShownPage();
        ActivityController<GalleryActivity> gallery = host.startRequested(GalleryActivity.class);
        JsHost.idle();
        ExViewPager pager = gallery.get().findViewById(R.id.view_pager);
        assertEquals(2, pager.getViewPager().getCurrentItem());
        // Moving to page 0 in full screen and then closing brings the embedded pager to 0, and no
        // onItemPress is sent.
        pager.getViewPager().setCurrentItem(0, false);
        gallery.get().findViewById(R.id.rl_fullscreen_close).performClick();
        host.finishAndForward(gallery);
        assertEquals(0, fragment().getCurrentItem());
        assertTrue(host.js.stream().noneMatch(e -> e.startsWith("onItemPress")));
    }

    static final Uri CLIP = Uri.parse("file:///sdcard/clip.mp4");

    MediaPlayer shownPlayer() {
        Fragment page = shownPage();
        assertTrue(page instanceof VideoFragment);
        // The player comes from PlayerProvider through the page's playerId, the same one the page
        // itself uses.
        return PlayerProvider.getInstance().get(page.requireArguments().getInt(C.ARG_PLAYER_ID));
    }

    @Test
    public void videoPagePlaysInTheGalleryPlayerAndOtherPageShowsItsUriBothPassingTaps() {
        // ShadowMediaPlayer prepares only sources registered with media info; this one is 1000 ms
        // long with no preparation delay, so it starts at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host, CLIP), new ShadowMediaPlayer.MediaInfo(1000, 0));
        mount(List.of(Map.of("uri", CLIP.toString(), "type", "video"), Map.of("uri", "content://docs/c.pdf", "type", "other")),
                "autoFullScreen", false, "componentId", "v1");
        ShadowMediaPlayer player = shadowOf(shownPlayer());
        assertEquals(DataSource.toDataSource(host, CLIP), player.getDataSource());
        // STARTED shows the prepared listener ran while the page was resumed.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // A tap on the video page's root view emits onItemPress for index 0.
        shownPage().requireView().performClick();

        dots().getContainer().getChildAt(1).performClick();
        JsHost.idle();
        // Leaving the page pauses the shared player.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        TextView other = (TextView) shownPage().requireView();
        assertEquals("content://docs/c.pdf", other.getText().toString());
        other.performClick();
        // Mounting at index 0 still emits a change, from 0 to 0.
        assertEquals(List.of("onPageChanged {toIndex=0.0, componentId=v1, fromIndex=0.0}",
                "onItemPress {componentId=v1, index=0.0}",
                "onPageChanged {toIndex=1.0, componentId=v1, fromIndex=0.0}",
                "onItemPress {componentId=v1, index=1.0}"), host.js);
    }

    @Test
    public void aGalleryReleasesOnlyThePlayerItCreated() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host, CLIP), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // One video with autoFullScreen left on, so the tap opens full screen.
        mount(List.of(Map.of("uri", CLIP.toString(), "type", "video")));
        MediaPlayer player = shownPlayer();
        shownPage().requireView().performClick();
        ActivityController<GalleryActivity> gallery = host.startRequested(GalleryActivity.class);
        JsHost.idle();
        // The full-screen page plays in the very same player, so the playerId is handed over.
        assertEquals(player, shownPlayer(gallery.get()));
        gallery.get().findViewById(R.id.rl_fullscreen_close).performClick();
        host.finishAndForward(gallery);
        // Closing full screen leaves the player alive for the embedded gallery.
        assertNotEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        manager.onDropViewInstance(view);
        // Dropping the embedded view, whose gallery created the id, releases the player and puts
        // it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    static MediaPlayer shownPlayer(GalleryActivity activity) {
        Fragment gallery = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // There is only one item, so the first child fragment is the video page.
        Fragment page = gallery.getChildFragmentManager().getFragments().get(0);
        return PlayerProvider.getInstance().get(page.requireArguments().getInt(C.ARG_PLAYER_ID));
    }
}
