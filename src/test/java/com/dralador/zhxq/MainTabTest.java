/*
 * Opens the home screen on its first tab, checks the four tile names and that the preview window
 * loops the live address, then moves focus to the fourth tile and back to the window to check the
 * player intent each one opens. A second test makes the home request fail and expects OK on the
 * window to show a toast and start nothing. LiveTabTest also uses failPath and started.
 */
package com.dralador.zhxq;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dralador.zhxq.ui.HomeActivity;
import com.dralador.zhxq.util.MediaPlayerFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main tab's tiles and looping preview open the player. */
public class MainTabTest extends ScreenTestBase {

    @Test
    public void tilesAndPreviewOpenThePlayer() {
        HomeActivity home = TitleRowTest.openHome();
        View tab = home.mCurrentFragment.getView();
        String[] names = {"名局赏析", "象棋残局", "国际象棋开局", "少儿围棋"};
        int[] tiles = {R.id.rl_item1, R.id.rl_item2, R.id.rl_item3, R.id.rl_item4};
        waitFor("the tiles", () -> names[3].equals(tileName(tab, tiles[3])));
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], tileName(tab, tiles[i]));
        }
        String live = "http://127.0.0.1:" + StubServers.DEFAULT_PORT + "/api/media/live/1_1.m3u8";
        MediaPlayer player = MediaPlayerFactory.getInstance(App.getInstance());
        waitFor("the preview", player::isPlaying);
        assertEquals(DataSource.toDataSource(live), shadowOf(player).getDataSource());
        assertTrue(player.isLooping());
        // 预览窗口 -> 右 -> 右 -> 下：第四块推荐位
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent vod = started(home);
        assertEquals(PlayActivity.class.getName(), vod.getComponent().getClassName());
        assertTrue(vod.getStringExtra("video_url").endsWith("/api/media/1004.mp4"));
        assertEquals("program_type_vod", vod.getStringExtra("program_type"));
        // Two lefts from the fourth tile lead back to the window, where OK opens full screen on
        // the same live address.
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent full = started(home);
        assertEquals(live, full.getStringExtra("video_url"));
        assertEquals("video_type_screen", full.getStringExtra("video_type"));
        assertEquals("program_type_live", full.getStringExtra("program_type"));
    }

    @Test
    public void withoutHomeDataThePreviewHasNoLiveUrl() throws Exception {
        // Without home data the window never gets its live URL, so OK shows the play_no_live
        // toast.
        failPath("home");
        try {
            HomeActivity home = TitleRowTest.openHome();
            press(home, KeyEvent.KEYCODE_DPAD_DOWN);
            press(home, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(home.getString(R.string.play_no_live), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            // The server handle returned by start is used to remove the /api/home handler, inside
            // finally so that the 500 does not outlast this test.
            StubServers.start(StubServers.DEFAULT_PORT).removeContext("/api/home");
        }
    }

    /** Makes the stand-in answer /api/path with HTTP 500 until the context is removed. */
    static void failPath(String path) throws Exception {
        StubServers.start(StubServers.DEFAULT_PORT).createContext("/api/" + path, ex -> {
            // A response length of -1 means the reply has no body; closing the exchange ends the
            // reply.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
    }

    /** The next screen the activity opens, once its request has answered. */
    static Intent started(HomeActivity home) {
        // peek leaves the intent queued, so getNextStartedActivity can then take it and leave the
        // queue empty for later null checks.
        waitFor("the player", () -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Reads the tv_item text inside the tile view with the given id.
     */
    private static String tileName(View tab, int tile) {
        return ((TextView) tab.findViewById(tile).findViewById(R.id.tv_item)).getText().toString();
    }
}
