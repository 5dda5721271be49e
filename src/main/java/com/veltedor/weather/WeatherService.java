/*
 * Builds the request URL with the city URL-encoded as UTF-8 and reads the whole body into memory
 * under 15 s connect and read timeouts. Every failure, whether a bad status, an I/O error or a
 * timeout, becomes null. toInputStream then gives the XML parser a byte stream over the same UTF-8
 * text.
 */
package com.veltedor.weather;

import com.veltedor.lib.update.ServerApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches a city's weather as the XML that WeatherXmlParser reads: a report &lt;date&gt;, then one
 * record per day (&lt;date&gt;, &lt;weather&gt;, &lt;wind&gt;, &lt;pm25&gt;, &lt;temperature&gt;).
 */
public class WeatherService {
	/** The weather server; the app's server unless a setting points elsewhere. */
	public static String serverUrl = ServerApi.baseUrl;

	/**
	 * Returns the XML text for the city, or null when the server cannot be reached or answers
	 * other than 200.
	 */
	public static String fetchWeatherXml(String city) {
		HttpURLConnection conn = null;
		try {
			// URLEncoder writes a space as "+" and other characters as UTF-8 escapes: "San José"
			// becomes "San+Jos%C3%A9".
			URL url = new URL(serverUrl + "/weather?city=" + URLEncoder.encode(city, "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			// Any status but 200, even another 2xx, returns null, and the body is never read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Passing null here throws NullPointerException, so the caller must check fetchWeatherXml's
	 * result first.
	 */
	public static InputStream toInputStream(String xml) throws UnsupportedEncodingException {
		return new ByteArrayInputStream(xml.getBytes("UTF-8"));
	}
}
