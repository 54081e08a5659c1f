/*
 * Starts HomeActivity against the local server and checks the six titles, the first tab and its
 * tile images, then saves a PNG of the screen under target/screens. A second test stops the
 * server, expects the network error toast and finds no title list. saveScreen draws the decor view
 * into a bitmap and writes that bitmap to a file.
 */
package com.dralador.zhxq;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.zhxq.fragment.HomeMainFragment;
import com.dralador.zhxq.ui.HomeActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import stubs.StubServers;

/** The app starts and the home screen loads its titles and first tab from the server. */
public class LaunchTest extends ScreenTestBase {

    @Test
    public void homeScreenLoadsTitlesAndFirstTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(App.getInstance() != null);
        waitFor("the titles", () -> home.mHomeList != null);
        // settle gives the screen time after the title list arrives, before its views are read.
        settle(200);
        TextView title = home.findViewById(R.id.tv_title);
        assertEquals("棋类频道", title.getText().toString());
        assertEquals(0, home.mNowTitleIndex);
        assertTrue(home.mCurrentFragment instanceof HomeMainFragment);
        StringBuilder titles = new StringBuilder();
        for (int id : new int[]{R.id.home_item1, R.id.home_item2, R.id.home_item3, R.id.home_item4, R.id.home_item5, R.id.home_item6}) {
            View item = home.findViewById(id);
            titles.append(((TextView) item.findViewById(R.id.item_name)).getText()).append(' ');
        }
        System.out.println("home screen titles: " + titles);
        // The trailing space comes from the separator that is appended after every title.
        assertEquals("首页 直播 栏目 赛事 资讯 棋手 ", titles.toString());
        // the picture shows the first tab's tiles with their images
        for (int tile : new int[]{R.id.rl_item1, R.id.rl_item2, R.id.rl_item3, R.id.rl_item4}) {
            ImageView image = home.findViewById(tile).findViewById(R.id.iv_item);
            waitFor("the tile images", () -> image.getDrawable() != null);
        }
        settle(100);
        saveScreen(home.getWindow().getDecorView(), new File("target/screens/home.png"));
    }

    @Test
    public void failedRequestShowsNetworkError() throws Exception {
        // With the server stopped the home request fails; the server is started again in finally
        // so that later tests find it.
        StubServers.stop();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            String error = home.getString(R.string.error_network);
            waitFor("the network error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, home.mHomeList);
        } finally {
            StubServers.start(StubServers.DEFAULT_PORT);
        }
    }

    /** Draws what the screen shows, so that a person can look at it. */
    static void saveScreen(View root, File file) throws Exception {
        // The view must already be laid out, because its width and height size the ARGB bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/screens if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
