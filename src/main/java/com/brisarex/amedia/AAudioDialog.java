/*
 * Plays the audio at the configurator's URI inside the dialog, shows any embedded cover art, and
 * loads the whole file's bytes into the wave view. A main-looper Runnable moves the wave view's
 * progress fraction every 100 ms while the player is playing. A MediaController is wired to the
 * player through a MediaPlayerControl adapter, and its bar is placed in the layout's controller
 * wrapper. Lifecycle callbacks split the teardown: onPause pauses, onStop stops the progress
 * polling, and onDestroyView stops and releases the player. An error from showError hides the
 * audio views and releases the player early.
 */
package com.brisarex.amedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import unnamed.LayoutConstants;
import unnamed.ViewIdConstants;

public class AAudioDialog extends ABaseMediaDialog {
    /**
     * Overrides createFragment so that the inherited build() returns an AAudioDialog carrying this
     * configurator in its arguments.
     */
    public static class Configurator extends BaseConfigurator {
        public Configurator(Uri uri) {
            super(uri);
        }

        @Override
        public DialogFragment createFragment() { return new AAudioDialog();}
    }

    /**
     * Receives the raw file bytes in audioData and a 0..1 playback fraction through setProgress.
     */
    public AAudioWaveView waveView;
    /**
     * Stays null until onViewCreated creates one, and is set back to null whenever it is released.
     * Every user of it checks for null first.
     */
    public MediaPlayer mediaPlayer = null;
    public FrameLayout controllerWrapper;
    public AMediaController mediaController;
    /**
     * Built in onViewCreated together with handler, so both are null before the first view exists;
     * the null checks on handler rely on that.
     */
    public Runnable progressUpdater;
    public Handler handler;

    public static final int INITIAL_POSITION = 0;
    /**
     * Written to and read from instance state under the key "position".
     */
    public int savedPosition = INITIAL_POSITION;

    @Override
    public int getLayoutId() {
        return LayoutConstants.audio_layout;
    }

