/*
 * Opens versionlist.txt under serverUrl with 15 s connect and read timeouts. It reads the body as
 * UTF-8, one trimmed string per line, into an untyped list, and disconnects on every path. Callers
 * pick entries by position, so the line order on the server is the format.
 */
package com.veltedor.location;

import com.veltedor.lib.update.ServerApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Loads the server's version list, one entry a line: [0] the app's versionName, [1] its
 * versionCode, [2] the newest band firmware ("x.y.z"), [3] the lowest app versionCode that
 * firmware needs.
 */
public class VersionListLoader {
	/** The server holding versionlist.txt; the app's server unless a setting points elsewhere. */
	public static String serverUrl = ServerApi.baseUrl;

	/** Blocks while it reads; an unreachable server throws, as its callers expect. */
	public static ArrayList load() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + "/versionlist.txt")
				.openConnection();
		conn.setConnectTimeout(15 * 1000);
		conn.setReadTimeout(15 * 1000);
		ArrayList list = new ArrayList();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			String line;
			// Every line is kept, blank ones included as empty strings, so positions stay aligned
			// with the file.
			while ((line = reader.readLine()) != null) {
				list.add(line.trim());
			}
			reader.close();
		} finally {
			// The connection is closed even when getInputStream throws, for example on a 4xx
			// answer or a timeout; the exception still reaches the caller.
			conn.disconnect();
		}
		return list;
	}
}
