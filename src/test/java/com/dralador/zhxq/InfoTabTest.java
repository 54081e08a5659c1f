/*
 * Drives the info tab with the home screen's keys and checks which programme the shared media
 * player holds and which of the seven cells is marked. plays waits for the player's data source
 * and its STARTED state, then compares each cell's background colour with the marked colour. end
 * fires the completion listener, as if the programme had finished. The first test follows playback
 * across pages, wraps back to the start and returns from full screen. The second test loads the
 * tab from an empty reply.
 */
package com.dralador.zhxq;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dralador.zhxq.fragment.HomeInfoFragment;
import com.dralador.zhxq.ui.HomeActivity;
import com.dralador.zhxq.util.MediaPlayerFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.dralador.zhxq.ColumnTabTest.idle;
import static com.dralador.zhxq.ColumnTabTest.openTab;
import static com.dralador.zhxq.ColumnTabTest.startedWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The info tab plays its items one after another in the window and full screen. */
public class InfoTabTest extends ScreenTestBase {

    /**
     * Cell views in on-screen order; plays and title index into this array with 0 to 6.
     */
    static final int[] ITEMS = {R.id.info_item1, R.id.info_item2, R.id.info_item3, R.id.info_item4,
            R.id.info_item5, R.id.info_item6, R.id.info_item7};

    static ShadowMediaPlayer player() {
        return shadowOf(MediaPlayerFactory.getInstance(App.getInstance()));
    }

    /** Waits until the window plays programme id and the item in cell (0-6) is the marked one. */
    static void plays(HomeActivity home, int id, int cell) {
        // The URL the player is expected to hold: id 1501 gives the base URL followed by
        // media/1501.mp4.
        String url = home.getString(R.string.api_base_url) + "media/" + id + ".mp4";
        waitFor("programme " + id, () -> idle(home) && DataSource.toDataSource(url).equals(player().getDataSource())
                && player().getState() == ShadowMediaPlayer.State.STARTED);
        int marked = home.getResources().getColor(R.color.color_B3070707);
        for (int i = 0; i < ITEMS.length; i++) {
            ColorDrawable bg = (ColorDrawable) home.findViewById(ITEMS[i]).findViewById(R.id.info_item_bg).getBackground();
            // Only the given cell may carry the marked colour; a cell of -1 expects no cell
            // marked, which the test uses when the playing item is not on the page shown.
            assertEquals("cell " + i, i == cell, bg.getColor() == marked);
        }
    }

    static void end() {
        // Acts as if the current programme had reached its end, and the tab answers by moving to
        // the next item.
        player().invokeCompletionListener();
    }

    static String title(HomeActivity home, int cell) {
        return ((TextView) home.findViewById(ITEMS[cell]).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void itemsPlayInTurnAcrossPagesAndFullScreen() {
        HomeActivity home = openTab(4, HomeInfoFragment.class);
        plays(home, 1501, 0);
        assertEquals("围甲联赛第一轮战报", title(home, 0));
        assertEquals("象棋大师赛决赛", title(home, 6));
        end();
        plays(home, 1502, 1);

        // OK on the seventh item; its end fetches page 2 and plays the eighth
        for (int i = 0; i < 6; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        plays(home, 1507, 6);
        end();
        // 1508 is the first item of page 2, which has been fetched but is not shown yet, so no
        // cell is marked.
        plays(home, 1508, -1);

        // page 2 holds the last two; the end of the last wraps to the first (page 3 is empty)
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("棋院新春团拜", title(home, 0));
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        plays(home, 1509, 1);
        end();
        plays(home, 1501, -1);

        // left to the window, OK: full screen; a normal end there (200) plays the next item
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent full = startedWith(home, PlayActivity.class);
        assertTrue(full.getStringExtra("video_url").endsWith("/media/1501.mp4"));
        assertEquals("video_type_screen", full.getStringExtra("video_type"));
        shadowOf(home).receiveResult(full, Consts.SUCCESS_END, null);
        plays(home, 1502, -1);
    }

    @Test
    public void anEmptyAnswerLeavesTheTabUpWithNothingPlaying() throws Exception {
        // The reply has pageCount 0 and an empty result list; restore sits in finally so that it
        // runs even when an assertion fails.
        answer("/api/information", "{\"code\":200,\"msg\":\"success\",\"data\":{\"pageCount\":0,\"result\":[]}}", null);
        try {
            HomeActivity home = openTab(4, HomeInfoFragment.class);
            settle(200);
            assertFalse(home.isFinishing());
            assertEquals("", title(home, 0));
            assertFalse(MediaPlayerFactory.getInstance(App.getInstance()).isPlaying());
        } finally {
            restore("/api/information");
        }
    }
}
