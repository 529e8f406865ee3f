/*
 * Plays a video from the Uri in the launching intent's "uri" extra, in a full-screen window that
 * is protected from screenshots, using the platform MediaController. onCreate binds the view,
 * attaches the controller and sets the prepared listener. onPause records the playback position.
 * onSaveInstanceState and onRestoreInstanceState carry that position across recreation, and the
 * prepared listener seeks to it before starting, so playback resumes where it stopped.
 */
package com.brisarex.amedia;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;

import unnamed.BaseActivity;
import unnamed.LayoutIdConstants;
import unnamed.ViewIdConstants;

public class AVideoActivity extends BaseActivity {
    public AVideoView videoView;
    public MediaController mediaController;
    public int savedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        // FLAG_SECURE is passed as both the value and the mask, so only that flag changes; it
        // keeps the window's content out of screenshots and non-secure displays.
        if (w != null) w.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(LayoutIdConstants.video_fullscreen_layout);
        Intent intent = getIntent();
        // With no intent or no Uri, videoView stays null, so onPause skips it.
        if (intent == null)
            return;
        Uri uri = intent.getParcelableExtra("uri");
        if (uri == null)
            return;
        videoView = findViewById(ViewIdConstants.videoView);
        if (mediaController == null) {
            mediaController = new MediaController(AVideoActivity.this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
        }

        // Any exception from setting the Uri is printed and swallowed, so setup continues and the
        // listeners are still attached to a view that may never prepare.
        try {
            videoView.setVideoURI(uri);
        } catch (Exception ex) {
            ex.getMessage();
            ex.printStackTrace();
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // savedPosition is 0 on a first launch, otherwise whichever value onPause or
                // onRestoreInstanceState set last; after pausing at 42 s it holds 42000 and
                // playback resumes there.
                videoView.seekTo(savedPosition);
                videoView.start();
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Re-anchoring after a size change keeps the controller placed against the
                        // view's new layout.
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView == null)
            return;
        videoView.pause();
        // The position is read after pausing, so the stored value is where playback actually
        // stopped.
        savedPosition = videoView.getCurrentPosition();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt yields 0 when no "position" key was saved, which restarts from the beginning.
        savedPosition = savedInstanceState.getInt("position");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", savedPosition);  //save the current position so that you can pass it as saveInstanceState
    }
}
