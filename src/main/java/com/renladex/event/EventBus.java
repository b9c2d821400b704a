/*
 * Posting and registering must go through getInstance, because a bus made with new has none of
 * this instance's subscribers.
 */
package com.renladex.event;

/**
 * The gallery's one event bus: pages post GalleryActivityEvent on it and GalleryModule, a
 * subscriber through Guava's @Subscribe, forwards them to JavaScript on the posting thread.
 */
public class EventBus extends com.google.common.eventbus.EventBus {
    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }
}
