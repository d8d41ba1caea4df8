/*
 * Sends one form-encoded POST request and returns the reply as text. performRequest builds the
 * body from the map, writes it, and reads the reply only when the status is 200. A timeout, a
 * non-200 status or any exception gives "".
 */
package com.example.desktop_ljuiqp8.myapplication.Others;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form parameters to the webservice and returns the reply body; any failure returns "",
 * which the callers' JSON parsing treats as no answer.
 */
public final class HttpHelper {

    public static String performRequest(String url, Map<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            // Each key and value is URL-encoded as UTF-8, and the pairs are joined with '&'. For
            // example, {a=1, b=x y} gives "a=1&b=x+y". Pair order follows the map's iteration. A
            // null value makes encode throw, which ends in "".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // There is a 15-second limit on connecting and another on each read. A timeout throws
            // and returns "".
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Every status other than 200, including other 2xx codes, yields "" without reading
            // any body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            // The bytes are collected first and decoded once, so a multibyte UTF-8 character split
            // across two 4096-byte reads stays intact.
            return reply.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
