/*
 * Tests the two layers BaseActivity puts over MatchInfoActivity's layout: the waiting layer, which
 * shows while the programme list request runs, and the error layer, which follows connectivity
 * broadcasts. layer() reads both layers from the root view under android.R.id.content. key() sends
 * keys straight to dispatchKeyEvent, because ScreenTestBase.press would first wait for the waiting
 * layer to hide. The first test keeps the activity at create() so the request is still pending.
 * The second test moves the shadow ConnectivityManager's mobile network between states and sends
 * CONNECTIVITY_ACTION after each change.
 */
package com.dralador.zhxq;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralador.zhxq.ui.MatchInfoActivity;
import com.dralador.zhxq.util.MediaPlayerFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The waiting glass holds keys while a request runs; the error glass follows the network. */
public class OverlayTest extends ScreenTestBase {

    /** BaseActivity.setContentView's layers: 0 the layout, 1 the waiting glass, 2 the error glass. */
    static View layer(MatchInfoActivity activity, int index) {
        // The layers are children of the single root view under the content frame, so index 1 or 2
        // picks a layer and index 0 picks the layout.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    /**
     * There is no wait for the waiting layer and no looper idling here, so the keys land while a
     * request may still be running.
     */
    static void key(MatchInfoActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void keysWaitForTheRequestAndBackCloses() {
        // created only: the programme list request runs and the main looper has not delivered it
        MatchInfoActivity match = Robolectric.buildActivity(MatchInfoActivity.class, MatchScreenTest.matchIntent(41, null)).create().get();
        // Only create() has run and the main looper has not been idled, so the request's answer
        // has not been delivered and the waiting layer is up.
        assertEquals(View.VISIBLE, layer(match, 1).getVisibility());
        key(match, KeyEvent.KEYCODE_DPAD_DOWN);
        // waitFor idles the main looper, which delivers the list and starts content 4101 on the
        // shared player; only after that is the first item's look checked.
        MatchScreenTest.waitForPlay(MediaPlayerFactory.getInstance(App.getInstance()), 4101);
        assertEquals(R.drawable.info_title_pressed, MatchScreenTest.itemLook(match, R.id.info_item1));
        assertFalse(match.isFinishing());
        key(match, KeyEvent.KEYCODE_DPAD_CENTER);
        // After OK the waiting layer is visible again, so the next check shows that Back still
        // finishes the screen while it is up.
        assertEquals(View.VISIBLE, layer(match, 1).getVisibility());
        key(match, KeyEvent.KEYCODE_BACK);
        assertTrue(match.isFinishing());
    }

    /**
     * Builds an available mobile network with no detailed state and subtype 0; only the connected
     * or disconnected state varies between calls.
     */
    static NetworkInfo mobile(NetworkInfo.State state) {
        return ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, state);
    }

    @Test
    public void networkLossShowsTheErrorEveryTimeAndReturnHidesIt() {
        // setup() runs the full lifecycle through resume before the broadcasts are sent.
        MatchInfoActivity match = Robolectric.buildActivity(MatchInfoActivity.class, MatchScreenTest.matchIntent(43, null)).setup().get();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) match.getSystemService(Context.CONNECTIVITY_SERVICE));
        View error = layer(match, 2);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile(NetworkInfo.State.DISCONNECTED));
        match.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // settle(0) runs the work the broadcast posted, without moving the clock.
        settle(0);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("61002", ((TextView) error.findViewById(R.id.errorText)).getText().toString());
        assertEquals("出错了，错误码：61002", ((TextView) error.findViewById(R.id.errorCode)).getText().toString());

        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile(NetworkInfo.State.CONNECTED));
        match.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(0);
        assertEquals(View.GONE, error.getVisibility());
        // Reconnecting hides the error layer and also shows the connect_success toast.
        assertEquals(App.getInstance().getString(R.string.connect_success), ShadowToast.getTextOfLatestToast());

        // a second drop on the same screen shows the code again
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile(NetworkInfo.State.DISCONNECTED));
        // The error layer shows again on the same activity, so a first drop followed by a
        // reconnect does not stop later drops from showing the code.
        match.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(0);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("61002", ((TextView) error.findViewById(R.id.errorText)).getText().toString());
    }
}
