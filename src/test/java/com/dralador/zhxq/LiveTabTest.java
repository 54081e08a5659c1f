/*
 * Opens the live tab and moves with the keys through the date row and the seven programme rows,
 * reading each row's type from the drawable its icon was created from. The row on air is found
 * from the icons, since the clock decides which one it is. OK on that row starts the live URL, on
 * a past day's row it starts the review URL with a start time and length, and on a future row it
 * only shows a toast. The other tests check that stopping the activity pauses the shared media
 * player, and that a failed livePlay request leaves the window with nothing to open.
 */
package com.dralador.zhxq;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.zhxq.ui.HomeActivity;
import com.dralador.zhxq.util.MediaPlayerFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubs.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live tab's dates and programme rows; the programme on air plays. */
public class LiveTabTest extends ScreenTestBase {

    private static final int[] ROWS = {R.id.live_info1, R.id.live_info2, R.id.live_info3,
            R.id.live_info4, R.id.live_info5, R.id.live_info6, R.id.live_info7};
    /**
     * The live address on the local server; the expected review URL is derived from it by
     * replacing live with review.
     */
    private static final String LIVE = "http://127.0.0.1:" + StubServers.DEFAULT_PORT + "/api/media/live/1_1.m3u8";

    @Test
    public void datesAndRowsPlayByType() {
        HomeActivity home = openLive();
        View tab = home.mCurrentFragment.getView();
        assertEquals("今天", ((TextView) tab.findViewById(R.id.tv_title4)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.page_down).getVisibility());
        MediaPlayer player = MediaPlayerFactory.getInstance(App.getInstance());
        waitFor("the programme on air", player::isPlaying);
        assertEquals(DataSource.toDataSource(LIVE), shadowOf(player).getDataSource());
        // 日期行 -> 第一行节目 -> 正在直播的那一行（时钟决定，从显示的图标找）
        int onAir = -1;
        for (int i = 0; i < ROWS.length; i++) {
            // There is no break, so onAir ends as the last row that shows the play icon.
            if (type(tab, i) == R.drawable.live_play) {
                onAir = i;
            }
        }
        assertTrue(onAir >= 0);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        for (int i = 0; i < onAir; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent live = MainTabTest.started(home);
        assertEquals(LIVE, live.getStringExtra("video_url"));
        assertEquals("program_type_live", live.getStringExtra("program_type"));
        // 左到窗口，上经路由到日期行：三天前全部回看
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        // Waits for both the last row's icon and the first row's time, so that the new day's rows
        // have replaced today's before more keys are pressed.
        waitFor("three days ago", () -> type(tab, 6) == R.drawable.live_back && "00:00".equals(time(tab, 0)));
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        // One down reaches the first row, six more reach the seventh, and the last one scrolls the
        // programmes by one row.
        for (int i = 0; i < 7; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // 第七行再往下：节目上移一行
        assertEquals("06:00", time(tab, 0));
        assertEquals("19:00", time(tab, 6));
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        // BASIC_ISO_DATE formats as yyyyMMdd, so the expected starttime is the day three days back
        // followed by 190000, the start of the focused 19:00 row.
        String day = LocalDate.now().minusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE);
        Intent review = MainTabTest.started(home);
        assertEquals(LIVE.replace("live", "review") + "?starttime=" + day + "190000&length=7200",
                review.getStringExtra("video_url"));
        assertEquals("program_type_vod", review.getStringExtra("program_type"));
        // 三天后：全部预告
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        // Six rights move from the selected date, three days back, to three days on.
        for (int i = 0; i < 6; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("three days on", () -> type(tab, 0) == R.drawable.live_no_play);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(home.getString(R.string.preview_program), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void leavingTheScreenPausesTheWindowUntilTheUserComesBack() {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        waitFor("the titles", () -> home.mHomeList != null);
        settle(200);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        TitleRowTest.switched(home);
        MediaPlayer player = MediaPlayerFactory.getInstance(App.getInstance());
        waitFor("the programme on air", player::isPlaying);
        // Pausing and stopping must stop the shared player, and restart with resume must start it
        // again without any key being pressed.
        screen.pause().stop();
        assertFalse(player.isPlaying());
        screen.restart().resume();
        waitFor("playing again", player::isPlaying);
    }

    @Test
    public void failedLivePlayLeavesTheWindowWithoutUrl() throws Exception {
        // livePlay answers with 500; removeContext in finally drops that handler so that later
        // tests do not get the 500.
        MainTabTest.failPath("livePlay");
        try {
            HomeActivity home = openLive();
            String none = home.getString(R.string.no_program);
            waitFor("the failed play request", () -> none.equals(ShadowToast.getTextOfLatestToast()));
            press(home, KeyEvent.KEYCODE_DPAD_DOWN);
            press(home, KeyEvent.KEYCODE_DPAD_DOWN);
            // Reaches the window by way of the date row and the first row; because the request
            // failed there is no URL, so OK shows the play_no_live toast.
            press(home, KeyEvent.KEYCODE_DPAD_LEFT);
            press(home, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(home.getString(R.string.play_no_live), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            StubServers.start(StubServers.DEFAULT_PORT).removeContext("/api/livePlay");
        }
    }

    /** The home screen on the live tab, its dates, rows and play request done. */
    private static HomeActivity openLive() {
        // openHome leaves the screen on the first tab, so one right key reaches the live tab.
        HomeActivity home = TitleRowTest.openHome();
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        TitleRowTest.switched(home);
        return home;
    }

    private static String time(View tab, int row) {
        return ((TextView) tab.findViewById(ROWS[row]).findViewById(R.id.tv_live_time)).getText().toString();
    }

    private static int type(View tab, int row) {
        ImageView icon = tab.findViewById(ROWS[row]).findViewById(R.id.iv_live_type);
        // 0 means no icon; otherwise this is the drawable resource the icon was created from,
        // which the tests compare with R.drawable ids.
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
