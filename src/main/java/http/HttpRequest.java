/*
 * Performs an HTTPS GET. The parameter map is encoded into the query string, stored headers are
 * added, and the response body is read fully as UTF-8 text into an HttpResponse along with the
 * status code. Headers accumulate through addHeader before execute, and execute first checks
 * through ThreadChecks that it is running on a background thread. The stream and connection are
 * closed on both the success and the failure path.
 */
package http;

import util.ThreadChecks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import logging.Logger2;

public class HttpRequest {
    private final Map<String, String> headers;
    /**
     * Query parameters; the iteration order of the supplied map decides their order in the URL.
     */
    private final Map<String, String> params;
    private final String url;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Joins entries as key=value with & between them and URL-encodes values as UTF-8. A null value
     * yields key= with nothing after it, and an empty map gives an empty string.
     */
    private String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        if (!it.hasNext()) {
            return "";
        }
        Map.Entry<String, String> entry = it.next();
        sb.append(entry.getKey());
        sb.append("=");
        sb.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
        while (it.hasNext()) {
            Map.Entry<String, String> next = it.next();
            sb.append("&");
            sb.append(next.getKey());
            sb.append("=");
            sb.append(next.getValue() != null ? URLEncoder.encode(next.getValue(), "UTF-8") : "");
        }
        return sb.toString();
    }

    private String appendParams(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String separator;
        String query = encodeParams(params);
        if (query.isEmpty()) {
            return url;
        }
        if (url.contains("?")) {
            separator = url.endsWith("&") ? "" : "&";
        } else {
            separator = "?";
        }
        return url + separator + query;
    }

    private String readStream(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[8192];
        while (true) {
            int read = bufferedReader.read(buffer);
            if (read == -1) {
                return sb.toString();
            }
            sb.append(buffer, 0, read);
        }
    }

    public HttpResponse execute() throws IOException {
        ThreadChecks.checkBackgroundThread();
        String body = null;
        InputStream inputStream = null;
        HttpsURLConnection httpsURLConnection = null;
        int responseCode;
        try {
            String requestUrl = appendParams(this.url, this.params);
            Logger2.getLogger().log("GET Request URL: " + requestUrl);
            // The cast requires the URL to use https.
            httpsURLConnection = (HttpsURLConnection) new URL(requestUrl).openConnection();
            // Both timeouts are given in milliseconds, so each is 10 seconds.
            httpsURLConnection.setReadTimeout(10000);
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setRequestMethod("GET");
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                httpsURLConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            httpsURLConnection.connect();
            responseCode = httpsURLConnection.getResponseCode();
            // For error statuses HttpURLConnection throws here, so such responses surface as an
            // IOException rather than as an HttpResponse.
            inputStream = httpsURLConnection.getInputStream();
            if (inputStream != null) {
                body = readStream(inputStream);
            }
        } catch (Throwable th) {
            // Cleans up whatever was opened before the failure, then rethrows the original
            // throwable unchanged.
            if (inputStream != null) {
                inputStream.close();
            }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
            throw th;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        // Non-null here, because reaching this line means openConnection succeeded.
        httpsURLConnection.disconnect();
        return new HttpResponse(responseCode, body);
    }

    public HttpRequest addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }
}
