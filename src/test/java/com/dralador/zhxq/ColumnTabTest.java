package com.dralador.zhxq;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.zhxq.data.model.ColumnCategory;
import com.dralador.zhxq.fragment.AbsHomeFragment;
import com.dralador.zhxq.fragment.HomeColumnFragment;
import com.dralador.zhxq.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The column tab's categories, programme grid and player. */
public class ColumnTabTest extends ScreenTestBase {

    /** Opens the home screen, moves right to the tab at index and enters its content. */
    static HomeActivity openTab(int index, Class<?> fragmentClass) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the first tab", () -> home.mCurrentFragment != null && idle(home));
        // one title at a time: a key pressed while a tab loads is held back
        for (int i = 1; i <= index; i++) {
            press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
            settle(200);
            AbsHomeFragment tab = home.mFragments.get(i);
            waitFor("tab " + i, () -> home.mCurrentFragment == tab && idle(home));
        }
        assertTrue(fragmentClass.isInstance(home.mCurrentFragment));
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        return home;
    }

    /** True when no request holds the keys: the waiting glass over the layout is hidden. */
    static boolean idle(Activity a) {
        return !loading(a);
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    static Intent startedWith(Activity a, Class<?> screen) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void categoriesGridAndPlayer() {
        HomeActivity home = openTab(2, HomeColumnFragment.class);
        assertEquals("26", text(home, R.id.column_item26));
        assertEquals("围棋入门", text(home, R.id.tv_column_name));
        assertEquals("从零开始学围棋", text(home, R.id.tv_description));
        assertEquals("1", text(home, R.id.column_item1));
        waitFor("the category image", () -> ((ImageView) home.findViewById(R.id.iv_thumb_img)).getDrawable() != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.column_category4).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.column_category5).getVisibility());

        // down past the grid's second row: page 2 holds programmes 27 to 30
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("27", text(home, R.id.column_item1));
        assertEquals("30", text(home, R.id.column_item4));
        assertEquals(null, text(home, R.id.column_item5));
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("the player", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent play = startedWith(home, PlayActivity.class);
        assertEquals("program_type_vod", play.getStringExtra("program_type"));
        assertTrue(play.getStringExtra("video_url").endsWith("/media/3127.mp4"));

        // down to the categories, right to the second one, OK loads it
        press(home, KeyEvent.KEYCODE_DPAD_DOWN);
        press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("the second category", () -> "4".equals(text(home, R.id.column_item4)) && idle(home));
        assertEquals("象棋残局", text(home, R.id.tv_column_name));
        assertEquals("1", text(home, R.id.column_item1));
        assertEquals(null, text(home, R.id.column_item5));
    }

    /** A category without programmes empties the grid rather than keeping the last one's. */
    @Test
    public void emptyCategoryClearsGrid() {
        HomeActivity home = openTab(2, HomeColumnFragment.class);
        ColumnCategory none = new ColumnCategory();
        none.id = 99;
        none.name = "空";
        ((HomeColumnFragment) home.mCurrentFragment).getColumnProgramList(none);
        waitFor("the empty grid", () -> text(home, R.id.column_item1) == null);
        assertEquals("空", text(home, R.id.tv_column_name));
        assertEquals(null, text(home, R.id.column_item26));
    }
}
