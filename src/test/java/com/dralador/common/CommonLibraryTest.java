/*
 * Robolectric tests that pin down the common library's behaviour: date parsing and arithmetic, NIC
 * address helpers and ping, the cookie singleton and the logger that tags by class,
 * ScaleImageView's highlight state, and injecting fragments into fields by container id.
 */
package com.dralador.common;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralador.common.ui.InjectFragment;
import com.dralador.common.ui.ScaleImageView;
import com.dralador.common.util.CookieCache;
import com.dralador.common.util.DateUtil;
import com.dralador.common.util.IpUtil;
import com.dralador.common.util.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The com.dralador.common utilities, ScaleImageView and InjectFragment. */
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

    @Test
    public void dateUtilParsesFormatsAndCountsDays() {
        // A compact digit string becomes month-and-day text; a string that is not a date gives
        // null.
        assertEquals("10月26日", DateUtil.formatShort("20161026"));
        assertNull(DateUtil.formatShort("today"));
        Date d = DateUtil.strToDate("2016-06-15 08:05:09");
        assertEquals("2016-06-15 08:05:09", DateUtil.formatLong(d));
        assertEquals("06-15 08:05", DateUtil.formatShort(d));
        // The span from startOf to endOf is one day minus one millisecond, so endOf is the day's
        // last millisecond.
        assertEquals(24L * 3600 * 1000 - 1, DateUtil.endOf(d) - DateUtil.startOf(d));
        // With the later date first, the count comes out positive.
        assertEquals(2, DateUtil.daysBetween(DateUtil.plusDays(d, 2), d));
        // The month index is zero-based here. Adding a month to the 31st of a leap-year January
        // clamps to the last day of February.
        assertEquals("2016-02-29", DateUtil.stampToDate(DateUtil.plusMonthes(
                DateUtil.getDate(2016, 0, 31), 1).getTime(), new SimpleDateFormat("yyyy-MM-dd")));
        assertTrue(DateUtil.withInToday(new Date()));
        assertTrue(DateUtil.afterToday(DateUtil.hourInNextDay(0)));
        assertTrue(DateUtil.beforeToday(DateUtil.plusDays(new Date(), -1)));
        // A digit string is read as epoch milliseconds.
        assertEquals(new Date(1000), DateUtil.stampToDate("1000"));
        assertEquals("", DateUtil.formatShort2(""));
        assertNull(DateUtil.strToDate(null));
    }

    @Test
    public void ipUtilListsNicAddressesFormatsAndPings() {
        // (byte) 192 is stored as -64 yet prints as 192, so the bytes are read as unsigned.
        assertEquals("192.168.0.1", IpUtil.ipToString(new byte[]{(byte) 192, (byte) 168, 0, 1}));
        assertEquals("", IpUtil.ipToString(new byte[0]));
        assertNull(IpUtil.ipToString(null));
        String[] ips = IpUtil.getNicIps(false);
        for (String ip : ips) {
            // Every returned address must be dotted-quad IPv4, and none may be loopback.
            assertTrue(ip, ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
        }
        assertTrue(IpUtil.getNicIpBytes(true).size() <= ips.length);
        assertFalse(IpUtil.ping(null));
        assertTrue(IpUtil.ping("127.0.0.1"));
    }

    @Test
    public void cookieCacheAndLogger() {
        // The cookie string set through the singleton reads back unchanged.
        CookieCache.getInstance().setCookies("sid=1");
        assertSame(CookieCache.getInstance(), CookieCache.getInstance());
        assertEquals("sid=1", CookieCache.getInstance().getCookies());

        ShadowLog.clear();
        Logger log = new Logger(CommonLibraryTest.class);
        log.i("%d items", 3);
        // With no arguments the text is logged as it is, so the bare % does not break formatting.
        log.e("100% bare");
        // The tag is the class's simple name.
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("CommonLibraryTest");
        assertEquals(2, items.size());
        assertEquals("3 items", items.get(0).msg);
        assertEquals(Log.INFO, items.get(0).type);
        assertEquals("100% bare", items.get(1).msg);
        assertEquals(Log.ERROR, items.get(1).type);
        assertEquals("2016-06-15 08:05:09", log.format(DateUtil.strToDate("2016-06-15 08:05:09")));
    }

    @Test
    public void scaleImageViewHighlightsWithItsBindView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(com.dralador.zhxq.R.layout.fragment_home_match);
        // Idling the main looper lets layout run, which gives the view the non-zero height the
        // margin check needs.
        shadowOf(Looper.getMainLooper()).idle();
        ScaleImageView img = activity.findViewById(com.dralador.zhxq.R.id.match_item);
        TextView name = (TextView) img.getBindView();
        assertSame(activity.findViewById(com.dralador.zhxq.R.id.match_item_name), name);
        assertTrue(img.getHeight() > 0);
        Object own = img.getBackground();
        img.highlight();
        img.highlight();                                  // not compounded
        assertEquals(1.2f, img.getScaleX(), 0.001f);
        int margin = ((ViewGroup.MarginLayoutParams) name.getLayoutParams()).topMargin;
        // The label's top margin is half the growth: a height of 100 gives round(0.2 * 100 / 2) =
        // 10 pixels.
        assertEquals(Math.round(0.2f * img.getHeight() / 2), margin);
        ViewGroup parent = (ViewGroup) name.getParent();
        // Highlighting brings the label to the front as the parent's last child.
        assertSame(name, parent.getChildAt(parent.getChildCount() - 1));
        img.removeHighlight();
        assertEquals(1f, img.getScaleX(), 0f);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) name.getLayoutParams()).topMargin);
        // removeHighlight() restores the view's own background object, not a copy of it.
        assertSame(own, img.getBackground());

        // built from code, the default factor enlarges it too
        ScaleImageView coded = new ScaleImageView(activity);
        parent.addView(coded, new ViewGroup.LayoutParams(200, 100));
        shadowOf(Looper.getMainLooper()).idle();
        coded.highlight();
        assertEquals(1.2f, coded.getScaleX(), 0.001f);
    }

    /** An activity whose fields name fragments by id. */
    public static class Host extends Activity {
        @InjectFragment(android.R.id.content)
        Fragment content;
        /**
         * A field with the annotation that is not a Fragment must keep its value.
         */
        @InjectFragment(android.R.id.content)
        String notAFragment = "kept";
        /**
         * No fragment sits under id 1, so injection overwrites the preset with null.
         */
        @InjectFragment(1)
        Fragment missing = new Fragment();
    }

    @Test
    public void resolverInjectsFragmentsById() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Fragment f = new Fragment();
        // commitNow() attaches the fragment before inject() looks it up.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        InjectFragment.Resolver.inject(host);
        assertSame(f, host.content);
        assertEquals("kept", host.notAFragment);
        assertNull(host.missing);
    }
}
