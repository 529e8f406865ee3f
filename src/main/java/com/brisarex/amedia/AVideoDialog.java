/*
 * Dialog fragment that plays the video whose Uri its configurator carries, with an
 * AMediaController hosted in a frame inside the dialog layout. The saved position flows from
 * onCreate (restored bundle) or onPause (live position) into onSaveInstanceState, and the prepared
 * listener seeks to it, starts playback and shows the controls. Configurator supplies the Uri and
 * creates a new AVideoDialog through createFragment.
 */
package com.brisarex.amedia;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import unnamed.LayoutIdConstants;
import unnamed.ViewIdConstants;

public class AVideoDialog extends ABaseMediaDialog {
    public AVideoView videoView;
    public AMediaController mediaController;
    /**
     * DEFAULT_POSITION is a compile-time constant, so this initializer gets 0 even though the
     * constant is declared on the next line.
     */
    public int savedPosition = DEFAULT_POSITION;
    public static final int DEFAULT_POSITION = 0;

    @Override
    public int getLayoutId() {
        return LayoutIdConstants.video_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no bundle, so savedPosition keeps DEFAULT_POSITION and
        // playback starts at 0.
        if (savedInstanceState == null) return;
        savedPosition = savedInstanceState.getInt("position");
    }

    /**
     * Pauses playback and keeps the position, which the next prepare seeks back to.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView == null) return;
        videoView.pause();
        // Read after pausing so the saved value is the exact stop point; if the view was never
        // bound this method returns before touching it.
        savedPosition = videoView.getCurrentPosition();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", savedPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a Uri no view is bound and videoView stays null, which onPause guards
        // against.
        if (configurator == null || configurator.uri == null)
            return;
        videoView = view.findViewById(ViewIdConstants.videoView);
        if (mediaController == null) {
            FrameLayout wr = view.findViewById(ViewIdConstants.controllerWrapper);
            mediaController = new AMediaController(getContext());
            mediaController.wrapper = wr;
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
        }

        try {
            videoView.setVideoURI(configurator.uri);
        } catch (Exception ex) {
            ex.getMessage();
            ex.printStackTrace();
        }
        // Returning false reports the error as not handled, which for MediaPlayer means the
        // completion listener is called afterwards; showError runs first in every case.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showError("Video Error");
                return false;
            }
        });
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(savedPosition);
                videoView.start();
                // The controls are shown as soon as playback starts rather than waiting for a
                // touch.
                mediaController.show();

                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Re-anchoring after a size change keeps the controller aligned with the
                        // resized view.
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
    }

    /**
     * Binds a Uri to a dialog: the constructor hands the Uri to BaseConfigurator and
     * createFragment returns a fresh AVideoDialog each time it is called.
     */
    public static class Configurator extends BaseConfigurator {

        public Configurator(Uri uri) {
            super(uri);
        }

        @Override
        public DialogFragment createFragment() {
            return new AVideoDialog();
        }
    }
}
