/*
 * Tests HomeActivity's title row, which has six titles. The current title is kept in
 * mNowTitleIndex and the tab fragments in mFragments, two of which are found by the tags MAIN and
 * LIVE. Left and right wrap around the ends, down moves into the tab content, Back returns to the
 * first title and, on the first title, exits. Further tests check that the titles keep working
 * when a tab request fails, that a page without a layout gets no fragment and is passed over, and
 * that an answer arriving after the screen is destroyed causes no error. openHome, switched and
 * focused are the shared helpers; a title counts as focused by its text colour.
 */
package com.dralador.zhxq;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.zhxq.fragment.HomeChesserFragment;
import com.dralador.zhxq.fragment.HomeLiveFragment;
import com.dralador.zhxq.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;

import stubs.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The title row switches the tabs; Back returns to the first title and there exits. */
public class TitleRowTest extends ScreenTestBase {

    @Test
    public void titlesSwitchTabsAndBackReturnsThenExits() {
        HomeActivity home = openHome();
        Fragment main = home.getFragmentManager().findFragmentByTag("MAIN");
        Fragment live = home.getFragmentManager().findFragmentByTag("LIVE");
        ImageView bg = home.findViewById(R.id.iv_home_bg);
        waitFor("the first background", () -> bg.getDrawable() != null);
        // The first tab's background is kept so that a later check can tell that switching tabs
        // replaced it.
        Drawable mainBg = bg.getDrawable();
        // 下进入页面内容（预览窗口），上回到标题
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        // The first tab's preview surface takes the pressed background when focus moves into the
        // content.
        assertEquals(R.drawable.item_surface_pressed,
                shadowOf(main.getView().findViewById(R.id.rl_surface).getBackground()).getCreatedFromResId());
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        // 左端绕到最后一个标题，右端绕回第一个
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        switched(home);
        // From index 0, left wraps to the last index, 5, which holds HomeChesserFragment, and MAIN
        // is hidden.
        assertEquals(5, home.mNowTitleIndex);
        assertTrue(focused(home, R.id.home_item6) && !focused(home, R.id.home_item1));
        assertTrue(home.mCurrentFragment instanceof HomeChesserFragment);
        assertTrue(!home.mCurrentFragment.isHidden() && main.isHidden());
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        switched(home);
        // Right from index 5 wraps back to index 0.
        assertEquals(0, home.mNowTitleIndex);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        switched(home);
        assertEquals(1, home.mNowTitleIndex);
        assertTrue(focused(home, R.id.home_item2) && !focused(home, R.id.home_item1));
        assertTrue(home.mCurrentFragment instanceof HomeLiveFragment);
        assertTrue(!live.isHidden() && main.isHidden());
        TextView today = live.getView().findViewById(R.id.tv_title4);
        // The live tab loads its dates and its own background after the switch, so both are waited
        // for.
        waitFor("the live dates", () -> "今天".equals(today.getText().toString()));
        waitFor("the live background", () -> bg.getDrawable() != null && bg.getDrawable() != mainBg);
        // 后面的标题（焦点在内容里）按返回：回到第一个标题并提示
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The return to the first title is not immediate: after 200 ms the index is 0, the first
        // title is focused and MAIN is shown again.
        settle(200);
        assertEquals(0, home.mNowTitleIndex);
        assertTrue(focused(home, R.id.home_item1) && !focused(home, R.id.home_item2));
        assertTrue(!main.isHidden() && live.isHidden());
        // 第一个标题上按返回退出；System.exit 被拦下，免得结束测试的 JVM（JDK 17）
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The thrown exception comes back out of press, so the code after the exit call
                // does not run in the test.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            press(home, KeyEvent.KEYCODE_BACK);
            fail("Back on the first title did not exit");
        } catch (SecurityException expected) {
        } finally {
            // Removing the manager in finally keeps it from affecting the tests that follow.
            System.setSecurityManager(null);
        }
        assertTrue(home.isFinishing());
        // Besides finishing, the exit path kills the process, which ShadowProcess records for the
        // current pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void failedTabRequestLeavesTheTitlesWorking() throws Exception {
        HomeActivity home = openHome();
        // With the servers stopped, every request the next tab makes fails.
        StubServers.stop();
        try {
            press(home, KeyEvent.KEYCODE_DPAD_LEFT);
            switched(home);
            press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
            settle(200);
            // After a failed switch to index 5, right still wraps to index 0 and shows MAIN, so
            // the failure did not stall the titles.
            assertEquals(0, home.mNowTitleIndex);
            assertFalse(home.getFragmentManager().findFragmentByTag("MAIN").isHidden());
        } finally {
            // The servers are started again even if an assertion fails, because other tests need
            // them.
            StubServers.start(StubServers.DEFAULT_PORT);
        }
    }

    @Test
    public void aPageWithoutALayoutTypeIsPassedOver() throws Exception {
        // Three pages come back in list order; the second has no layout for the app, so mFragments
        // keeps null at index 1.
        answer("/api/banner", "{\"code\":200,\"msg\":\"success\",\"data\":{\"tvName\":\"\",\"list\":["
                + "{\"id\":11,\"pageName\":\"首页\",\"pageSeq\":1},{\"id\":17,\"pageName\":\"其他\",\"pageSeq\":7},"
                + "{\"id\":12,\"pageName\":\"直播\",\"pageSeq\":2}]}}", null);
        try {
            HomeActivity home = openHome();
            assertTrue(home.mCurrentFragment != null && home.mFragments.get(1) == null);
            press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
            switched(home);
            // The title index moves to 1, but with no fragment there MAIN stays visible.
            assertEquals(1, home.mNowTitleIndex);
            assertFalse(home.getFragmentManager().findFragmentByTag("MAIN").isHidden());
            press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
            switched(home);
            assertTrue(home.mCurrentFragment instanceof HomeLiveFragment && !home.mCurrentFragment.isHidden());
            assertTrue(home.getFragmentManager().findFragmentByTag("MAIN").isHidden());
        } finally {
            restore("/api/banner");
        }
    }

    @Test
    public void aTabAnswerAfterTheHomeScreenIsGoneIsDropped() throws Exception {
        // The first request each of the six tabs makes, in title order, so the loop index is also
        // the title index.
        String[] firstRequest = {"/api/home", "/api/live", "/api/categoryOptionList", "/api/matchProjectList",
                "/api/information", "/api/qryCountry"};
        for (int tab = 0; tab < firstRequest.length; tab++) {
            CountDownLatch gate = new CountDownLatch(1);
            // Each answer fails to parse and is held back until the gate opens, so it is still
            // pending when the screen goes away.
            CountDownLatch answered = answer(firstRequest[tab], "not json", gate);   // a failed request
            try {
                ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
                HomeActivity home = screen.get();
                waitFor("the first tab", () -> home.mCurrentFragment != null);
                // tab presses of right, each followed by 200 ms of settling, reach the title whose
                // request is being held.
                for (int i = 1; i <= tab; i++) {
                    press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
                    settle(200);
                }
                // The activity is destroyed first, then the answer is let out and delivered on the
                // looper. The test passes as long as nothing throws.
                screen.pause().stop().destroy();
                gate.countDown();
                delivered(answered);
            } finally {
                restore(firstRequest[tab]);
            }
        }
    }

    /** The home screen with its titles and first tab loaded. */
    static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // mHomeList is set once the title list has arrived; the 200 ms settle then lets the first
        // tab be attached.
        waitFor("the titles", () -> home.mHomeList != null);
        settle(200);
        return home;
    }

    /** Lets the chosen tab load until its requests end and BaseActivity's waiting glass hides. */
    static void switched(HomeActivity home) {
        // The tab switch runs after a 100 ms delay, so 200 ms covers it before waiting for the
        // tab's requests to end.
        settle(200);
        waitFor("the tab's requests", () -> !loading(home));
    }

    private static boolean focused(HomeActivity home, int title) {
        TextView name = home.findViewById(title).findViewById(R.id.item_name);
        // Focus is judged only by the title text having the color_000000 colour.
        return name.getCurrentTextColor() == home.getResources().getColor(R.color.color_000000);
    }
}
