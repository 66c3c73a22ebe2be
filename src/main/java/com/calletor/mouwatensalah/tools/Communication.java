/*
 * Sends a form-encoded POST to a URL and returns the whole response body as text, or null when an
 * I/O error occurs.
 */
package com.calletor.mouwatensalah.tools;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class Communication {
    /** The server that the app's URLs start with; the system property "backend", when set, stands in its place. */
    public static final String SERVER = "https://backend.example";
    public static final String URL_CONDITION_GENERALE = SERVER + "/conditions";

    public String getRequestFromUrl(String url, HashMap<String, String> params) {
        try {
            String body = "";
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null value is sent as an empty one, as happens with a push token that is not
                // yet set.
                String value = param.getValue() == null ? "" : param.getValue();
                // Each pair is prefixed with '&', so {a=1, b="x y"} builds "&a=1&b=x+y". The pair
                // order follows the HashMap's iteration.
                body += "&" + URLEncoder.encode(param.getKey(), "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(SERVER, System.getProperty("backend", SERVER))).openConnection();
            // Enabling output makes HttpURLConnection send a POST. An error status such as 404
            // makes getInputStream throw IOException, which also gives null.
            connection.setDoOutput(true);
            // substring(1) drops the leading '&'. params must hold at least one entry, because
            // substring(1) on an empty body throws.
            connection.getOutputStream().write(body.substring(1).getBytes("UTF-8"));
            // \A matches only at the start of input, so next() returns the whole stream as one
            // token.
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            return null;
        }
    }
}
