/*
 * Checks that FakeLocalDataLoader.getHomePage reads the home list from the activity's assets and
 * calls its listener later, on the main looper, with the parsed HomeList, or with null when the
 * asset can't be read. Result keeps the data, whether the callback ran on the main looper and the
 * time since the Result was built. NoAssets gives the loader the system AssetManager, which forces
 * the failure case.
 */
package com.dralador.zhxq.data;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.zhxq.ScreenTestBase;
import com.dralador.zhxq.data.model.HomeList;
import com.dralador.zhxq.data.model.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home list from assets/homeList.json, delivered a second later on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class FakeLocalDataLoaderTest {

    /** What the loader hands over, when and on which thread. */
    static class Result implements AsyncDataLoadListener<HomeList> {
        boolean done, onUiThread;
        /**
         * Holds the creation time until onDataLoaded replaces it with the elapsed time, so the
         * delay is measured from new Result(), just before getHomePage is called.
         */
        long millis = System.currentTimeMillis();
        HomeList data;

        public void onDataLoaded(HomeList data) {
            this.data = data;
            // True only when the callback runs on the main looper's thread.
            onUiThread = Looper.myLooper() == Looper.getMainLooper();
            millis = System.currentTimeMillis() - millis;
            // Set after the other fields, so a check on done sees data, onUiThread and millis
            // already written.
            done = true;
        }
    }

    /** An activity that sees only the system's assets, so homeList.json can't be read. */
    public static class NoAssets extends Activity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void homePageArrivesParsedAboutASecondLaterOnTheUiThread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result r = new Result();
        new FakeLocalDataLoader(activity).getHomePage(r);
        // Running the main looper's due tasks must not deliver the result yet, because delivery is
        // delayed, so done is still false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(r.done);
        ScreenTestBase.waitFor("the home list", () -> r.done);
        assertTrue(r.onUiThread);
        // At least 1000 ms pass between building r and the callback.
        assertTrue(r.millis >= 1000);
        assertEquals("棋类频道", r.data.data.tvName);
        assertEquals(6, r.data.data.list.size());
        // The third item of the six is the column entry, whose layout type comes from
        // HomePage.getLayoutType.
        HomePage column = r.data.data.list.get(2);
        assertEquals("栏目", column.pageName);
        assertEquals(HomePage.LayoutType.COLUMN, column.getLayoutType());

        Result none = new Result();
        // With only the system's assets homeList.json is missing, yet the listener is still
        // called, with null data.
        new FakeLocalDataLoader(Robolectric.buildActivity(NoAssets.class).setup().get()).getHomePage(none);
        ScreenTestBase.waitFor("the missing list", () -> none.done);
        assertNull(none.data);
    }
}
