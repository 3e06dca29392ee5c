/*
 * Plain HttpURLConnection helpers: download reads a whole GET response into memory and throws
 * IOException, with the status and URL in the message, for any status of 400 or above;
 * isNetworkAvailable checks for a connected active network.
 */
package com.baidu.qqqhb.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil {

    // GET 请求，返回响应体；错误状态码抛出 IOException
    public static byte[] download(Context c, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // getResponseCode performs the request, so a failed connect or a 10 second timeout
            // throws IOException here.
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + ": " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Reads until the end of the stream, 4096 bytes at a time, collecting everything in
            // memory.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return null != info && info.isConnected();
    }
}
