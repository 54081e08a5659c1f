/*
 * Robolectric tests for the focus library. They cover how a SimpleFocusGroup walks its grid past
 * holes, short rows, unfocusable cells and X routes, and how it nests groups. They also cover how
 * bean-view groups show list entities and focus only filled views, how a shift group slides its
 * offset, and how a paged group loads, caches and discards pages.
 */
package com.dralador.common.ui.focus;

import android.view.View;
import android.widget.TextView;

import com.dralador.common.dao.AsyncDataLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The focus library's grid rules and its bean, shift and paged groups. */
@RunWith(RobolectricTestRunner.class)
public class FocusLibraryTest {

    /** A cell that remembers whether it holds the focus and how often it was clicked. */
    static class Cell extends SimpleFocusable {
        /**
         * canFocus lets a test make a cell refuse focus through canSetFocus().
         */
        boolean focused, canFocus = true;
        int clicks;
        public void onFocusEnter(Dir from) { focused = true; }
        public void onFocusLost(Dir to) { focused = false; }
        public void onFocusClicked() { clicks++; }
        public boolean canSetFocus() { return canFocus; }
    }

    /** Shows entity k of a list in the view of key k. */
    static String entity(List<String> list, Integer k) {
        // Keys outside the list, or a null list, give null, and the groups treat that as an empty
        // view.
        return list != null && k >= 0 && k < list.size() ? list.get(k) : null;
    }

