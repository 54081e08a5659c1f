/*
 * Tests InnerPlayer's play records, its status broadcasts, the report of due records to
 * PlatformServer, the choice of multicast for live URLs, and the helpers create and
 * getParamValueFromUrl. Records are JSON strings in the playdetails preferences, keyed by URL
 * followed by begin time. Report state (lastReportTime, interval) is kept in playdetail_config,
 * and multicast addresses are kept in multicast_map, keyed by content id. These preferences
 * persist across InnerPlayer instances, so the multicast test builds players one after another and
 * changes the map between them to steer each session.
 */
package com.valvotro.mediaplayer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.dralador.zhxq.ScreenTestBase;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** InnerPlayer's play records, their report to the stand-in platform, multicast and its fallback. */
public class InnerPlayerTest extends ScreenTestBase {
    /**
     * The contentid and clientid parameters are where the record's ContentID and ClientID come
     * from.
     */
    private static final String VOD = "http://127.0.0.1/vod/42.mp4?contentid=42&clientid=7";
    /**
     * contentid 1001 is the key under which the multicast map stores this channel's address.
     */
    private static final String LIVE = "http://stream.media-cdn.example/live.m3u8?contentid=1001&areano=0001";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The directories and the link made by linkDevicePath, newest first, so unlink deletes the
     * link before its parent directories.
     */
    private final List<Path> made = new ArrayList<>();

