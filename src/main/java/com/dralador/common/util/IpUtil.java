/*
 * Lists the IPv4 addresses of the device's network interfaces as raw bytes or dotted strings, and
 * checks whether a host answers ping. getNicIps builds on getNicIpBytes and ipToString, and logs
 * each address it finds.
 */
package com.dralador.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class IpUtil {
	public static Logger log = new Logger(IpUtil.class);

	public static List<byte[]> getNicIpBytes(boolean onlyInterfaceUp) {
		LinkedList<byte[]> result = new LinkedList<byte[]>();
		try {
			for (Enumeration<NetworkInterface> nis = NetworkInterface
					.getNetworkInterfaces(); nis.hasMoreElements();) {
				NetworkInterface ni = nis.nextElement();
				// Loopback interfaces are always skipped; interfaces that are down are skipped
				// only when onlyInterfaceUp is true.
				if (ni.isLoopback() || (onlyInterfaceUp && !ni.isUp())) {
					continue;
				}
				for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
					// The address determines if we're using IPv4 or IPv6
					byte[] ipBytes = ia.getAddress().getAddress();
					if (ipBytes.length == 4) {
						// We only support IPv4 addresses
						result.add(ipBytes);
					}
				}
			}
		} catch (SocketException e) {
			// A failure while listing interfaces is logged, and the addresses gathered so far are
			// returned.
			log.e("Error getting network interfaces.", e);
		}
		return result;
	}

	public static String[] getNicIps(boolean onlyInterfaceUp) {
		final List<byte[]> ipBytes = getNicIpBytes(onlyInterfaceUp);
		String[] result = new String[ipBytes.size()];
		log.v("Getting IP addresses:");
		for (int i = 0; i < ipBytes.size(); i++) {
			result[i] = ipToString(ipBytes.get(i));
			// The last address is prefixed " +-" and the others " | ", so the log lines read as a
			// small tree.
			log.v("%s IP[%d]: %s", i == ipBytes.size() - 1 ? " +-" : " | ", i,
					result[i]);
		}
		return result;
	}

	public static String ipToString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking turns a signed byte into 0 to 255, so the byte -64 prints as 192.
			int i = b & 0xFF;
			sb.append('.').append(Integer.toString(i));
		}
		// Each number is appended after a dot, so the leading dot is dropped; an empty array gives
		// "".
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	public static boolean ping(String ipAddress) {
		Process p = null;
		try {
			if (ipAddress != null) {
				// The host is passed as a single argument so it cannot add options
				p = Runtime.getRuntime().exec(new String[] {
						"ping", "-c", "1", "-w", "5", ipAddress });
				InputStream input = p.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						input));
				StringBuilder output = new StringBuilder();
				// The whole output is read before waitFor, so the process is not left blocked on a
				// full output pipe.
				for (String content = null; (content = in.readLine()) != null;) {
					output.append(content);
				}
				int status = p.waitFor();
				if (status == 0) {
					// Success needs both a zero exit status and a reply line containing "time=".
					if (output.toString().contains("time=")) {
						return true;
					}
				}
				return false;
			}
			return false;
		} catch (Exception e) {
		} finally {
			// Closes the process's streams as well.
			if (p != null) {
				p.destroy();
			}
		}
		// Any exception while starting, reading or waiting ends up here and counts as unreachable.
		return false;
	}
}
