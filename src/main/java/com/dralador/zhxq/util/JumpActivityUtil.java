/*
 * Starts the video player screen from a given activity, passing the video's id, URL, title, video
 * type and program type as intent extras under keys from Consts. Both overloads first check the
 * URL: when it is null or empty they only show a short toast built from the application context,
 * and no activity is started. The overload with a request code starts the player for a result and,
 * on an empty URL, also finishes the calling activity.
 */
package com.dralador.zhxq.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dralador.zhxq.App;
import com.dralador.zhxq.Consts;
import com.dralador.zhxq.PlayActivity;
import com.dralador.zhxq.R;

public class JumpActivityUtil {

    public static void toPlayActivity(Activity fromActivity, String video_id,
                                      String video_url, String video_title, String video_type, String program_type) {
        if (video_url == null || "".equals(video_url)) {
            Toast.makeText(App.getInstance().getApplicationContext(),
                    App.getInstance().getString(R.string.play_no_url),
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(fromActivity, PlayActivity.class);

            intent.putExtra(Consts.VIDEO_URL, video_url);
            intent.putExtra(Consts.CONTENT_ID, video_id);
            intent.putExtra(Consts.VIDEO_TITLE, video_title);
            intent.putExtra(Consts.VIDEO_TYPE, video_type);
            intent.putExtra(Consts.PROGRAM_TYPE, program_type);

            fromActivity.startActivity(intent);
        }
    }

    public static void toPlayActivity(Activity fromActivity, String video_id,
                                      String video_url, String video_title, String video_type, String program_type, int requestCode) {
        if (video_url == null || "".equals(video_url)) {
            Toast.makeText(App.getInstance().getApplicationContext(),
                    App.getInstance().getString(R.string.play_no_url),
                    Toast.LENGTH_SHORT).show();
            // The calling activity is closed as well, so it does not stay on screen with nothing
            // to play.
            fromActivity.finish();
        } else {
            Intent intent = new Intent(fromActivity, PlayActivity.class);
            intent.putExtra(Consts.VIDEO_URL, video_url);
            intent.putExtra(Consts.CONTENT_ID, video_id);
            intent.putExtra(Consts.VIDEO_TITLE, video_title);
            intent.putExtra(Consts.VIDEO_TYPE, video_type);
            intent.putExtra(Consts.PROGRAM_TYPE, program_type);
            // The player's result comes back to fromActivity's onActivityResult tagged with this
            // requestCode.
            fromActivity.startActivityForResult(intent, requestCode);
        }
    }

}