    static TextView[] views(int n) {
        TextView[] v = new TextView[n];
        for (int i = 0; i < n; i++) {
            v[i] = new TextView(RuntimeEnvironment.getApplication());
        }
        return v;
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    @Test
    public void gridSkipsHolesAndShortRowsFollowsRoutesAndNests() {
        Cell a = new Cell(), b = new Cell(), c = new Cell(), d = new Cell(), e = new Cell(), f = new Cell();
        // Row 0 has a hole in column 1, row 1 has only column 0, and row 2 is full.
        SimpleFocusGroup g = new SimpleFocusGroup(new Focusable[][]{{a, null, b}, {c}, {d, e, f}});
        g.onFocusEnter(Dir.W);
        assertTrue(a.focused);
        assertTrue(g.onFocusChange(Dir.E));               // past the hole
        assertTrue(b.focused && !a.focused);
        // From b in column 2, row 1 has no column 2, so the move goes on to f in row 2.
        assertTrue(g.onFocusChange(Dir.S));               // past the short row
        assertSame(f, g.currentCell);
        g.onFocusChange(Dir.W);
        // After W to e, N finds row 1 too short and row 0's column 1 a hole, so it reaches the
        // border.
        assertFalse(g.onFocusChange(Dir.N));              // hole and short row up to the border
        d.canFocus = false;
        // With d refusing focus, W from e has nowhere to go, so e keeps the focus.
        assertFalse(g.onFocusChange(Dir.W));              // a cell that can't take focus is passed by
        assertTrue(e.focused);

        // X routes: two X.E cells carry a move down from the first column to the last.
        Cell p = new Cell(), q = new Cell(), r = new Cell(), s = new Cell();
        // The routes place X.E in both holes of row 1. The X.S given for [0][0] is ignored because
        // p is already there.
        FocusGroup routed = new SimpleFocusGroup(new Focusable[][]{{p, q, r}, {null, null, s}})
                .route(new X[][]{{X.S}, {X.E, X.E}});
        assertSame(p, routed.cells[0][0]);                // routes fill only holes
        routed.onFocusEnter(Dir.N);
        // S from p lands on the X.E below it, which carries the move east through the next X.E to
        // s.
        routed.onFocusChange(Dir.S);
        assertSame(s, routed.currentCell);
        routed.onFocusChange(Dir.N);
        routed.onFocusChange(Dir.W);
        // After N to r and W to q, S from q meets the second X.E and again ends on s.
        routed.onFocusChange(Dir.S);
        assertSame(s, routed.currentCell);
        assertNull(X.E.slide(Dir.E));
        // more(E, S) returns an X whose slide(E) is S, while X.E's own slide(E) stays null.
        assertEquals(Dir.S, X.E.more(Dir.E, Dir.S).slide(Dir.E));
        assertNull(X.E.slide(Dir.E));                     // presets stay as they are
        Cell below = new Cell();
        FocusGroup topRoute = new SimpleFocusGroup(new Focusable[][]{{X.N}, {below}});
        // Entering from the south lands on below, not on the X.N cell.
        topRoute.onFocusEnter(Dir.S);
        assertFalse(topRoute.onFocusChange(Dir.N));       // a route off the top row is the border
        assertTrue(below.focused);

        // Nested groups: the inner group moves first, the outer one when the inner meets its border.
        Cell in1 = new Cell(), in2 = new Cell(), out = new Cell();
        SimpleFocusGroup inner = new SimpleFocusGroup(new Focusable[][]{{in1}, {in2}});
        SimpleFocusGroup outer = new SimpleFocusGroup(new Focusable[][]{{inner, out}});
        outer.onFocusEnter(Dir.W);
        assertTrue(in1.focused);
        assertTrue(outer.onFocusChange(Dir.S));
        // The inner group handled the move, so the outer group keeps it as its current cell.
        assertTrue(in2.focused && outer.currentCell == inner);
        // The inner group is at its bottom border and the outer grid has only one row, so the move
        // is refused.
        assertFalse(outer.onFocusChange(Dir.S));
        outer.onFocusChange(Dir.E);
        assertTrue(out.focused && !in2.focused);
        outer.onFocusChange(Dir.W);                       // back to the inner group's last cell
        assertTrue(in2.focused);
        // The click passes through both groups to the innermost focused cell.
        outer.onFocusClicked();
        assertEquals(1, in2.clicks);
    }

    @Test
    public void beanViewsGroupShowsEntitiesAndFocusesOnlyFilledViews() {
        TextView[] v = views(3);
        final List<String> events = new ArrayList<String>();
        BeanViewsFocusGroup<List<String>, String, TextView> g = new BeanViewsFocusGroup<List<String>, String, TextView>() {
            public String findEntity(List<String> list, Integer k) { return entity(list, k); }
            public void setup(TextView view, String e) { view.setText(e); }
        };
        g.setTransposeGroup(new View[][]{{v[0], null, v[1], v[2]}});   // one column
        // map(v) links keys 0, 1 and 2 to v[0], v[1] and v[2].
        g.map(v);
        g.setOnBeanFocusListener(new BeanFocusGroup.OnBeanFocusListener<String>() {
            public void onBeanFocused(String e, View view) { events.add("focus " + e); }
            public void onBeanClicked(String e, View view) { events.add("click " + e); }
        });
        g.onDataLoaded(Arrays.asList("A", "B"));
        assertEquals("B", text(v[1]));
        // Key 2 has no entity, so v[2] stays blank.
        assertEquals("", text(v[2]));
        g.onFocusEnter(Dir.N);
        // S skips the hole between v[0] and v[1].
        assertTrue(g.onFocusChange(Dir.S));
        assertFalse(g.onFocusChange(Dir.S));              // v[2] has no entity
        g.onFocusClicked();
        // Focus events fire on entry and on each move, and the click reports the focused entity.
        assertEquals(Arrays.asList("focus A", "focus B", "click B"), events);
        g.map(1, v);                                      // keys 1..3 replace 0..2
        g.setData(Arrays.asList("A", "B"));
        // With keys starting at 1, v[0] now shows the list's item 1.
        assertEquals("B", text(v[0]));
        g.onDataLoaded(null);
        // With no data no view holds an entity, so the group refuses focus.
        assertFalse(g.canSetFocus());
    }

    @Test
    public void shiftGroupMovesItsOffsetAtTheBorders() {
        TextView[] v = views(3);
        // Three views in a column along S; the offset decides which item each view shows.
        ShiftFocusGroup<List<String>, String, TextView> g = new ShiftFocusGroup<List<String>, String, TextView>(
                Dir.S, new TextView[][]{{v[0]}, {v[1]}, {v[2]}}) {
            public String findEntity(List<String> list, Integer k) { return entity(list, k); }
            public void setup(TextView view, String e) { view.setText(e); }
        };
        g.map(v);
        g.setData(Arrays.asList("p0", "p1", "p2", "p3", "p4"));
        // Entering from N puts focus on v[0], which shows p0 at offset 0.
        g.onFocusEnter(Dir.N);
        g.onFocusChange(Dir.S);
        g.onFocusChange(Dir.S);
        // At the bottom view, another S raises the offset to 1 instead of moving the focus.
        assertTrue(g.onFocusChange(Dir.S));               // shifts by one
        assertEquals("p1", text(v[0]));
        assertEquals("p3", text(v[2]));
        assertTrue(g.onFocusChange(Dir.S));
        // Offset 3 would need p5, which findEntity returns as null, so the group refuses the move.
        assertFalse(g.onFocusChange(Dir.S));              // no p5: the offset stays
        assertEquals(2, g.mOffset);
        assertEquals("p4", text(v[2]));
        g.onFocusChange(Dir.N);
        g.onFocusChange(Dir.N);
        // Two moves bring focus to v[0]; the third N lowers the offset to 1.
        assertTrue(g.onFocusChange(Dir.N));
        assertEquals(1, g.mOffset);
        assertEquals("p1", text(v[0]));
    }

    @Test
    public void pagedGroupPagesAtItsBordersThroughTheCache() {
        final List<String> all = Arrays.asList("a", "b", "c", "d", "e");
        final int[] loads = {0};
        PagedFocusGroup.CachedPageDataSource<List<String>> source = new PagedFocusGroup.CachedPageDataSource<List<String>>() {
            public void getPageImpl(int page, AsyncDataLoadListener<List<String>> l) {
                loads[0]++;
                // Page p holds indexes (p-1)*2 up to but not including p*2, so page 3 holds only
                // e. Pages past 3 come back as null.
                l.onDataLoaded(page > 3 ? null : all.subList(page * 2 - 2, Math.min(page * 2, all.size())));
            }
            // Every page reports three pages in all.
            public int getPageCountFromBean(List<String> bean) { return 3; }
        };
        TextView[] v = views(2);
        PagedFocusGroup<List<String>, String, TextView> g = new PagedFocusGroup<List<String>, String, TextView>(
                Dir.S, new TextView[][]{{v[0]}, {v[1]}}) {
            public String findEntity(List<String> list, Integer k) { return entity(list, k); }
            public void setup(TextView view, String e) { view.setText(e); }
        };
        g.map(v);
        // Before any page loads, the count is 0.
        assertEquals(0, source.getPageCount());
        g.setPageDataSource(source, 1);
        // setPageDataSource loaded page 1, and its bean set the count to 3.
        assertEquals(3, source.getPageCount());
        g.onFocusEnter(Dir.N);
        assertFalse(g.onFocusChange(Dir.N));              // no page 0
        // S moves focus to v[1], the bottom view of page 1.
        g.onFocusChange(Dir.S);
        assertTrue(g.onFocusChange(Dir.S));               // page 2, focus back on top
        assertEquals(2, g.mPage);
        assertEquals("c", text(v[0]));
        // After a page change, the current cell is the focusable that wraps v[0].
        assertSame(g.getFocusable(v[0]), g.currentCell);
        g.onFocusChange(Dir.S);
        g.onFocusChange(Dir.S);                           // page 3 holds only "e"
        assertEquals("e", text(v[0]));
        assertFalse(g.onFocusChange(Dir.S));              // v[1] is empty and there is no page 4
        assertTrue(g.onFocusChange(Dir.N));               // page 2 again, from the cache
        assertEquals("d", text(v[1]));
        // Pages 1, 2 and 3 were each fetched once; going back to page 2 came from the cache.
        assertEquals(3, loads[0]);

        final Object[] got = {"none"};
        source.getPage(9, new AsyncDataLoadListener<List<String>>() {
            public void onDataLoaded(List<String> data) { got[0] = data; }
        });
        assertNull(got[0]);                               // passed on, but not cached
        // A null page reaches the listener but leaves no cache entry.
        assertFalse(source.getCacheData().containsKey(9));

        // Two pages asked before either answers: the late first answer is kept as page 4's own.
        final List<AsyncDataLoadListener<List<String>>> waiting = new ArrayList<AsyncDataLoadListener<List<String>>>();
        PagedFocusGroup.CachedPageDataSource<List<String>> slow = new PagedFocusGroup.CachedPageDataSource<List<String>>() {
            // Each request only parks its listener, so the test decides when, and in what order,
            // answers arrive.
            public void getPageImpl(int page, AsyncDataLoadListener<List<String>> l) { waiting.add(l); }
            public int getPageCountFromBean(List<String> bean) { return 9; }
        };
        final Object[] shown = {null};
        AsyncDataLoadListener<List<String>> screen = new AsyncDataLoadListener<List<String>>() {
            public void onDataLoaded(List<String> data) { shown[0] = data; }
        };
        slow.getPage(4, screen);
        slow.getPage(5, screen);
        waiting.get(0).onDataLoaded(Arrays.asList("page 4"));
        // Page 5 was asked for after page 4, so page 4's late answer does not reach the screen.
        assertNull(shown[0]);
        assertEquals(Arrays.asList("page 4"), slow.getCacheData().get(4));
        assertFalse(slow.getCacheData().containsKey(5));
        waiting.get(1).onDataLoaded(Arrays.asList("page 5"));
        // The answer to the newest request is shown.
        assertEquals(Arrays.asList("page 5"), shown[0]);

        View up = views(1)[0], down = views(1)[0];
        source.updatePageView(up, down, 1, 3);
        // On page 1 of 3 the up marker hides and the down marker shows.
        assertEquals(View.INVISIBLE, up.getVisibility());
        assertEquals(View.VISIBLE, down.getVisibility());
        source.updatePageView(up, down, 3, 3);
        // On the last page the two markers swap.
        assertEquals(View.VISIBLE, up.getVisibility());
        assertEquals(View.INVISIBLE, down.getVisibility());
    }
}
