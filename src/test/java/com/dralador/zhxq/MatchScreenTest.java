/*
 * Starts MatchInfoActivity with the match-list extras and tracks which programme the shared media
 * player is given, by comparing its data source with media URLs built from content ids. The first
 * test covers the passed background, the focus looks, playback on OK and on completion across page
 * two and back to the first item, and the full-screen request. The second test checks that a reply
 * without data, or a reply that arrives after Back, leaves the player without a source. The third
 * test expects a toast for a project without programmes.
 */
package com.dralador.zhxq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.zhxq.ui.MatchInfoActivity;
import com.dralador.zhxq.util.MediaPlayerFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import stubs.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The match screen lists a project's programmes, plays them in turn and opens the player. */
public class MatchScreenTest extends ScreenTestBase {

    /**
     * The base media address; a content id such as 4101 gives MEDIA followed by 4101.mp4.
     */
    static final String MEDIA = "http://127.0.0.1:" + StubServers.DEFAULT_PORT + "/api/media/";

    /** The extras HomeMatchFragment.onClickMatchProject puts. */
    static Intent matchIntent(int projectId, String background) {
        return new Intent(App.getInstance(), MatchInfoActivity.class)
                .putExtra("matchProjectId", projectId).putExtra("backgroundPath", background);
    }

    static void waitForPlay(MediaPlayer player, int contentId) {
        DataSource source = DataSource.toDataSource(MEDIA + contentId + ".mp4");
        // Only the data source is compared here, not the player's state.
        waitFor("programme " + contentId, () -> source.equals(shadowOf(player).getDataSource()));
    }

    static int itemLook(MatchInfoActivity match, int item) {
        // Returns the drawable resource the item's background was created from, so focus shows up
        // as info_title_pressed.
        return shadowOf(match.findViewById(item).findViewById(R.id.rl_info_item).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listsPlaysInTurnAndOpensThePlayer() throws Exception {
        File bg = new File(App.getInstance().getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(bg)) {
            // A 3 by 2 picture, so a width of 3 identifies it once the screen shows it.
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MatchInfoActivity match = Robolectric.buildActivity(MatchInfoActivity.class, matchIntent(41, bg.getPath())).setup().get();
        MediaPlayer player = MediaPlayerFactory.getInstance(App.getInstance());
        waitForPlay(player, 4101);
        ImageView bgView = match.findViewById(R.id.iv_home_bg);
        waitFor("the passed background", () -> bgView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) bgView.getDrawable()).getBitmap().getWidth() == 3);
        assertEquals("围甲 第1轮", ((TextView) match.findViewById(R.id.info_item1).findViewById(R.id.tv_title)).getText());
        assertEquals("围甲 第7轮", ((TextView) match.findViewById(R.id.info_item7).findViewById(R.id.tv_title)).getText());
        // The first item is drawn as focused when the screen opens.
        assertEquals(R.drawable.info_title_pressed, itemLook(match, R.id.info_item1));

        press(match, KeyEvent.KEYCODE_DPAD_DOWN);
        // One down and OK play the second programme, and its completion moves playback on to the
        // third.
        press(match, KeyEvent.KEYCODE_DPAD_CENTER);
        waitForPlay(player, 4102);
        shadowOf(player).invokeCompletionListener();
        waitForPlay(player, 4103);
        // the last of page one: its end fetches page two; the end of the list wraps to the first
        for (int i = 0; i < 5; i++) {
            // Five more downs move focus from the second item to the seventh.
            press(match, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(R.drawable.info_title_pressed, itemLook(match, R.id.info_item7));
        press(match, KeyEvent.KEYCODE_DPAD_CENTER);
        waitForPlay(player, 4107);
        shadowOf(player).invokeCompletionListener();
        waitForPlay(player, 4108);
        shadowOf(player).invokeCompletionListener();
        waitForPlay(player, 4109);
        shadowOf(player).invokeCompletionListener();
        waitForPlay(player, 4101);

        press(match, KeyEvent.KEYCODE_DPAD_LEFT);
        press(match, KeyEvent.KEYCODE_DPAD_CENTER);
        // The player is started for a result with request code 200, and its intent carries the URL
        // that is playing now.
        ShadowActivity.IntentForResult started = shadowOf(match).getNextStartedActivityForResult();
        assertEquals(PlayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MEDIA + "4101.mp4", started.intent.getStringExtra(Consts.VIDEO_URL));
        assertEquals(Consts.VIDEO_TYPE_SCREEN, started.intent.getStringExtra(Consts.VIDEO_TYPE));
        assertEquals(200, started.requestCode);
    }

    @Test
    public void aProgrammeAnswerWithoutDataOrAfterLeavingPlaysNothing() throws Exception {
        MediaPlayer player = MediaPlayerFactory.getInstance(App.getInstance());
        // The reply has a success code but no data field, so the activity must show the no_program
        // toast.
        answer("/api/programPlay", "{\"code\":200,\"msg\":\"success\"}", null);
        try {
            Robolectric.buildActivity(MatchInfoActivity.class, matchIntent(41, null)).setup();
            waitFor("the toast", () -> App.getInstance().getString(R.string.no_program).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            restore("/api/programPlay");
        }

        // gate holds the programPlay reply back until it is counted down; answer returns the latch
        // that delivered waits on, so the player is checked only after the late reply.
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch answered = answer("/api/programPlay", "{\"code\":200,\"msg\":\"success\",\"data\":[{\"programId\":4101,"
                + "\"type\":1,\"cdnUrl\":\"" + MEDIA + "4101.mp4\"}]}", gate);
        try {
            MatchInfoActivity match = Robolectric.buildActivity(MatchInfoActivity.class, matchIntent(41, null)).setup().get();
            TextView first = match.findViewById(R.id.info_item1).findViewById(R.id.tv_title);
            waitFor("the list", () -> first.getText().length() > 0);
            match.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));   // Back while the address loads
            assertTrue(match.isFinishing());
            // Released only once the activity is finishing, so the address arrives after the
            // screen has been left.
            gate.countDown();
            delivered(answered);
            // The late address must not reach the shared player.
            assertNull(shadowOf(player).getDataSource());
        } finally {
            restore("/api/programPlay");
        }
    }

    @Test
    public void emptyProjectShowsNoList() {
        // Project 43 has no programmes, so the screen shows only the toast.
        Robolectric.buildActivity(MatchInfoActivity.class, matchIntent(43, null)).setup();
        waitFor("the toast", () -> "没有节目单!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
