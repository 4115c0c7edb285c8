/*
 * Checks how HttpThread hands request outcomes to its listener, with each request sent through
 * NetHelper.request, which waits on the main looper until the listener has been called. One test
 * sees a reply reach the parser, one sees null delivered for each way a request can fail, and one
 * sees that a thread stopped at once delivers nothing.
 */
package cn.com.telmerex.protocolbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.com.telmerex.protocol.SearchRun;
import cn.com.telmerex.protocol.URLInterface;

import java.net.ServerSocket;
import java.util.Map;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpThreadTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every request below goes to the server that NetHelper sets up.
        NetHelper.startServer();
    }

    private static SearchRun search() {
        // No user was registered under this token and name, yet the server still answers and the
        // parser succeeds with status code 0.
        return new SearchRun(RuntimeEnvironment.getApplication(), "no-such-token", "nobody");
    }

    @Test
    public void replyReachesTheParser() throws Exception {
        SearchRun.SearchParser parser = NetHelper.request(search());
        assertTrue(parser.isParserOk());
        assertEquals(0, parser.getStatusCode());
    }

    @Test
    public void everyFailureDeliversNull() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the listener is still called, with null. The saved network is put
        // back right after, so the later cases fail for their own reason.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(NetHelper.request(search()));
        shadowOf(cm).setActiveNetworkInfo(network);

        // addToPacket throws while the request body is built, so this failure comes from the
        // packet rather than from the network.
        HttpPacketBase broken = new HttpPacketBase() {
            @Override
            public void addToPacket(Map<String, Object> data) throws JSONException {
                throw new JSONException("no packet");
            }
        };
        assertNull(NetHelper.request(new HttpRunBase(URLInterface.SEARCH_URL, broken, new SearchRun.SearchParser())));
        assertNull(NetHelper.request(new HttpRunBase(URLInterface.URL_POST + "ver1/none.html",
                new SearchRun.SearchPacket("t", "n"), new SearchRun.SearchParser())));

        // Port 0 picks a free port, and the socket closes at the end of the block, so the proxy
        // port set here has nothing listening and the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        assertNull(NetHelper.request(search()));
    }

    @Test
    public void stoppedRequestDeliversNothing() throws Exception {
        // A one-element array lets the anonymous listener record a call, since a local that it
        // captures must be effectively final.
        final boolean[] delivered = {false};
        HttpThread thread = HttpThread.quickHttpRequest(1, search(), new HttpThread.HttpListener() {
            @Override
            public void onHttpResult(int id, Object obj) {
                delivered[0] = true;
            }
        });
        assertTrue(thread.isRuning());
        thread.stopRuning();
        assertFalse(thread.isRuning());
        // Waiting for the thread to end and then idling the main looper gives any delivery it had
        // posted a chance to run before the check that none did.
        thread.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(delivered[0]);
    }
}
