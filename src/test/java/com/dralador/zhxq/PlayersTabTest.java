/*
 * Tests the players tab, tab 5 with HomeChesserFragment, as a three-level drill-down: pressing OK
 * on a country loads its player names, and pressing OK on a name loads that player's programme
 * tiles. It reuses helpers from ColumnTabTest and MatchTabTest, where a null result means the view
 * is hidden or empty. Each test that swaps a server answer with answer() puts it back with
 * restore() in a finally block, so later tests get the default data again. The second test uses
 * eight countries so that moving down scrolls the country row.
 */
package com.dralador.zhxq;

import android.content.Intent;
import android.view.KeyEvent;

import com.dralador.zhxq.fragment.HomeChesserFragment;
import com.dralador.zhxq.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.dralador.zhxq.ColumnTabTest.idle;
import static com.dralador.zhxq.ColumnTabTest.openTab;
import static com.dralador.zhxq.ColumnTabTest.startedWith;
import static com.dralador.zhxq.ColumnTabTest.text;
import static com.dralador.zhxq.MatchTabTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Countries, then a country's players, then a player's programmes. */
public class PlayersTabTest extends ScreenTestBase {

    @Test
    public void countriesPlayersAndProgrammes() throws Exception {
        HomeActivity home = openTab(5, HomeChesserFragment.class);
        // The tab loads the countries, then the first country's players, then the first player's
        // programmes; the last of these is the sign that loading has finished.
        waitFor("the first player's programmes", () -> "陈思远 名局一".equals(tile(home, R.id.chesser_item1)) && idle(home));
        assertEquals("中国", text(home, R.id.cheessr_country1));
        assertEquals("韩国", text(home, R.id.cheessr_country3));
        // Only three countries are listed, so the fourth slot is empty.
        assertEquals(null, text(home, R.id.cheessr_country4));
        assertEquals("陈思远", text(home, R.id.cheessr_name1));
        assertEquals("郑明远", text(home, R.id.cheessr_name10));
        assertEquals("陈思远 名局一", tile(home, R.id.chesser_item1));
        assertEquals("陈思远 名局六", tile(home, R.id.chesser_item6));

        // OK on the second country: its three players, and the first one's single programme
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        // OK on the second country reloads the names and, after them, the tiles of that country's
        // first player.
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("Japan's players", () -> "山田一郎".equals(text(home, R.id.cheessr_name1)) && idle(home));
        assertEquals("佐藤光", text(home, R.id.cheessr_name3));
        assertEquals(null, text(home, R.id.cheessr_name4));
        assertEquals("山田一郎 名局一", tile(home, R.id.chesser_item1));
        assertEquals(null, tile(home, R.id.chesser_item2));

        // OK on the second name, who has no programmes: the tiles empty
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        // From the first name, right and then down reach the second name in this layout.
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("no tiles", () -> tile(home, R.id.chesser_item1) == null && idle(home));

        // back to the first name, right to its tile, OK plays it
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("the tile", () -> tile(home, R.id.chesser_item1) != null && idle(home));
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        // This answer has code 200 but no data, so there is no play address, and OK shows the
        // no_program toast instead of starting the player.
        answer("/api/programPlay", "{\"code\":200,\"msg\":\"success\"}", null);   // no address this time
        try {
            press(home, KeyEvent.KEYCODE_DPAD_CENTER);
            waitFor("the toast", () -> home.getString(R.string.no_program).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            restore("/api/programPlay");
        }
        // With the default answer restored, the same OK on the same tile starts PlayActivity.
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("the player", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent play = startedWith(home, PlayActivity.class);
        // The extras are read by their literal keys, which must match the keys the player reads.
        assertTrue(play.getStringExtra("video_url").endsWith("/media/2301.mp4"));
        assertEquals("program_type_vod", play.getStringExtra("program_type"));
    }

    @Test
    public void theClickedCountryStaysMarkedWhenTheRowShifts() throws Exception {
        // Builds a success answer listing countries 1 to 8, named C1 to C8.
        StringBuilder countries = new StringBuilder("{\"code\":200,\"msg\":\"success\",\"data\":[");
        for (int id = 1; id <= 8; id++) {
            countries.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"name\":\"C").append(id).append("\"}");
        }
        answer("/api/qryCountry", countries.append("]}").toString(), null);
        try {
            HomeActivity home = openTab(5, HomeChesserFragment.class);
            waitFor("the countries", () -> "C1".equals(text(home, R.id.cheessr_country1)) && idle(home));
            press(home, KeyEvent.KEYCODE_DPAD_DOWN);
            // OK on the second country, C2, makes it the clicked one.
            press(home, KeyEvent.KEYCODE_DPAD_CENTER);        // C2
            for (int i = 0; i < 5; i++) {
                // From C2, four presses reach C6 in the sixth slot, and the fifth moves to C7 and
                // scrolls the row by one. The first slot then shows C2, so the row has six slots.
                press(home, KeyEvent.KEYCODE_DPAD_DOWN);       // the last press shifts the row by one
            }
            assertEquals("C2", text(home, R.id.cheessr_country1));
            // After the scroll the slot now holding C2 is checked for the chesser_name_normal
            // background.
            assertEquals(R.drawable.chesser_name_normal,
                    shadowOf(home.findViewById(R.id.cheessr_country1).getBackground()).getCreatedFromResId());
        } finally {
            restore("/api/qryCountry");
        }
    }
}
