/*
 * Stand-in for the AQuery networking library (not served by any registry here): only the calls
 * the app makes. ajax(url).get(params) sends a real HTTP GET with the parameters as a URL-encoded
 * query string, post(params) a POST with them as a URL-encoded form body, off the main thread, and
 * hands the body (or null and the error, also on a non-2xx status) to the callback on the main
 * thread; showLoading() shows a progress dialog until then.
 */
package com.aquery;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AQuery {

    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();
    private final Context context;

    public AQuery(Context context) {
        this.context = context;
    }

    public Ajax ajax(String url) {
        return new Ajax(url);
    }

    public interface Callback {
        void onResult(String response, Exception error);
    }

    public class Ajax {
        private final StringBuilder url;
        private boolean loading;
        private String form;

        Ajax(String url) {
            this.url = new StringBuilder(url);
        }

        public Ajax get(Map<String, String> params) {
            String query = encode(params);
            if (!query.isEmpty()) {
                url.append(url.indexOf("?") < 0 ? "?" : url.charAt(url.length() - 1) == '?' ? "" : "&").append(query);
            }
            return this;
        }

        /** Sends the parameters URL-encoded in a POST body instead of the address. */
        public Ajax post(Map<String, String> params) {
            form = encode(params);
            return this;
        }

        private String encode(Map<String, String> params) {
            StringBuilder out = new StringBuilder();
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    out.append(out.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return out.toString();
        }

        public Ajax showLoading() {
            loading = true;
            return this;
        }

        public void response(Callback callback) {
            ProgressDialog dialog = loading ? ProgressDialog.show(context, null, "Loading…", true) : null;
            Handler main = new Handler(Looper.getMainLooper());
            String address = url.toString();
            String formBody = form;
            NETWORK.execute(() -> {
                String body = null;
                Exception error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (formBody != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(formBody.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
                    }
                    try (InputStream in = connection.getInputStream()) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                } catch (IOException e) {
                    error = e;
                }
                String result = body;
                Exception failure = error;
                main.post(() -> {
                    if (dialog != null) dialog.dismiss();
                    callback.onResult(result, failure);
                });
            });
        }
    }
}
