package com.alralin.nounsdk.proguard.net;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's HTTP client: POSTs JSON to the backend at the host setting and answers synchronously.
 * It never throws: any failure (no host, no connection, HTTP status other than 2xx) gives an
 * empty content.
 */
public final class NetRequestClient {
    /** The host setting: base URL of the backend, set by DPSdk.init from its config. */
    private static volatile String sHost = "";

    private NetRequestClient() {
    }

    public static void setHost(String host) {
        sHost = host == null ? "" : host;
    }

    public static String buildUrl(String path) {
        String host = sHost;
        return host.endsWith("/") ? host.substring(0, host.length() - 1) + path : host + path;
    }

    /**
     * POSTs body as JSON to url.
     *
     * @param timeoutMillis connect and read timeout
     * @param headers       extra request headers, may be null
     */
    public static Response request(int timeoutMillis, String url, JSONObject body, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write((body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                return new Response("", null);
            }
            Map<String, String> responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    responseHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            return new Response(read(conn.getInputStream()), responseHeaders);
        } catch (Exception e) {
            return new Response("", null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = is.read(buffer)) > 0; ) {
                buf.write(buffer, 0, read);
            }
            return buf.toString("UTF-8");
        }
    }

    /** What came back: the body text ("" on failure) and the response headers. */
    public static final class Response {
        private final String mContent;
        private final Map<String, String> mHeaders;

        Response(String content, Map<String, String> headers) {
            mContent = content;
            mHeaders = headers;
        }

        public String getContent() {
            return mContent;
        }

        public Map<String, String> getHeaders() {
            return mHeaders;
        }
    }
}
