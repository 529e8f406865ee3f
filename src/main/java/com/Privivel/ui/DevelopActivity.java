/*
 * Provides a test screen for UI and media. It fills two participant tiles with a name and a
 * monogram, and tapping a tile toggles its voice-status badge. Each button gets a listener object
 * built with this activity. Picked media comes back through onActivityResult: request code 101
 * plays a video in the VideoView, and 102 loads a sound into the MediaPlayer made in onCreate.
 */
package com.Privivel.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.Privivel.R;
import com.Privivel.ui.gfx.shapes.CircleImageView;

import java.io.IOException;

import unnamed.ActivityClickListener;
import unnamed.ActivityLauncher;
import unnamed.AppContextHolder;
import unnamed.ClearClickListener;
import unnamed.IncomingCallClickListener;
import unnamed.MonogramHelper;
import unnamed.OpenAppSettingsListener;
import unnamed.OpenSoundClickListener;
import unnamed.OpenVideoClickListener;
import unnamed.PauseSoundClickListener;
import unnamed.PauseVideoClickListener;
import unnamed.PlaybackStartListener;
import unnamed.PlaySoundClickListener;
import unnamed.PlayVideoClickListener;

public class DevelopActivity extends AppCompatActivity {

    public static final int defaultState;

    /**
     * Created in onCreate and reused for each picked sound. PlaybackStartListener is its prepared
     * listener, so preparing a sound leads to that callback.
     */
    public MediaPlayer mediaPlayer = null;

    static {
        defaultState = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop);

        bindParticipant(findViewById(R.id.participant1), "Jane Sample");
        bindParticipant(findViewById(R.id.participant2), "John Example");

        ((Button) findViewById(R.id.biometricBtn)).setOnClickListener(new ActivityClickListener(this));

        mediaPlayer = new MediaPlayer();
        // Plays as media on the music stream.
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build());
        mediaPlayer.setOnPreparedListener(new PlaybackStartListener(this));

        ((Button) findViewById(R.id.testIncommingCallBtn)).setOnClickListener(new IncomingCallClickListener(this));
        ((Button) findViewById(R.id.testOutgoingCallBtn)).setOnClickListener(new ActivityLauncher(this));
        ((Button) findViewById(R.id.openSettingsBtn)).setOnClickListener(new OpenAppSettingsListener(this));
        ((Button) findViewById(R.id.clearBtn)).setOnClickListener(new ClearClickListener(this));

        ((Button) findViewById(R.id.openVideoBtn)).setOnClickListener(new OpenVideoClickListener(this));
        ((Button) findViewById(R.id.playVideoBtn)).setOnClickListener(new PlayVideoClickListener(this));
        ((Button) findViewById(R.id.pauseVideoBtn)).setOnClickListener(new PauseVideoClickListener(this));

        ((Button) findViewById(R.id.openSoundBtn)).setOnClickListener(new OpenSoundClickListener(this));
        ((Button) findViewById(R.id.playSoundBtn)).setOnClickListener(new PlaySoundClickListener(this));
        ((Button) findViewById(R.id.pauseSoundBtn)).setOnClickListener(new PauseSoundClickListener(this));
    }

    /**
     * A missing tile view is skipped. The tile gets a click handler that toggles the voice-status
     * badge, plus the initials from MonogramHelper on the online background, and the full name.
     */
    public final void bindParticipant(final View participantView, @SuppressWarnings("SameParameterValue") final String participantName) {
        if (participantView == null) {
            return;
        }

        participantView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   CircleImageView voiceStatus = participantView.findViewById(R.id.monogramVoiceStatus);
                                                   if (voiceStatus != null) {
                                                       // A visible badge is hidden and any other state
                                                       // shows it, so each tap flips it.
                                                       if (voiceStatus.getVisibility() == View.VISIBLE) {
                                                           voiceStatus.hide();
                                                       } else {
                                                           voiceStatus.show();
                                                       }
                                                   }
                                               }
                                           });

        TextView monogramFld = participantView.findViewById(R.id.monogram);
        if (monogramFld != null) {
            monogramFld.setText(MonogramHelper.getInitials(participantName));
            monogramFld.setBackgroundResource(R.drawable.monogram_online);
        }

        TextView nameFld = participantView.findViewById(R.id.name);
        if (nameFld != null) {
            nameFld.setText(participantName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored. Codes 101 and 102 read the URI the same way, and other
        // codes do nothing.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;

            switch (requestCode) {
                case 101: {
                    // Uses the data URI when present. Otherwise, when the result has a MIME type,
                    // it falls back to the EXTRA_STREAM extra.
                    if (data.getData() != null) {
                        uri = data.getData();
                    } else {
                        if (data.getType() != null) {
                            uri = data.getParcelableExtra(Intent.EXTRA_STREAM);
                        }
                    }

                    if (uri != null) {
                        uri.getPath();

                        TextView createdAt = this.findViewById(R.id.videoPath);
                        createdAt.setText(uri.getPath());

                        // Sets the picked URI on the VideoView and starts playback right away,
                        // after showing its path.
                        VideoView video = this.findViewById(R.id.videoView);
                        video.setVideoURI(uri);
                        video.start();
                    }
                } break;

                case 102: {
                    if (data.getData() != null) {
                        uri = data.getData();
                    } else {
                        if (data.getType() != null) {
                            uri = data.getParcelableExtra(Intent.EXTRA_STREAM);
                        }
                    }

                    if (uri != null) {
                        uri.getPath();

                        try {
                            TextView createdAt = this.findViewById(R.id.soundPath);
                            createdAt.setText(uri.getPath());
                            mediaPlayer.setDataSource(AppContextHolder.getInstance().context, uri);
                            // Preparation runs asynchronously, and playback is left to the
                            // prepared listener set in onCreate.
                            mediaPlayer.prepareAsync();
                        } catch (IOException ex) {
                        }
                    }
                } break;
            }
        }
    }
}
