package cn.com.telmerex.protocolbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import cn.com.telmerex.ben.ShowPhotoBean;
import cn.com.telmerex.protocol.AddPhotoFloorRun;
import cn.com.telmerex.protocol.AddShowPhotoRun;
import cn.com.telmerex.protocol.GetFloorListRun;
import cn.com.telmerex.protocol.RegisterRun;
import cn.com.telmerex.protocol.ShowPhotoRun;
import cn.com.telmerex.util.BitmapUtil;
import cn.com.telmerex.util.PwdDao;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Shared test setup: the stand-in server, one request run through HttpThread as the screens run it, users with their
 * posts and replies on the server, and waiting on the main looper.
 */
public final class NetHelper {

    /** A registered user: its token, name and id on the stand-in server. */
    public static final class User {
        public String token, name;
        public int id;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server once and points the JVM's HTTP proxy setting at it. */
    public static void startServer() throws IOException {
        StandInServer.startForTests();
    }

    /** Runs action while nothing answers at the server's address, then lets the server answer again. */
    public static void withTheServerDown(Callable<?> action) throws Exception {
        // The port of a socket that is closed at once: nothing listens there, so every request
        // fails to connect.
        ServerSocket free = new ServerSocket(0);
        free.close();
        System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        try {
            action.call();
        } finally {
            // This runs in finally, so the server answers again even when the action throws.
            startServer();
        }
    }

    /** What the listener got for the request; it must arrive on the main thread. */
    @SuppressWarnings("unchecked")
    public static <T> T request(HttpRunBase run) throws Exception {
        // got[1] holds the boxed id. It is non-null only once the listener has run, so it marks
        // delivery even when the result itself is null.
        final Object[] got = new Object[2];
        HttpThread.quickHttpRequest(5, run, new HttpThread.HttpListener() {
            @Override
            public void onHttpResult(int id, Object obj) {
                // In this test setup the main looper runs on the test thread, so a result
                // delivered from another thread fails here.
                assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                got[0] = obj;
                got[1] = id;
            }
        });
        waitFor("no result delivered", () -> got[1] != null);
        return (T) got[0];
    }

    /** Idles the main looper until the condition holds, for at most 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor("timed out", condition);
    }

    private static void waitFor(String failure, Callable<Boolean> condition) throws Exception {
        // Polls until the condition holds or 20000 ms pass. The sleep lets the request thread
        // work, and idle runs whatever it posted to the main looper.
        for (long end = System.currentTimeMillis() + 20000; !condition.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so one met right at the deadline
        // still passes. A timeout fails with the given message.
        assertTrue(failure, condition.call());
    }

    /**
     * Registers a user named name plus a unique suffix, under the token "t-" and that name, with the server started.
     * The app's RegisterParser keeps the new id in PwdDao; the app is not signed in (see signIn).
     */
    public static User register(String name) throws Exception {
        // Registering works even when called before or outside a test's setUp.
        startServer();
        User user = new User();
        // The nanoTime suffix keeps names unique, so several tests can share one server.
        user.name = name + System.nanoTime();
        user.token = "t-" + user.name;
        RegisterRun.RegisterParser parser = request(
                new RegisterRun(app(), user.token, 0, user.name, 0, "", "here", "street", 1, 2));
        // Status 1 is success for these requests.
        assertEquals(1, parser.getStatusCode());
        // The id comes back as a string; parseInt throws if it is not a number.
        user.id = Integer.parseInt(parser.userid);
        return user;
    }

    /** Makes user the app's user on this device, as registration leaves it: token, name and id in PwdDao. */
    public static User signIn(User user) {
        PwdDao.getInstance().setToken(user.token);
        PwdDao.getInstance().setUserName(user.name);
        PwdDao.getInstance().setuserid(String.valueOf(user.id));
        return user;
    }

    /** A PNG of one colour, in Base64, as the app encodes a photo for the server. */
    public static String photo64(int colour, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return BitmapUtil.bitmapToBase64(bitmap);
    }

    /** The id of a new post of the user's, with the photo (Base64) of width x height. */
    public static int post(User user, String title, String photo64, int width, int height) throws Exception {
        AddShowPhotoRun.AddShowPhotoParser posted = request(
                new AddShowPhotoRun(app(), user.token, title, photo64, width, height, "", "here", "street"));
        assertEquals(1, posted.getStatusCode());
        // Reads the new post back as the first entry of page 1, one per page, since the list is
        // newest first. Another post of this user made in between would be returned instead.
        return postsOf(user, 1, 1).get(0).getId();
    }

    /** A page of the user's posts and of those that the user replied to, newest first. */
    public static List<ShowPhotoBean> postsOf(User user, int page, int limit) throws Exception {
        ShowPhotoRun.ShowPhotoParser parser = request(new ShowPhotoRun(app(), user.token, 0, page, limit, 2, -1));
        return parser.getBean();
    }

    /** A reply of the replier's to the post budingid, with the photo (Base64) of width x height; userid is told. */
    public static void reply(User replier, int budingid, int userid, String photo64, int width, int height)
            throws Exception {
        AddPhotoFloorRun.AddPhotoFloorParser added = request(
                new AddPhotoFloorRun(app(), replier.token, "re", photo64, budingid, width, height, userid, -1));
        assertEquals(1, added.getStatusCode());
    }

    /** The floors of the post budingid (-1: the wall of secrets), as the user sees them. */
    public static GetFloorListRun.GetFloorListParser floors(User user, int budingid) throws Exception {
        // Page 1 with up to 100 floors is enough for the posts the tests make.
        return request(new GetFloorListRun(app(), user.token, budingid, 1, 100, 0));
    }
}