    /**
     * Besides the base error display, tears playback down at once, so later controller calls and
     * progress ticks see a null player and do nothing.
     */
    @Override
    public void showError(String message) {
        super.showError(message);
        if (waveView != null)
            waveView.setVisibility(View.GONE);
        if (controllerWrapper != null)
            controllerWrapper.setVisibility(View.GONE);
        if (mediaController != null)
            mediaController.hide();
        if (handler != null)
            handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field is what turns the adapter's getters into their 0 / not-playing
            // defaults.
            mediaPlayer = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the value that onSaveInstanceState stored under "position".
        if (savedInstanceState != null)
            savedPosition = savedInstanceState.getInt("position");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", savedPosition);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the 100 ms polling while the dialog is not visible; onPause has already paused the
        // player.
        if (handler != null)
            handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (waveView != null)
            waveView.setVisibility(View.GONE);
        if (controllerWrapper != null)
            controllerWrapper.setVisibility(View.GONE);
        if (handler != null)
            handler.removeCallbacks(progressUpdater);
        if (mediaController != null)
            mediaController.hide();
        if (mediaPlayer != null) {
            // Playback is stopped before release, and the field is then nulled, so a later
            // onViewCreated builds and prepares a fresh player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing in this class restarts playback on resume; the controller's play button goes
        // through the adapter's start().
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Uses the same guard as the base class, so a dialog with no configurator or no URI gets
        // no player at all.
        if (configurator == null || configurator.uri == null)
            return;
        if (savedInstanceState != null)
            savedPosition = savedInstanceState.getInt("position");

        MediaMetadataRetriever mediaDataRetriever = new MediaMetadataRetriever();
        // Uses the full URI through the context, like playback below, for the embedded art lookup.
        mediaDataRetriever.setDataSource(getContext(), configurator.uri);
        // getEmbeddedPicture returns null when the file has no art, and the image view is made
        // visible only when it does.
        byte[] artBytes = mediaDataRetriever.getEmbeddedPicture();
        if (artBytes != null) {
            Bitmap songImage = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length);
            ImageView imageview = v.findViewById(ViewIdConstants.embeddedPictureView);
            imageview.setImageBitmap(songImage);
            imageview.setVisibility(View.VISIBLE);
        }

        // Bound to the main looper so the progress updates touch views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        // Converts the player position into a fraction, e.g. 1500 ms of 6000 ms gives 0.25f. It
        // reposts itself only while the player is playing, so a pause or the end of playback ends
        // the loop.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    long currentPosition = mediaPlayer.getCurrentPosition();
                    long totalDuration = mediaPlayer.getDuration();
                    waveView.setProgress((float) currentPosition / totalDuration);
                    if (mediaPlayer.isPlaying())
                        handler.postDelayed(this, 100);
                }
            }
        };

        // Adapts the nullable player to MediaController. Each method checks for null, so the
        // controller still works after a release and then reports 0 and not playing.
        final MediaController.MediaPlayerControl mpc = new MediaController.MediaPlayerControl() {
            @Override
            public void start() {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    // Polling has to be restarted here because the updater stops rescheduling
                    // itself once playback is not running.
                    handler.postDelayed(progressUpdater, 100);
                }
            }

            @Override
            public void pause() {
                if (mediaPlayer != null)
                    mediaPlayer.pause();
            }

            @Override
            public int getDuration() {
                return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
            }

            @Override
            public int getCurrentPosition() {
                return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
            }

            @Override
            public void seekTo(int pos) {
                if (mediaPlayer != null)
                    mediaPlayer.seekTo(pos);
            }

            @Override
            public boolean isPlaying() {
                return mediaPlayer != null && mediaPlayer.isPlaying();
            }

            @Override
            public int getBufferPercentage() {
                // Reports no buffering progress to the controller.
                return 0;
            }

            @Override
            public boolean canPause() {
                return true;
            }

            @Override
            public boolean canSeekBackward() {
                return true;
            }

            @Override
            public boolean canSeekForward() {
                return true;
            }

            @Override
            public int getAudioSessionId() {
                return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
            }
        };
        Context context = getContext();
        controllerWrapper = v.findViewById(ViewIdConstants.controllerWrapper);
        // Created only once per fragment instance and kept when the view is recreated. Its hide()
        // is overridden to do nothing, so the bar stays visible after MediaController's default
        // show timeout.
        if (mediaController == null) {
            mediaController = new AMediaController(context) {
                public void hide() { }
            };
            // The wrapper makes AMediaController.addView put the controller's own bar into
            // controllerWrapper instead of the controller window, and transparentBackground clears
            // that bar's background.
            mediaController.transparentBackground = true;
            mediaController.wrapper = controllerWrapper;
            mediaController.setMediaPlayer(mpc);
        }

        waveView = v.findViewById(ViewIdConstants.soundWaveView);


        // Called again on every view creation so the controller is anchored to the current
        // layout's wrapper.
        mediaController.setAnchorView(controllerWrapper);

        try {
            // Reads the entire file into memory in 1 KiB chunks; a 2500-byte file takes reads of
            // 1024, 1024 and 452 bytes, then -1 ends the loop.
            InputStream input = waveView.getContext().getContentResolver()
                    .openInputStream(configurator.uri);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            try {
                int read;
                while ((read = input.read(buffer)) != -1)
                    output.write(buffer, 0, read);
                output.close();
                input.close();
            } catch (IOException e) {
                // keep whatever was read before the failure
            }
            // The wave view gets the bytes collected so far, and invalidate redraws it with them.
            waveView.audioData = output.toByteArray();
            waveView.invalidate();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Only one player per fragment; after onDestroyView nulls it, a new view creates and prepares a
        // fresh one.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Posted to the main looper so the controller is enabled and shown on the UI
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mediaController.setEnabled(true);
                            mediaController.show();
                        }
                    });
                }
            });
            // Updates the wave view after a seek even while playback is paused and the polling
            // loop is idle.
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    long currentPosition = mp.getCurrentPosition();
                    long totalDuration = mp.getDuration();
                    waveView.setProgress((float) currentPosition / totalDuration);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Ends the polling loop when playback finishes.
                    handler.removeCallbacks(progressUpdater);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false lets MediaPlayer go on to call the completion listener,
                    // which removes the updater.
                    return false;
                }
            });
            try {
                mediaPlayer.setDataSource(context, configurator.uri);
                // prepare() is synchronous and runs on the calling thread before playback starts.
                // An IOException from setDataSource or prepare goes to showError, which releases
                // the player.
                mediaPlayer.prepare();
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    handler.postDelayed(progressUpdater, 100);
                }
            } catch (IOException e) {
                showError(e.getMessage());
            }
        }
    }
}
