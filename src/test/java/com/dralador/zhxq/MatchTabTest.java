package com.dralador.zhxq;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dralador.common.ui.ScaleImageView;
import com.dralador.zhxq.fragment.HomeMatchFragment;
import com.dralador.zhxq.ui.HomeActivity;
import com.dralador.zhxq.ui.MatchInfoActivity;

import org.junit.Test;

import static com.dralador.zhxq.ColumnTabTest.idle;
import static com.dralador.zhxq.ColumnTabTest.openTab;
import static com.dralador.zhxq.ColumnTabTest.startedWith;
import static com.dralador.zhxq.ColumnTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The match tab's project tiles and its paged broadcast list. */
public class MatchTabTest extends ScreenTestBase {

    static String tile(HomeActivity home, int id) {
        ScaleImageView v = home.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v.getBindView()).getText().toString() : null;
    }

    /** The tab asks for tiles and list at once; the first answer already frees the keys. */
    static HomeActivity openMatchTab() {
        HomeActivity home = openTab(3, HomeMatchFragment.class);
        waitFor("tiles and list", () -> "围甲联赛".equals(tile(home, R.id.match_item))
                && text(home, R.id.tv_info1).contains("围甲 第10轮") && idle(home));
        return home;
    }

    @Test
    public void projectTilesPageDownAndOpenMatchScreen() {
        HomeActivity home = openMatchTab();
        assertEquals("国际象棋公开赛", tile(home, R.id.match_item6));
        assertEquals(View.VISIBLE, home.findViewById(R.id.item_down_page).getVisibility());

        // nothing lies below the first tile (the route there only leads up): down pages
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor("page 2", () -> "少儿定段赛".equals(tile(home, R.id.match_item)) && idle(home));
        assertEquals("业余围棋大赛", tile(home, R.id.match_item1));
        assertEquals(null, tile(home, R.id.match_item2));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.item_down_page).getVisibility());

        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent intent = startedWith(home, MatchInfoActivity.class);
        assertEquals(48, intent.getIntExtra("matchProjectId", 0));
        assertTrue(intent.getStringExtra("backgroundPath").endsWith("/img/page14_pgBackgroundUrl.png"));
    }

    /** Twelve broadcasts a page, paged by the buttons right of the tiles. */
    @Test
    public void broadcastListPagesWithItsButtons() {
        HomeActivity home = openMatchTab();
        assertTrue(text(home, R.id.tv_info1).contains("12月18日"));
        assertTrue(text(home, R.id.tv_info12).contains("天元战 决赛"));

        // right past the top row of tiles to the up button; OK on page 1 stays there
        for (int i = 0; i < 4; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        settle(100);
        assertTrue(idle(home));
        assertTrue(text(home, R.id.tv_info1).contains("围甲 第10轮"));

        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("page 2", () -> text(home, R.id.tv_info3) == null && idle(home));
        assertTrue(text(home, R.id.tv_info1).contains("业余围棋大赛 决赛"));
        assertTrue(text(home, R.id.tv_info2).contains("女子围甲 第6轮"));

        // down on the last page stays; up goes back to page 1
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        settle(100);
        assertTrue(idle(home));
        assertTrue(text(home, R.id.tv_info2).contains("女子围甲 第6轮"));
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("page 1", () -> text(home, R.id.tv_info12) != null && idle(home));
        assertTrue(text(home, R.id.tv_info1).contains("围甲 第10轮"));
    }
}
