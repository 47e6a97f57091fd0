/*
 * Wraps an ExoPlayer for one local file and turns its state into two listener calls.
 * onFirstTimeUpdate comes once, as soon as a duration is known; onProgressUpdate comes every 100
 * ms while playback is requested. A main-looper handler drives the progress loop: play(true)
 * starts it, and it stops reposting when playWhenReady turns false or the wrapper is released.
 * Call initMediaSource, then play. setUpdateListener can come before or after the duration is
 * known, because each state or timeline change and each listener change retries the first update.
 * After release, every method except getPlayer does nothing.
 */
package com.raldevan.videoeditor.videomaker.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import java.io.File;

public class VideoPlayer {

    private static final long PROGRESS_INTERVAL_MS = 100;

    private final ExoPlayer player;
    /**
     * The progress loop and the listener calls run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnProgressUpdateListener listener;
    /**
     * Never reset, so a second initMediaSource on the same wrapper does not send another first
     * update.
     */
    private boolean firstTimeUpdateSent = false;
    private boolean released = false;

    public interface OnProgressUpdateListener {
        void onFirstTimeUpdate(long duration, long currentPosition);

        void onProgressUpdate(long currentPosition, long duration, long bufferedPosition);
    }

    // Reports progress while playback is requested, then reposts itself.
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (released) {
                return;
            }
            checkFirstTimeUpdate();
            if (listener != null) {
                listener.onProgressUpdate(player.getCurrentPosition(), player.getDuration(),
                        player.getBufferedPosition());
            }
            // The listener may have paused or released the player.
            if (!released && player.getPlayWhenReady()) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public VideoPlayer(Context context) {
        player = new ExoPlayer.Builder(context).build();
        // Playback-state and timeline changes are where the duration can become known, so both
        // retry the first update.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                checkFirstTimeUpdate();
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                checkFirstTimeUpdate();
            }
        });
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void initMediaSource(Context context, String path) {
        // The path is wrapped as a file Uri, so it must be a filesystem path, not a content Uri.
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))));
        player.prepare();
    }

    public void setUpdateListener(OnProgressUpdateListener listener) {
        this.listener = listener;
        checkFirstTimeUpdate();
    }

    public void play(boolean play) {
        if (released) {
            return;
        }
        player.setPlayWhenReady(play);
        // Removing before posting keeps a single loop running when play is called repeatedly.
        handler.removeCallbacks(progressRunnable);
        if (play) {
            handler.postDelayed(progressRunnable, PROGRESS_INTERVAL_MS);
        }
    }

    // True while playback is requested, even if the player is still buffering.
    public boolean isPlaying() {
        return !released && player.getPlayWhenReady();
    }

    public void seekTo(long positionMs) {
        if (!released) {
            player.seekTo(positionMs);
        }
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        // The pending tick is removed before the player is released, so no update reads a released
        // player.
        handler.removeCallbacks(progressRunnable);
        player.release();
    }

    // Sends onFirstTimeUpdate once, as soon as the duration is known.
    private void checkFirstTimeUpdate() {
        if (firstTimeUpdateSent || released || listener == null) {
            return;
        }
        long duration = player.getDuration();
        // The duration reads C.TIME_UNSET until it is known; the flag is set before the call, so
        // the listener gets it once.
        if (duration != C.TIME_UNSET) {
            firstTimeUpdateSent = true;
            listener.onFirstTimeUpdate(duration, player.getCurrentPosition());
        }
    }
}
