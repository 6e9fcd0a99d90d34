/*
 * Downloads a body with HttpURLConnection, collects it in memory in reads of up to 4096 bytes,
 * decodes it as UTF-8 and parses it as one JSON object. Any exception on the way, including a body
 * that is not a JSON object, makes fetch return null.
 */
package unnamed;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON object with an HTTP GET; null when the request or the parse fails.
 */
public class JsonFetcher {
    public JSONObject fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
