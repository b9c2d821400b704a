/*
 * Numbers players with a process-wide counter and builds each one lazily on its first get. Whoever
 * owns an id removes it, and removing releases the player.
 */
package com.renladex.player;

import android.media.MediaPlayer;
import android.util.SparseArray;

/**
 * Keeps one MediaPlayer per gallery playerId, so that the embedded gallery and the full-screen one
 * it opens can share a player.
 */
public class PlayerProvider {
    private static final PlayerProvider INSTANCE = new PlayerProvider();
    private final SparseArray<MediaPlayer> players = new SparseArray<>();
    /**
     * Never reset, so ids are unique within the process; the counter and the array have no
     * locking, so all calls belong on one thread.
     */
    private int lastId;

    public static PlayerProvider getInstance() {
        return INSTANCE;
    }

    /**
     * A new id, never 0, which means no player.
     */
    public int createId() {
        return ++lastId;
    }

    /**
     * The id's player, created on first use.
     */
    public MediaPlayer get(int id) {
        MediaPlayer player = players.get(id);
        if (player == null) {
            player = new MediaPlayer();
            players.put(id, player);
        }
        return player;
    }

    /**
     * Releases the id's player, if it has one.
     */
    public void remove(int id) {
        MediaPlayer player = players.get(id);
        if (player != null) {
            // Released before removal, so a later get for this id builds a fresh player.
            player.release();
            players.remove(id);
        }
    }
}
