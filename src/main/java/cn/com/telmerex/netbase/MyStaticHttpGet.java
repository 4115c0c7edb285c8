package cn.com.telmerex.netbase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyStaticHttpGet {

    /** The bytes of the image at url (HTTP GET), or null on any failure. */
    public static byte[] getPngPic(String url) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            try {
                return readBody(con);
            } finally {
                // Runs after a failed read too.
                con.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The body of a 200 reply; null for any other status or an empty body. */
    public static byte[] readBody(HttpURLConnection con) throws IOException {
        if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
            return null;
        InputStream in = con.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream; it returns 0 only for an empty buffer, which
        // buf never is.
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        in.close();
        // An empty body counts as failure, like a status other than 200.
        return out.size() == 0 ? null : out.toByteArray();
    }
}
