/*
 * Singleton helper for play records. It stamps start times, judges from their age whether a record
 * is due for reporting or too old, looks up the eth0 MAC, a local IPv4 address and a stream host's
 * address, and exchanges JSON with the platform over HTTP. On failure the lookups return an empty
 * string and the platform calls return null; both log under the mplayer tag instead of throwing.
 */
package com.valvotro.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class CTUtil {
    /** 平台保留话单的时长，更早的话单已过期，不再上报 */
    public static final long EXPIRED_MILLIS = 7L * 24 * 60 * 60 * 1000;
    /** 系统属性 valvotro.platform 可改平台地址，默认指向本机 */
    public static final String PLATFORM_PROPERTY = "valvotro.platform";
    /**
     * request() appends paths directly to this base, so it must end with a slash.
     */
    private static final String DEFAULT_PLATFORM = "http://127.0.0.1:18080/platform/";
    /**
     * Shared by getCurrentTime() and age(), so stamped times parse back. Locale.US keeps the
     * digits ASCII whatever the device locale.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final CTUtil instance = new CTUtil();

    private CTUtil() {
    }

    public static CTUtil getInstance() {
        return instance;
    }

    /** 话单的开始时间 */
    public String getCurrentTime() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    /** 话单开始已满 intervalSeconds 秒 */
    public boolean isDataNeedReport(String beginTime, int intervalSeconds) {
        // Multiplying by 1000L keeps the product long: a 60-second interval needs 60000 ms of age,
        // and large intervals cannot overflow int.
        return age(beginTime) >= intervalSeconds * 1000L;
    }

    public boolean isExpiredData(String beginTime) {
        return age(beginTime) > EXPIRED_MILLIS;
    }

    // 话单距今的毫秒数，开始时间无法解析时视为最旧
    private long age(String beginTime) {
        try {
            // Parsed in the device's default time zone. A start time in the future gives a
            // negative age, so that record is neither due nor expired.
            return System.currentTimeMillis()
                    - new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(beginTime).getTime();
        } catch (Exception e) {
            // Null or malformed times count as the oldest possible, which makes them both due and
            // expired.
            return Long.MAX_VALUE;
        }
    }

    /** eth0 的 MAC 地址，如 00:1a:2b:3c:4d:5e；取不到时为空串 */
    public String getOTTEth0MacAddress() {
        StringBuilder mac = new StringBuilder();
        try {
            for (byte b : NetworkInterface.getByName("eth0").getHardwareAddress()) {
                // Each byte prints as two lowercase hex digits, with a colon before every byte but
                // the first. A missing interface or hardware address throws into the catch.
                mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
        } catch (Exception e) {
            Log.d("mplayer", "no eth0 MAC: " + e);
        }
        return mac.toString();
    }

    /** 本机第一个在用的非回环 IPv4 地址；没有时为空串 */
    public String getPublicIP() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces come in enumeration order. The first one that is up and not loopback
                // and has an IPv4 address wins, and that address may be in a private range.
                if (ni.isUp() && !ni.isLoopback()) {
                    for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                        if (address instanceof Inet4Address) {
                            return address.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d("mplayer", e.toString());
        }
        return "";
    }

    /** 播放地址的主机解析到的地址；解析不了时为空串 */
    public String getCDNIP(String url) {
        try {
            String host = new URI(url).getHost();
            if (host != null) {
                // This is a blocking DNS lookup. A URL without a host, or a call Android rejects
                // on the main thread, ends as an empty string.
                return InetAddress.getByName(host).getHostAddress();
            }
        } catch (Exception e) {
            Log.d("mplayer", e.toString());
        }
        return "";
    }

    /** 上报话单（JSON 数组），返回平台的 JSON 应答，失败时为 null */
    public String reportPlayDetails(String jsonArray) {
        return request("report", jsonArray);
    }

    /** 取地区的组播映射表 JSON，失败时为 null */
    public String getMulitcastMap(String areano) {
        try {
            // areano is URL-encoded; a null areano throws into the catch and gives null.
            return request("multicast?areano=" + URLEncoder.encode(areano, "UTF-8"), null);
        } catch (Exception e) {
            return null;
        }
    }

    // 有 body 时 POST，否则 GET；非 200 或出错时为 null
    private String request(String path, String body) {
        HttpURLConnection conn = null;
        try {
            // Read on every request, so a changed property takes effect on the next call.
            String platform = System.getProperty(PLATFORM_PROPERTY, DEFAULT_PLATFORM);
            conn = (HttpURLConnection) new URL(platform + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Writing a body makes HttpURLConnection send a POST. The bytes are UTF-8 to match the
            // declared charset.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200, including other 2xx codes, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            return buf.toString("UTF-8");
        } catch (Exception e) {
            Log.d("mplayer", "platform " + path + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
