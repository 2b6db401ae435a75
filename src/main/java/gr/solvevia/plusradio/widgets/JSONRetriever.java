package gr.solvevia.plusradio.widgets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the app's server: posts a form-encoded body (or makes a GET when the body is null) and
 * returns the response text.
 */
public class JSONRetriever {

    /**
     * Throws IOException when the server can't be reached or answers other than 2xx.
     */
    public static String main(String url, String formBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The limits are 15 s to connect and 15 s between reads, so a whole call can take longer
        // than 15 s.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // formBody must already be form-encoded. An empty string still makes a POST, with an
            // empty body.
            if (formBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            // When no body was written, this is what sends the request.
            int status = connection.getResponseCode();
            // Only a final 2xx status is read; any other status becomes an IOException naming it.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // Decoding once at the end keeps multi-byte UTF-8 characters intact when they
                // straddle two 8 KB reads.
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including the throws above.
            connection.disconnect();
        }
    }
}
