/*
 * Builds two match screens, pauses and stops the first, then sends the close-system-dialogs
 * broadcast twice, and checks that only the homekey reason finishes both screens.
 */
package com.dralador.zhxq;

import android.content.Intent;

import com.dralador.zhxq.ui.MatchInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Home key closes every open screen. */
public class HomeKeyTest extends ScreenTestBase {

    /**
     * Sends the broadcast through the app context, then settles so that its receivers run before
     * the asserts.
     */
    static void closeSystemDialogs(String reason) {
        App.getInstance().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        settle(0);
    }

    @Test
    public void homeFinishesEveryScreen() {
        ActivityController<MatchInfoActivity> first = Robolectric.buildActivity(MatchInfoActivity.class, MatchScreenTest.matchIntent(43, null)).setup();
        MatchInfoActivity second = Robolectric.buildActivity(MatchInfoActivity.class, MatchScreenTest.matchIntent(42, null)).setup().get();
        // The first screen is stopped so the test shows that finishing also reaches a screen in
        // the background.
        first.pause().stop();
        closeSystemDialogs("recentapps");
        assertFalse(first.get().isFinishing() || second.isFinishing());
        closeSystemDialogs("homekey");
        assertTrue(first.get().isFinishing());
        assertTrue(second.isFinishing());
    }
}
