/*
 * Exercises the app's helper classes, one test per group: string cutting, the enlarge and reduce
 * animations, the jump to PlayActivity, the shared MediaPlayer, toasts, paging, date formatting,
 * array joining and image loading. Most checks call a static helper and compare its output with a
 * worked value. The Android side effects (toasts, started activities, animations, media player
 * states) are read back through Robolectric shadows. The media player test resets
 * MediaPlayerFactory first, because its shared player outlives a single test.
 */
package com.dralador.zhxq.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.zhxq.App;
import com.dralador.zhxq.PlayActivity;
import com.dralador.zhxq.R;
import com.dralador.zhxq.ScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's util classes. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void stringUtilTestsAndCutsStrings() {
        assertTrue(StringUtil.isEmpty(null) && StringUtil.isEmpty(""));
        assertTrue(StringUtil.isNotEmpty("a") && !StringUtil.isNotEmpty(""));
        // subString keeps the first n characters: "abcdef" with 3 gives "abc". A shorter string
        // comes back whole, and null stays null.
        assertEquals("abc", StringUtil.subString("abcdef", 3));
        assertEquals("ab", StringUtil.subString("ab", 5));
        assertNull(StringUtil.subString(null, 3));
        // subStringFirstAndLast drops the first and last characters, and a one-character string is
        // returned as it is.
        assertEquals("ab", StringUtil.subStringFirstAndLast("[ab]"));
        assertEquals("a", StringUtil.subStringFirstAndLast("a"));
        // subStringFill adds "..." only when it cuts: six characters cut to 3 gain the dots, while
        // three characters at length 3 do not.
        assertEquals("abc...", StringUtil.subStringFill("abcdef", 3));
        assertEquals("abc", StringUtil.subStringFill("abc", 3));
    }

    @Test
    public void animationUtilsScaleAndRaiseTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View v = new View(activity);
        parent.addView(v);
        // A second sibling is added after v, so the check below can show that v was moved to the
        // top.
        parent.addView(new View(activity));
        AnimationUtils.startEnlargeAnim(v, R.anim.uikit_enlarge_1_2);
        android.view.animation.Animation enlarge = v.getAnimation();
        assertTrue(enlarge.getFillAfter());
        // v began at index 0; at index 1, the last child, it is drawn above its sibling.
        assertSame(v, parent.getChildAt(1));
        AnimationUtils.endReduceAnim(v, R.anim.uikit_reduce_1_2);
        // endReduceAnim sets a new animation, which also keeps its final state.
        assertNotSame(enlarge, v.getAnimation());
        assertTrue(v.getAnimation().getFillAfter());
    }

    @Test
    public void jumpActivityUtilOpensThePlayerOrToasts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // With an empty URL no activity starts: a play_no_url toast is shown and the caller keeps
        // running.
        JumpActivityUtil.toPlayActivity(activity, "", "", "", "", "program_type_vod");
        assertEquals(App.getInstance().getString(R.string.play_no_url), ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The six-argument call starts PlayActivity with a plain start, passing the id, the URL
        // and the program type as extras.
        JumpActivityUtil.toPlayActivity(activity, "7", "http://h/v.mp4", "t", "VIDEO_TYPE_NOPLAY", "program_type_vod");
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("content_id"));
        assertEquals("http://h/v.mp4", intent.getStringExtra("video_url"));
        assertEquals("program_type_vod", intent.getStringExtra("program_type"));
        // With a request code, the activity is started for a result with that code.
        JumpActivityUtil.toPlayActivity(activity, "", "http://h/v.mp4", "", "", "program_type_vod", 200);
        assertEquals(200, shadow.getNextStartedActivityForResult().requestCode);
        // A null URL with a request code ends with the calling activity finishing.
        JumpActivityUtil.toPlayActivity(activity, "", null, "", "", "program_type_vod", 200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mediaPlayerFactorySharesOnePlayerUntilReleased() throws Exception {
        MediaPlayerFactory.release();                     // not the one an earlier test left playing
        MediaPlayer player = MediaPlayerFactory.getInstance(App.getInstance());
        // Repeated calls return the same instance while it has not been released.
        assertSame(player, MediaPlayerFactory.getInstance(App.getInstance()));
        // a playing player is released through valid states only
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://h/v.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The registered media info lets prepare succeed. ASSERT makes the shadow fail on any call
        // that the player's current state does not allow, so release must handle a started player
        // through valid calls only.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        player.setDataSource("http://h/v.mp4");
        player.prepare();
        player.start();
        MediaPlayerFactory.release();
        // After release, the next getInstance builds a new player.
        assertNotSame(player, MediaPlayerFactory.getInstance(App.getInstance()));
    }

    @Test
    public void toastUtilsShowsThroughItsContext() {
        // showShortToast shows the given text through the context ToastUtils was built with.
        new ToastUtils(App.getInstance()).showShortToast("short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagerDatesArraysAndImages() {
        List<Integer> items = new ArrayList<Integer>();
        for (int i = 1; i <= 30; i++) {
            items.add(i);
        }
        // 30 items in pages of 26 make 2 pages, numbered from 1: page 1 holds 26 items and page 2
        // holds 27 to 30.
        PagerUtil<Integer> pager = PagerUtil.create(items, 26);
        assertEquals(2, pager.getTotalPage());
        assertEquals(26, pager.getPagedList(1).size());
        assertEquals(Arrays.asList(27, 28, 29, 30), pager.getPagedList(2));
        // Exactly 26 items fill one page with no empty second page, and an empty list gives 0
        // pages.
        assertEquals(1, PagerUtil.create(items.subList(0, 26), 26).getTotalPage());
        assertEquals(0, PagerUtil.create(Collections.emptyList(), 26).getTotalPage());

        // getDateTimeAllDetails parses the text with the first pattern and formats it with the
        // second, so 2016-10-26 becomes the month-day form.
        assertEquals("10月26日", DateTimeUtil.getDateTimeAllDetails("2016-10-26", "yyyy-MM-dd", "MM月dd日"));
        assertEquals("08:30", DateTimeUtil.getDateTimeAllDetails("08:30:15", "HH:mm:ss", "HH:mm"));
        // Text that does not parse comes back unchanged.
        assertEquals("soon", DateTimeUtil.getDateTimeAllDetails("soon", "HH:mm:ss", "HH:mm"));
        long noon = com.dralador.common.util.DateUtil.strToDate("2016-10-26 12:00:00").getTime();
        // toTime formats the millis with the given pattern, here back to the date strToDate read.
        assertEquals("2016-10-26", DateTimeUtil.toTime(noon, "yyyy-MM-dd"));

        // concat returns the first array's items followed by the second's.
        String[] joined = ArraysUtils.concat(new String[]{"a"}, new String[]{"b", "c"});
        assertArrayEquals(new String[]{"a", "b", "c"}, joined);

        final Bitmap[] bitmap = new Bitmap[1];
        // loadBitmap hands the decoded bitmap to the listener, and loadImage puts a drawable into
        // a view laid out at 40 by 30. Either may finish later, so the test waits for both.
        ImageUtil.loadBitmap("file:///android_asset/home_bg.jpg", new AsyncDataLoadListener<Bitmap>() {
            public void onDataLoaded(Bitmap data) { bitmap[0] = data; }
        });
        ImageView view = new ImageView(App.getInstance());
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
        ImageUtil.loadImage(view, "file:///android_asset/home_bg.jpg");
        ScreenTestBase.waitFor("the images", () -> bitmap[0] != null && view.getDrawable() != null);
    }
}
