/*
 * Plays the page's video in the shared player only while the page is resumed. onResume resets the
 * player and prepares this source, onPause pauses it and drops the reference, and the surface
 * callbacks attach or detach the display as the surface appears and goes. The player is never
 * released here; whoever owns the id in PlayerProvider does that.
 */
package com.renladex.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renladex.C;
import com.renladex.R;
import com.renladex.model.GallerySource;
import com.renladex.player.PlayerProvider;

import java.io.IOException;

/**
 * Page for a video. The gallery's pages share the player that PlayerProvider keeps for its
 * playerId: the page shown takes it over and plays its source on its surface.
 */
public class VideoFragment extends BaseFragment implements SurfaceHolder.Callback {
    private static final String TAG = "VideoFragment";
    private GallerySource source;
    private SurfaceHolder holder;
    private MediaPlayer player;

    /**
     * The player id goes into the arguments, which survive re-creation of the fragment, while
     * source lives only in a field.
     */
    public static VideoFragment newInstance(int playerId) {
        Bundle args = new Bundle();
        args.putInt(C.ARG_PLAYER_ID, playerId);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setSource(GallerySource source) {
        this.source = source;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_video, container, false);
        SurfaceView surfaceView = view.findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);
        view.setOnClickListener(v -> getGalleryContext().onItemClick());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looked up on every resume, since another page or the full-screen gallery may have used
        // the same player in the meantime.
        player = PlayerProvider.getInstance().get(requireArguments().getInt(C.ARG_PLAYER_ID));
        try {
            // reset puts the shared player back in idle, the only state in which setDataSource is
            // allowed.
            player.reset();
            player.setDataSource(requireContext(), Uri.parse(source.uri));
            // holder is null until the surface exists; surfaceCreated attaches it at that point.
            player.setDisplay(holder);
            // The page may be left before the player is ready.
            player.setOnPreparedListener(mp -> {
                if (isResumed()) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "cannot play " + source.uri, e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only while playing, since MediaPlayer rejects pause in states such as idle or
        // preparing.
        if (player.isPlaying()) {
            player.pause();
        }
        // Drops the reference without releasing the player, so the surface callbacks stop touching
        // it until the next resume.
        player = null;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        this.holder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        this.holder = null;
        // Detaches first so the player never draws to a destroyed surface.
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
