/*
 * Holds one process-wide MediaPlayer that callers get through getInstance and tear down through
 * release, after which the next getInstance builds a fresh player. playVideo only checks the URL
 * and shows a toast when it is missing.
 */
package com.dralador.zhxq.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.dralador.zhxq.App;
import com.dralador.zhxq.R;

public class MediaPlayerFactory {
    private static MediaPlayer instance = null;
    private static Context mContext;

    private MediaPlayerFactory() {
    }

    /**
     * Returns one shared MediaPlayer, created on the first call; ctx's application context is only
     * stored and replaces any earlier one.
     */
    public static MediaPlayer getInstance(Context ctx) {
        mContext = ctx.getApplicationContext();
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a player.
            synchronized (MediaPlayer.class) {
                if (instance == null) {
                    instance = new MediaPlayer();
                }
            }
        }

        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.stop();
            instance.reset();
            instance.release();
            // Clearing the field lets getInstance create a new player, since a released
            // MediaPlayer cannot be reused.
            instance = null;
        }
    }

    public boolean playVideo(String vedioUrl, SurfaceHolder holder) {
        /**check vedio url if null**/
        if (vedioUrl == null || "".equals(vedioUrl)) {
            Toast.makeText(App.getInstance().getApplicationContext(),
                    App.getInstance().getString(R.string.play_no_url),
                    Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

}
