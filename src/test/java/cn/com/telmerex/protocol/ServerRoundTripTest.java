/*
 * Each test starts NetHelper's server, registers users and sends protocol requests through
 * NetHelper.request, checking what the parsers read from the replies. Together they cover finding
 * a user, paging posts, and a reply seen both as a floor and in the owner's activity log. They
 * also cover a private message with its unread count, and a reply the parser cannot read. Pictures
 * go up as PHOTO64 and must come back as exactly the PHOTO bytes.
 */
package cn.com.telmerex.protocol;

import static cn.com.telmerex.protocolbase.NetHelper.post;
import static cn.com.telmerex.protocolbase.NetHelper.postsOf;
import static cn.com.telmerex.protocolbase.NetHelper.register;
import static cn.com.telmerex.protocolbase.NetHelper.reply;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.util.Base64;

import cn.com.telmerex.ben.PhotoFloorBean;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.ben.ShowPhotoBean;
import cn.com.telmerex.netbase.MyStaticHttpGet;
import cn.com.telmerex.protocol.ShowPhotoRun.ShowPhotoParser;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;
import cn.com.telmerex.protocolbase.NetHelper;
import cn.com.telmerex.protocolbase.NetHelper.User;
import cn.com.telmerex.util.PwdDao;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Round trips through HttpThread and the stand-in server, one per group of endpoints. */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {
    private static final byte[] PHOTO = "photo bytes".getBytes();
    private static final String PHOTO64 = Base64.encodeToString(PHOTO, Base64.DEFAULT);
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Started before every test, so the server is up before any register call.
        NetHelper.startServer();
    }

    @Test
    public void registerThenReadTheUserBack() throws Exception {
        User user = register("ann");
        // register also stores the new user's id, as a string, in PwdDao.
        assertEquals(String.valueOf(user.id), PwdDao.getInstance().getuserid());
        SearchRun.SearchParser found = NetHelper.request(new SearchRun(app, user.token, user.name));
        assertEquals(user.id, found.getUserid());
        GetUserNameRun.GetUserNameParser named = NetHelper.request(
                new GetUserNameRun(user.token, String.valueOf(user.id)));
        assertEquals(user.name, named.getUsername());
    }

    @Test
    public void postThenListAndPage() throws Exception {
        User poster = register("poster");
        for (String title : new String[] {"a", "b", "c"})
            post(poster, title, PHOTO64, 3, 4);
        // The count reports all three posts while the page holds two, so the count is the total
        // and not the page length.
        ShowPhotoParser first = NetHelper.request(new ShowPhotoRun(app, poster.token, 0, 1, 2, 2, -1));
        assertEquals(3, first.getCount());
        assertEquals(2, first.getBean().size());
        List<ShowPhotoBean> second = postsOf(poster, 2, 2);
        assertEquals(1, second.size());
        ShowPhotoBean oldest = second.get(0);
        // Asking for posts older than the second post of the first page gives the same post as
        // page 2, so both ways of paging agree.
        ShowPhotoParser older = NetHelper.request(
                new ShowPhotoRun(app, poster.token, 0, 1, 2, 0, first.getBean().get(1).getDate()));
        assertEquals(oldest.getId(), older.getBean().get(0).getId());
        // The post's picture address downloads exactly the uploaded bytes.
        assertArrayEquals(PHOTO, MyStaticHttpGet.getPngPic(oldest.getContext()));
    }

    @Test
    public void replyShowsAsFloorAndInTheOwnersLog() throws Exception {
        User owner = register("owner"), replier = register("replier");
        post(owner, "thread", PHOTO64, 3, 4);
        ShowPhotoBean thread = postsOf(owner, 1, 1).get(0);
        reply(replier, thread.getId(), thread.getUserid(), PHOTO64, 3, 4);
        GetFloorListRun.GetFloorListParser floors = NetHelper.request(
                new GetFloorListRun(app, replier.token, thread.getId(), 1, 10, 0));
        // One reply gives two floors and the reply is floor 2, so the opening post counts as floor
        // 1.
        assertEquals(2, floors.getCount());
        PhotoFloorBean reply = floors.getBean().get(1);
        assertEquals(2, reply.getFloorno());
        assertEquals(replier.id, reply.getUserid());
        DynamicRun.DynamicParser log = NetHelper.request(new DynamicRun(app, owner.token, 1, 10));
        assertEquals(reply.getId(), log.getList().get(0).getfloorid());
        assertEquals(replier.name, log.getList().get(0).getFromuser());
    }

    @Test
    public void sendMessageThenFindIt() throws Exception {
        User sender = register("sender"), receiver = register("receiver");
        SendMessageRun.SendMessageParser sent = NetHelper.request(
                new SendMessageRun(app, sender.token, receiver.id, PHOTO64));
        assertEquals(1, sent.getStatusCode());
        MessageListRun.MessageParser list = NetHelper.request(new MessageListRun(app, receiver.token, 1, 10, 0));
        PhotoMessage talk = list.getList().get(0);
        // The send reply's data holds the new message's id as decimal text, the same id the
        // receiver's list shows.
        assertEquals(Integer.parseInt(sent.getData()), talk.getId());
        // One message not yet read.
        assertEquals(1, talk.getNewCount());
        assertEquals(sender.id, talk.getFuserID());
        FindMsgBySRRun.FindMsgBySRParser unread = NetHelper.request(
                new FindMsgBySRRun(app, receiver.token, String.valueOf(sender.id), 1, 10, 0));
        assertEquals(1, unread.getCount());
        assertArrayEquals(PHOTO, MyStaticHttpGet.getPngPic(unread.getList().get(0).getContext()));
        // Reading the conversation once marks it read, so the same request now finds nothing
        // unread.
        FindMsgBySRRun.FindMsgBySRParser again = NetHelper.request(
                new FindMsgBySRRun(app, receiver.token, String.valueOf(sender.id), 1, 10, 0));
        assertEquals(0, again.getCount());
    }

    @Test
    public void unparsableReplyStillDeliversTheParser() throws Exception {
        User viewer = register("viewer");
        post(viewer, "image", PHOTO64, 3, 4);
        // The address is a picture, not a search reply, so parsing fails; the request still
        // returns the parser, flagged as not ok.
        HttpParserBase parser = NetHelper.request(new HttpRunBase(postsOf(viewer, 1, 1).get(0).getContext(),
                new SearchRun.SearchPacket(viewer.token, "x"), new SearchRun.SearchParser()));
        assertFalse(parser.isParserOk());
    }
}
