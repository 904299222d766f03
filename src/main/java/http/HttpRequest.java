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
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import logging.Logger2;

public class HttpRequest {
    private final Map headers;
    private final Map params;
    private final String url;

    public HttpRequest(String str, Map map) {
        this.url = str;
        this.params = map;
        this.headers = new HashMap();
    }

    /**
     * Only values are URL-encoded; keys go in raw. A null value yields "key=", and an empty map
     * yields "". Order follows the map's iteration, e.g. {a:"x y", b:null} gives "a=x+y&b=".
     */
    private String encodeParams(Map map) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Iterator it = map.entrySet().iterator();
        if (!it.hasNext()) {
            return "";
        }
        Map.Entry entry = (Map.Entry) it.next();
        sb.append((String) entry.getKey());
        sb.append("=");
        sb.append(entry.getValue() != null ? URLEncoder.encode((String) entry.getValue(), "UTF-8") : "");
        while (it.hasNext()) {
            Map.Entry entry2 = (Map.Entry) it.next();
            sb.append("&");
            sb.append((String) entry2.getKey());
            sb.append("=");
            sb.append(entry2.getValue() != null ? URLEncoder.encode((String) entry2.getValue(), "UTF-8") : "");
        }
        return sb.toString();
    }

    private String appendParams(String str, Map map) throws UnsupportedEncodingException {
        String str2;
        String encodeParams = encodeParams(map);
        if (encodeParams.isEmpty()) {
            return str;
        }
        // Never leaves "?&" or "&&". "h/p" gives "h/p?a=b", "h/p?x=1" gives "h/p?x=1&a=b", and
        // "h/p?x=1&" gives "h/p?x=1&a=b".
        if (str.contains("?")) {
            str2 = str.endsWith("&") ? "" : "&";
        } else {
            str2 = "?";
        }
        return str + str2 + encodeParams;
    }

    /**
     * Decodes as UTF-8 in 8192-char chunks. The stream is left open; execute closes it.
     */
    private String readStream(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        char[] cArr = new char[8192];
        while (true) {
            int read = bufferedReader.read(cArr);
            if (read == -1) {
                return sb.toString();
            }
            sb.append(cArr, 0, read);
        }
    }

    public HttpResponse execute() throws IOException {
        // Must run off the main thread, since the request blocks until the body is read.
        ThreadChecks.checkBackgroundThread();
        String str2 = null;
        InputStream inputStream = null;
        HttpsURLConnection httpsURLConnection = null;
        int responseCode;
        try {
            String str = appendParams(this.url, this.params);
            // The logged URL includes every parameter value.
            Logger2.getLogger().log("GET Request URL: " + str);
            // A URL whose connection is not HTTPS fails this cast and goes through the cleanup
            // below.
            httpsURLConnection = (HttpsURLConnection) new URL(str).openConnection();
            httpsURLConnection.setReadTimeout(10000);
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setRequestMethod("GET");
            // One value per header name, because addHeader replaces an earlier value for the same
            // name.
            for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
                httpsURLConnection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            httpsURLConnection.connect();
            responseCode = httpsURLConnection.getResponseCode();
            // HttpURLConnection throws here for error statuses, so those reach the caller as
            // exceptions, not as an HttpResponse.
            inputStream = httpsURLConnection.getInputStream();
            if (inputStream != null) {
                str2 = readStream(inputStream);
            }
        } catch (Throwable th) {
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
        httpsURLConnection.disconnect();
        return new HttpResponse(responseCode, str2);
    }

    public HttpRequest addHeader(String str, String str2) {
        this.headers.put(str, str2);
        return this;
    }
}
