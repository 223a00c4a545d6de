package com.ixnorix.dight;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends form fields to the portal server and parses its JSON reply. When the Java system property
 * dight.server is set (e.g. http://127.0.0.1:8080), every request goes to that base with the
 * URL's path kept.
 */
public class JSONParser {

	/**
	 * Posts params form-encoded (a null value goes as empty). Any failure is caught here and null
	 * is returned, so the callers' try blocks report it as a network problem.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair p : params) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(server(url)).openConnection();
			conn.setRequestMethod(method);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder reply = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				reply.append(line).append('\n');
			reader.close();
			return new JSONObject(reply.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The URL that is really fetched: url itself, or its path on the dight.server base.
	 */
	static String server(String url) {
		String base = System.getProperty("dight.server");
		return base == null ? url : base + URI.create(url).getRawPath();
	}
}
