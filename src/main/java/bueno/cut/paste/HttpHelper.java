package bueno.cut.paste;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain HTTP POST; the request's values travel in the address.
 */
public class HttpHelper {

    /**
     * Posts to the address and returns the answer's body. It tries up to the given number of
     * times, then throws the last IOException; a malformed address is one too.
     */
    public static String post(String address, int tries) throws IOException {
        IOException failure = new IOException("No tries made");
        for (int i = 0; i < tries; i++) {
            try {
                return postOnce(address);
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }

    private static String postOnce(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            // An empty body, sent with its length of 0
            connection.setDoOutput(true);
            connection.getOutputStream().close();
            // getInputStream throws for an error status, which counts as a failed try.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, read);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
