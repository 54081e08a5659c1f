/*
 * Holds only listener interfaces. Each callback receives the CTMediaPlayer it reports on, and the
 * error and info callbacks return a boolean to their caller.
 */
package com.valvotro.mediaplayer;

/**
 * 交给调用方监听器的播放器类型，InnerPlayer 的回调通过这些接口转发
 */
public class CTMediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(CTMediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(CTMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(CTMediaPlayer mp, int percent);
    }

    public interface OnErrorListener {
        boolean onError(CTMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(CTMediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(CTMediaPlayer mp, int width, int height);
    }
}
