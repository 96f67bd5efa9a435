/*
 * Stand-in for the Aliyun vod player SDK (com.aliyun.vodplayer), not served: a plain player state
 * machine. prepareAsync prepares on the main looper and reports onPrepared (or onError for a
 * source without a video id); start plays (first frame reported once per preparation), pause,
 * resume, stop, replay and release move between the states as a player does. No picture is drawn.
 */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * Tracks the player's state and calls its listeners, but decodes nothing. The surface is stored
 * and never drawn to, and the scaling mode and playing-cache settings are ignored. setCirclePlay
 * only stores its flag, and no step ever sets Completed, so a video neither ends nor loops, where
 * the Aliyun player plays the stream and can loop it.
 */
public class AliyunVodPlayer implements IAliyunVodPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerState state = PlayerState.Idle;
    private OnPreparedListener onPreparedListener;
    private OnFirstFrameStartListener onFirstFrameStartListener;
    private OnErrorListener onErrorListener;
    private AliyunVidSts source;
    private boolean firstFrameShown;
    private boolean circlePlay;
    private Surface surface;

    public AliyunVodPlayer(Context context) {
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    /** 边播边缓存：是否开启、缓存目录、最长时长（秒）、最大容量（MB） */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public synchronized void prepareAsync(final AliyunVidSts vidSts) {
        if (state == PlayerState.Released) {
            return;
        }
        source = vidSts;
        state = PlayerState.Idle;
        firstFrameShown = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == PlayerState.Released || source != vidSts) {
                    return;
                }
                if (vidSts.getVid() == null || vidSts.getVid().isEmpty()) {
                    state = PlayerState.Error;
                    if (onErrorListener != null) {
                        onErrorListener.onError(4001, 0, "no video id");
                    }
                    return;
                }
                state = PlayerState.Prepared;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public synchronized void start() {
        if (state == PlayerState.Prepared || state == PlayerState.Paused || state == PlayerState.Started
                || state == PlayerState.Completed) {
            state = PlayerState.Started;
            if (!firstFrameShown) {
                firstFrameShown = true;
                if (onFirstFrameStartListener != null) {
                    onFirstFrameStartListener.onFirstFrameStart();
                }
            }
        }
    }

    public synchronized void pause() {
        if (state == PlayerState.Started) {
            state = PlayerState.Paused;
        }
    }

    public synchronized void resume() {
        if (state == PlayerState.Paused || state == PlayerState.Started) {
            state = PlayerState.Started;
        }
    }

    public synchronized void stop() {
        if (state != PlayerState.Idle && state != PlayerState.Released) {
            state = PlayerState.Stopped;
        }
    }

    /** 从头重新播放当前的片源 */
    public synchronized void replay() {
        if (source == null || state == PlayerState.Released) {
            return;
        }
        if (state == PlayerState.Idle || state == PlayerState.Error) {
            prepareAsync(source);
            return;
        }
        state = PlayerState.Prepared;
        firstFrameShown = false;
        start();
    }

    public synchronized void release() {
        state = PlayerState.Released;
        source = null;
        surface = null;
        handler.removeCallbacksAndMessages(null);
    }

    public synchronized boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public synchronized PlayerState getPlayerState() {
        return state;
    }
}
