/*
 * Callbacks a gallery page uses to report taps and switch fullscreen.
 */
package com.renladex.ui;

public interface GalleryViewContext {
    void onItemClick();

    void requestFullscreen(boolean enabled);
}
