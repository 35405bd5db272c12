/*
 * Horizontal row that owns at most one MediaPlayer, tied to the bound url. bindAudio stores the
 * message and listener and drops the player when the url changes. togglePlayback pauses, resumes a
 * prepared player, or builds a new one and prepares it asynchronously, and the prepared callback
 * starts playback. While playing, progressUpdater reposts itself on the main-thread handler to
 * move the seek bar and time label. release clears that loop, frees the player and resets
 * prepared; it runs on a url change, on player errors, on failed setup and on detach.
 */
package com.cybenex.chat.views;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.chat.MessageAdapter;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;

import java.util.Locale;

/**
 * Player row of an audio message: a play/pause button, a seek bar and the elapsed time. The audio
 * is streamed from the attachment's url when play is first pressed; starting playback is also
 * reported to the chat screen as the action "audio", so it can stop other players.
 */
public class AudioPlayerForChat extends LinearLayout {

    public ImageButton playButton;
    public SeekBar seekBar;
    public TextView timeView;
    /**
     * Null until the first play press for the current url, and null again after release.
     */
    public MediaPlayer player;
    /**
     * Set only in onPrepared; every use of getCurrentPosition, seekTo and start is guarded by it,
     * so an unprepared player is never queried or started.
     */
    public boolean prepared;
    /**
     * The bound url; bindAudio compares against it to decide whether the existing player can be
     * kept.
     */
    public String audioUrl;
    public int position;
    public MessageHistory message;
    public MessageAdapter.MessageActionListener listener;
    /**
     * Bound to the main looper so progress updates run on the UI thread, where the views may be
     * touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The loop ends quietly once the player is released or before it is prepared.
            if (player != null && prepared) {
                seekBar.setProgress(player.getCurrentPosition());
                timeView.setText(formatTime(player.getCurrentPosition()));
                // Reposts every 500 ms only while playing, so a pause or completion ends the loop
                // after one last update; startPlayback starts it again.
                if (player.isPlaying()) {
                    handler.postDelayed(this, 500);
                }
            }
        }
    };

    public AudioPlayerForChat(Context context) {
        this(context, null);
    }

    public AudioPlayerForChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageButton(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setBackground(null);
        playButton.setContentDescription("play");
        seekBar = new SeekBar(context);
        timeView = new TextView(context);
        timeView.setText(formatTime(0));
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the seek bar fill the space between the button and the
        // time label.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek; the updater's own setProgress calls also fire this
                // listener with fromUser false and are ignored, so they do not seek back.
                if (fromUser && player != null && prepared) {
                    player.seekTo(progress);
                    timeView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * Shows the message's audio; a row rebound to another message stops what it played before.
     */
    public void bindAudio(int position, MessageHistory message, MessageAdapter.MessageActionListener listener) {
        this.position = position;
        this.message = message;
        this.listener = listener;
        // A null message or attachment yields a null url, which disables the button below.
        String url = message != null && message.getAttachment() != null ? message.getAttachment().getUrl() : null;
        // TextUtils.equals treats two nulls as equal, so rebinding a recycled row to the same
        // audio keeps its player and position; a different url releases the old player and resets
        // the bar and label to 0:00.
        if (!TextUtils.equals(url, audioUrl)) {
            release();
            audioUrl = url;
            seekBar.setProgress(0);
            timeView.setText(formatTime(0));
        }
        // After the branch above audioUrl equals the bound url, so the button follows the current
        // message.
        playButton.setEnabled(!TextUtils.isEmpty(audioUrl));
    }

    public void togglePlayback() {
        try {
            // A press while playing only pauses; the listener is not told.
            if (player != null && prepared && player.isPlaying()) {
                player.pause();
                playButton.setImageResource(android.R.drawable.ic_media_play);
                return;
            }
            // Reported before playback starts or preparation begins, passing this view with the
            // position and message.
            if (listener != null) {
                listener.onMessageAction(position, "audio", message, this);
            }
            // Resume path: a prepared but paused or completed player starts again.
            if (player != null && prepared) {
                startPlayback();
            } else if (player == null && !TextUtils.isEmpty(audioUrl)) {
                player = new MediaPlayer();
                player.setAudioAttributes(new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build());
                // setDataSource can throw, for example on a bad url; the catch below then releases
                // the half-built player.
                player.setDataSource(audioUrl);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        prepared = true;
                        // Duration in milliseconds becomes the bar's range, so progress values are
                        // playback positions in milliseconds.
                        seekBar.setMax(mp.getDuration());
                        startPlayback();
                    }
                });
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error handled, so MediaPlayer does not also
                        // call the completion listener.
                        release();
                        return true;
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The player stays prepared after completion, so the next press goes
                        // through startPlayback and plays from the start.
                        playButton.setImageResource(android.R.drawable.ic_media_play);
                        seekBar.setProgress(0);
                        timeView.setText(formatTime(mp.getDuration()));
                    }
                });
                // Returns at once; onPrepared or onError follows later.
                player.prepareAsync();
            }
        } catch (Exception e) {
            Utilities.Log(e);
            // Only a player still being set up is released; an exception around a prepared player
            // leaves it usable.
            if (player != null && !prepared) {
                release();
            }
        }
    }

    public final void startPlayback() {
        // Callers check first that the player is non-null and prepared.
        player.start();
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        // Starts the progress loop, which stops by itself once isPlaying turns false.
        handler.post(progressUpdater);
    }

    /**
     * Stops and frees the player; the next play prepares the audio again.
     */
    public void release() {
        // Pending updates are removed first so the updater cannot touch a freed player.
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
        // Cleared even if release threw, so the next press builds a new player.
        player = null;
        prepared = false;
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the player when the row leaves the window.
        release();
        super.onDetachedFromWindow();
    }

    public static String formatTime(int millis) {
        // Negative input is clamped to 0; for example 75500 ms gives 75 s, shown as 1:15, and
        // 3600000 ms gives 60:00, since minutes are not folded into hours.
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
