/*
 * Hosts the full-screen gallery. It reads a player id and serialized props from the launching
 * intent, switches the props to fullscreen with autoPlaySeconds 0, and shows a GalleryFragment
 * whose events are posted to the shared EventBus as GalleryActivityEvent objects. On finish it
 * returns the pager's current position as the result.
 */
package com.renladex.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renladex.C;
import com.renladex.R;
import com.renladex.event.EventBus;
import com.renladex.event.GalleryActivityEvent;
import com.renladex.model.PropsModel;

public class GalleryActivity extends AppCompatActivity {
    private GalleryFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_gallery);
        Intent intent = getIntent();
        int playerId = intent.getIntExtra(C.ARG_PLAYER_ID, 0);
        PropsModel.Props props = (PropsModel.Props) intent.getSerializableExtra(C.ARG_PROPS);
        // The props are changed before toPropsModel so the new model starts in fullscreen with
        // that auto-play value.
        props.fullscreen = true;
        props.autoPlaySeconds = 0;
        PropsModel model = props.toPropsModel();
        // The field is set only on a fresh start, so after a restore it stays null.
        if (savedInstanceState == null) {
            fragment = GalleryFragment.newInstance(playerId, false);
            fragment.inject(model, (event, args) -> {
                GalleryActivityEvent e = new GalleryActivityEvent();
                e.event = event;
                e.args = args;
                EventBus.getInstance().post(e);
            });
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // If the fragment field is null or its pager is not yet bound, the exception is swallowed
        // and RESULT_OK goes back with no index, which GalleryFragment reads as -1 and ignores.
        try {
            intent.putExtra(C.ARG_RET_INDEX, fragment.getCurrentItem());
        } catch (Exception ignored) {
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