    @Test
    public void playWritesRecordsAndReportsDueOnes() throws Exception {
        // InnerPlayer reads records from the device path, so the link must exist before records
        // are written and before the player is built.
        linkDevicePath();
        SharedPreferences records = app.getSharedPreferences("playdetails", Context.MODE_PRIVATE);
        // A begin time two hours back, in the records' format, makes both old records due at the
        // report pass.
        String old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 7200000));
        // Two old, ended records. Only the 120-second one is expected to be sent, while the
        // 60-second one is removed without being sent.
        records.edit().putString("http://old/a" + old, oldRecord("http://old/a", old, 120))
                .putString("http://old/b" + old, oldRecord("http://old/b", old, 60)).commit();
        InnerPlayer player = new InnerPlayer(app);
        CTMediaPlayer ct = new CTMediaPlayer();
        player.setCTMediaPlayer(ct);
        CTMediaPlayer[] prepared = new CTMediaPlayer[1];
        player.setOnPreparedListener(mp -> prepared[0] = mp);
        player.setDataSource(VOD);
        player.prepareAsync();
        // prepareAsync completes on the main looper. Running it hands the listener the
        // CTMediaPlayer set above, not the wrapped MediaPlayer.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(ct, prepared[0]);
        player.start();
        assertTrue(player.isPlaying());
        waitFor("the first record", () -> record(records, VOD) != null);
        JSONObject first = record(records, VOD);
        assertEquals("42", first.getString("ContentID"));
        assertEquals("7", first.getString("ClientID"));
        // A record written while playing has EndReason 3 and no duration yet, and stop changes
        // EndReason to 0.
        assertEquals(3, first.getInt("EndReason"));
        assertEquals(0, first.getInt("ServiceDuration"));
        assertEquals(1, first.getInt("IsMulti"));
        player.new DateTask().run(); // the minute tick of InnerPlayer's timer
        // Each tick adds 60 seconds to ServiceDuration.
        assertEquals(60, record(records, VOD).getInt("ServiceDuration"));
        player.stop();
        assertEquals(0, record(records, VOD).getInt("EndReason"));
        // The status extras of the statuschange broadcasts so far, in the order sent.
        assertEquals(Arrays.asList(0, 2, 5), statuses());
        player.release();

        // 5 s after setDataSource: the due records leave, the long one reported, the interval kept
        SharedPreferences config = app.getSharedPreferences("playdetail_config", Context.MODE_PRIVATE);
        // The pass has run once the interval stored in playdetail_config reads 1800.
        waitFor("the report", () -> config.getInt("interval", 0) == 1800);
        List<String> sent = new ArrayList<>();
        for (JsonObject r : PlatformServer.records()) {
            sent.add(r.get("URL").getAsString());
        }
        assertTrue(sent.contains("http://old/a"));
        assertFalse(sent.contains("http://old/b"));
        // The current session's record is neither sent nor removed, while both old records are
        // removed whether they were sent or not.
        assertFalse(sent.contains(VOD));
        assertFalse(records.contains("http://old/a" + old));
        assertFalse(records.contains("http://old/b" + old));
        assertNotNull(record(records, VOD));
    }

    @Test
    public void liveUrlPlaysMappedMulticastAndFallsBackToUnicast() throws Exception {
        app.getSharedPreferences("playdetail_config", Context.MODE_PRIVATE).edit()
                .putLong("lastReportTime", System.currentTimeMillis()).commit(); // no report pass here
        InnerPlayer first = new InnerPlayer(app);
        // A null source sends no status broadcast.
        first.setDataSource((String) null);
        assertTrue(statuses().isEmpty());
        assertTrue(first.isLiveUrl(LIVE));
        assertFalse(first.isLiveUrl(VOD));
        first.setDataSource(LIVE); // no map yet: unicast, and the map is fetched
        // With no map entry, the wrapped MediaPlayer plays the LIVE URL itself.
        assertEquals(DataSource.toDataSource(LIVE), shadowOf(first.getMediaPlayer()).getDataSource());
        SharedPreferences map = app.getSharedPreferences("multicast_map", Context.MODE_PRIVATE);
        waitFor("the multicast map", () -> map.contains("1001"));
        assertEquals("udp://127.0.0.1:5001", map.getString("1001", ""));
        first.release();

        // a probe that cannot open its URL is dropped, so the next session probes again
        ShadowMediaPlayer.addException(DataSource.toDataSource("udp://127.0.0.1:5009"), new IOException("unreachable"));
        map.edit().putString("1001", "udp://127.0.0.1:5009").commit();
        InnerPlayer unprobed = new InnerPlayer(app);
        unprobed.setDataSource(LIVE);
        unprobed.release();
        // The reachable address is put back, and because the failed probe was dropped, the next
        // session must probe it again.
        map.edit().putString("1001", "udp://127.0.0.1:5001").commit();

        InnerPlayer second = new InnerPlayer(app);
        boolean[] prepared = {false};
        second.setOnPreparedListener(mp -> prepared[0] = true);
        second.setDataSource(LIVE); // mapped but untried: unicast while the multicast URL is probed
        assertEquals(DataSource.toDataSource(LIVE), shadowOf(second.getMediaPlayer()).getDataSource());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prepared[0]);                          // the probe's prepare is not the session's
        second.release();

        InnerPlayer third = new InnerPlayer(app);
        CTMediaPlayer ct = new CTMediaPlayer();
        third.setCTMediaPlayer(ct);
        List<Object> errors = new ArrayList<>();
        third.setOnErrorListener((mp, what, extra) -> errors.add(mp) && errors.add(what));
        third.setDataSource(LIVE);
        // The second session's probe succeeded, so the third session goes straight to the
        // multicast URL.
        assertEquals(DataSource.toDataSource("udp://127.0.0.1:5001"),
                shadowOf(third.getMediaPlayer()).getDataSource());
        third.prepareAsync();
        shadowOf(Looper.getMainLooper()).idle();
        third.start();
        // An error from the multicast stream makes InnerPlayer switch to LIVE by unicast and keep
        // playing.
        shadowOf(third.getMediaPlayer()).invokeErrorListener(1, 0);
        assertEquals(DataSource.toDataSource(LIVE), shadowOf(third.getMediaPlayer()).getDataSource());
        assertTrue(third.isPlaying());
        // The listener still gets the error: add returns true, so the lambda stores mp and then
        // what, giving [ct, 1].
        assertEquals(Arrays.asList(ct, 1), errors);
        third.release();
    }

    @Test
    public void createGivesNullForAUriThatCannotOpen() throws Exception {
        Uri missing = Uri.parse("http://127.0.0.1/missing.mp4");
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, missing), new IOException("not found"));
        // create gives null when the data source throws an IOException.
        assertNull(InnerPlayer.create(app, missing));
    }

    @Test
    public void getParamValueFromUrl() {
        String url = "http://h/p?ContentID=42&clientid=7";
        // Names match regardless of case. A missing name, a name with no value, or a null URL each
        // give "".
        assertEquals("42", InnerPlayer.getParamValueFromUrl(url, "contentid"));
        assertEquals("7", InnerPlayer.getParamValueFromUrl(url, "CLIENTID"));
        assertEquals("", InnerPlayer.getParamValueFromUrl(url, "areano"));
        assertEquals("", InnerPlayer.getParamValueFromUrl("http://h/p?contentid", "contentid"));
        assertEquals("", InnerPlayer.getParamValueFromUrl(null, "contentid"));
    }

    /** The host's part: InnerPlayer reads /data/data/<package>/shared_prefs, here a link to Robolectric's data dir. */
    private void linkDevicePath() throws Exception {
        Path link = Paths.get("/data/data", app.getPackageName());
        // Creates /data and /data/data where they are absent, putting each at the head of made.
        for (Path dir : new Path[]{link.getParent().getParent(), link.getParent()}) {
            if (!Files.exists(dir)) {
                made.add(0, Files.createDirectory(dir));
            }
        }
        made.add(0, Files.createSymbolicLink(link, app.getDataDir().toPath()));
    }

    @After
    public void unlink() throws Exception {
        // made is newest first, so each path goes before its parent directory.
        for (Path p : made) {
            Files.deleteIfExists(p);
        }
    }

    private static String oldRecord(String url, String beginTime, int duration) throws Exception {
        return new JSONObject().put("URL", url).put("BeginTime", beginTime)
                .put("ServiceDuration", duration).put("EndReason", 0).toString();
    }

    /**
     * Parses the first record whose key starts with url and gives null when there is none. A value
     * that is not JSON fails the test.
     */
    private static JSONObject record(SharedPreferences records, String url) {
        for (Map.Entry<String, ?> e : records.getAll().entrySet()) {
            if (e.getKey().startsWith(url)) {
                try {
                    return new JSONObject((String) e.getValue());
                } catch (Exception ex) {
                    throw new AssertionError(ex);
                }
            }
        }
        return null;
    }

    private List<Integer> statuses() {
        List<Integer> list = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.valvotro.mediaplayer.statuschange".equals(i.getAction())) {
                // The extra is -1 where a broadcast carries no status.
                list.add(i.getIntExtra("status", -1));
            }
        }
        return list;
    }
}
