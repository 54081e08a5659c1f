/*
 * Tests PlayActivity through the shared player from MediaPlayerFactory. registerMedia releases
 * that player before each test and makes every URL a 60-second clip. play() builds the activity
 * with the extras a caller supplies, runs setup(), and idles the main looper until the shared
 * player reports playing. The tests cover seeking, pausing, the quit view and the end of a VOD
 * clip; live playback ignoring seek and pause; a VIDEO_TYPE_NOPLAY screen replaying after stop and
 * restart; and the toasts for an empty URL and for player errors.
 */
package com.dralador.zhxq;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dralador.zhxq.util.MediaPlayerFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen player. */
public class PlayerTest extends ScreenTestBase {

    /** Started the way JumpActivityUtil.toPlayActivity starts it. */
    static PlayActivity play(String url, String programType) {
        Intent intent = new Intent(App.getInstance(), PlayActivity.class)
                .putExtra(Consts.VIDEO_URL, url).putExtra(Consts.CONTENT_ID, "4101").putExtra(Consts.VIDEO_TITLE, "")
                .putExtra(Consts.VIDEO_TYPE, Consts.VIDEO_TYPE_NORMAL).putExtra(Consts.PROGRAM_TYPE, programType);
        // setup() takes the activity through create, start and resume, which is where playback is
        // expected to begin.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        MediaPlayer player = MediaPlayerFactory.getInstance(App.getInstance());
        waitFor("playing", player::isPlaying);
        return play;
    }

    static String text(PlayActivity play, int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    @Test
    public void seeksPausesQuitsAndEnds() {
        PlayActivity play = play(MatchScreenTest.MEDIA + "4101.mp4", Consts.PROGRAM_TYPE_VOD);
        MediaPlayer player = MediaPlayerFactory.getInstance(App.getInstance());
        // The end time is the 60000 ms that registerMedia gives every clip, shown as hours,
        // minutes and seconds.
        assertEquals("00:01:00", text(play, R.id.end_time));
        View seekView = play.findViewById(R.id.seek_view);
        press(play, KeyEvent.KEYCODE_DPAD_RIGHT);
        settle(500);
        press(play, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.VISIBLE, seekView.getVisibility());
        // After two right presses 500 ms apart, the seek bar reads 00:00:30 of the 60-second clip,
        // but the player has not jumped yet.
        assertEquals("00:00:30", text(play, R.id.time_current));
        settle(900);
        // The jump is delayed. At 900 ms after the last press the position is still under 15000,
        // and by 1100 ms it has reached at least 30000.
        assertTrue(player.getCurrentPosition() < 15000);
        settle(200);
        assertTrue(player.getCurrentPosition() >= 30000);
        settle(3000);
        // About 4.1 s after the last press the seek view has hidden again.
        assertEquals(View.GONE, seekView.getVisibility());

        press(play, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player.isPlaying());
        press(play, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.isPlaying());

        // Back pauses playback and opens the quit view with only exit_play showing. OK on that
        // view then finishes the activity.
        press(play, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, play.findViewById(R.id.quit_view).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.exit_play).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.exit).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.quit).getVisibility());
        assertFalse(player.isPlaying());
        press(play, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(play.isFinishing());

        PlayActivity whole = play(MatchScreenTest.MEDIA + "4102.mp4", Consts.PROGRAM_TYPE_VOD);
        // A second clip left to run its whole 60000 ms ends the screen by itself with the
        // SUCCESS_END result.
        settle(60000);
        assertEquals(Consts.SUCCESS_END, shadowOf(whole).getResultCode());
        assertTrue(whole.isFinishing());
    }

    @Test
    public void liveNeitherSeeksNorPauses() {
        PlayActivity play = play(MatchScreenTest.MEDIA + "live.m3u8", Consts.PROGRAM_TYPE_LIVE);
        MediaPlayer player = MediaPlayerFactory.getInstance(App.getInstance());
        // On a live stream the right key and OK are both ignored: no seek view appears and
        // playback continues.
        press(play, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(play, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, play.findViewById(R.id.seek_view).getVisibility());
        assertTrue(player.isPlaying());
        settle(1500);
        // 1.5 s later the position is still under 15000, which shows the right press did not seek
        // forward.
        assertTrue(player.getCurrentPosition() < 15000);
    }

    @Test
    public void aNoPlayVideoStartsAgainWhenTheUserComesBack() {
        // The shared player is created here, before the listener below is installed, so it keeps
        // the default invalid-state behaviour. Only players created after this line assert on
        // calls made in an invalid state.
        MediaPlayerFactory.getInstance(App.getInstance());   // the shared one stays lenient
        List<MediaPlayer> made = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            made.add(player);
        });
        Intent intent = new Intent(App.getInstance(), PlayActivity.class)
                .putExtra(Consts.VIDEO_URL, MatchScreenTest.MEDIA + "3101.mp4").putExtra(Consts.VIDEO_TYPE, Consts.VIDEO_TYPE_NOPLAY)
                .putExtra(Consts.PROGRAM_TYPE, Consts.PROGRAM_TYPE_VOD);
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        // The last player in the list is the one the screen created most recently; a new one may
        // be created on restart.
        waitFor("playing", () -> made.get(made.size() - 1).isPlaying());
        // Stopping and restarting the activity in this order matches leaving for the home screen
        // and coming back.
        screen.pause().stop();                            // the home screen comes up
        screen.restart().resume();
        waitFor("playing again", () -> made.get(made.size() - 1).isPlaying());
        press(screen.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        // The replayed video still accepts seeking, since right brings up the seek view.
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.seek_view).getVisibility());
    }

    @Test
    public void missingUrlAndErrors() {
        // An empty VIDEO_URL gives the play_no_url toast and finishes the activity.
        PlayActivity empty = Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra(Consts.VIDEO_URL, "")).setup().get();
        assertEquals(App.getInstance().getString(R.string.play_no_url), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        play(MatchScreenTest.MEDIA + "4101.mp4", Consts.PROGRAM_TYPE_VOD);
        MediaPlayer player = MediaPlayerFactory.getInstance(App.getInstance());
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // Two toasts in all, counting the missing-URL one, means the two error callbacks raise a
        // single play_error toast between them.
        assertEquals(App.getInstance().getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
