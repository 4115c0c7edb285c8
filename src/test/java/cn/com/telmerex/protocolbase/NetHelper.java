package cn.com.telmerex.protocolbase;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;

import standin.StandInServer;

/** Shared test setup: the stand-in server, and one request run through HttpThread as the screens run it. */
public final class NetHelper {

    /** Starts the stand-in server once and points the JVM's HTTP proxy setting at it. */
    public static void startServer() throws IOException {
        StandInServer.startForTests();
    }

    /** What the listener got for the request; it must arrive on the main thread. */
    @SuppressWarnings("unchecked")
    public static <T> T request(HttpRunBase run) throws InterruptedException {
        final Object[] got = new Object[2];
        HttpThread.quickHttpRequest(5, run, new HttpThread.HttpListener() {
            @Override
            public void onHttpResult(int id, Object obj) {
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                got[0] = obj;
                got[1] = id;
            }
        });
        for (long end = System.currentTimeMillis() + 20000; got[1] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no result delivered", got[1] != null);
        return (T) got[0];
    }
}
