/*
 * Loads one page of posts for a community. The packet sends the token, communityid, page number,
 * page size, order and a date. The parser turns the reply into page-wide values plus a list of
 * ShowPhotoBean rows. The page-wide fields (status, an r/g/b triple, text, context and two unread
 * counters) are read on every reply, but the rows and the count are read only when the status is
 * 1. The list is appended to and never cleared, so a parser instance serves one response.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.ben.ShowPhotoBean;
import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowPhotoRun extends HttpRunBase implements URLInterface {

    /**
     * The arguments pass straight through to ShowPhotoPacket in the same order; date is a long and
     * is sent unchanged.
     */
    public ShowPhotoRun(Context con, String token, int communityid, int currentPage, int pageLimit, int order, long date) {
        super(SHOWBUDING_URL, new ShowPhotoPacket(token, communityid, currentPage, pageLimit, order, date), new ShowPhotoParser());
    }

    public static class ShowPhotoPacket extends HttpPacketBase {

        private String token;
        private int communityid;
        private int currentPage;
        private int pageLimit;
        private int order;
        private long date;

        public ShowPhotoPacket(String token, int communityid, int currentPage, int pageLimit, int order, long date) {

            this.token = token;
            this.communityid = communityid;
            this.currentPage = currentPage;
            this.pageLimit = pageLimit;
            this.order = order;
            this.date = date;
        }

        @Override
        public void addToPacket(Map<String, Object> body) throws JSONException {

            body.put("token", token);
            body.put("communityid", communityid);
            body.put("currentPage", currentPage);
            body.put("pageLimit", pageLimit);
            body.put("order", order);
            body.put("date", date);

        }

    }

    public static class ShowPhotoParser extends HttpParserBase {

        private int statusCode = 0;
        private List<ShowPhotoBean> bean = new ArrayList<ShowPhotoBean>();
        private int count = 0;
        /**
         * Public fields that parser fills from the top level of the reply. Each row also carries
         * its own r, g and b, which are stored on the bean, not here.
         */
        public int r, g, b;
        public String context, text;
        /**
         * Unread counts taken from "unmessread" and "unlogread"; they stay 0 until a reply is
         * parsed.
         */
        private int unmessread;
        private int unlogread;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public final int getStatusCode() {
            return statusCode;
        }

        public List<ShowPhotoBean> getBean() {
            return bean;
        }

        public void setBean(List<ShowPhotoBean> bean) {
            this.bean = bean;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getUnmessread() {
            return unmessread;
        }

        public void setUnmessread(int unmessread) {
            this.unmessread = unmessread;
        }

        public int getUnlogread() {
            return unlogread;
        }

        public void setUnlogread(int unlogread) {
            this.unlogread = unlogread;
        }

        /**
         * All eight top-level keys are required whatever the status, so any missing one throws
         * JSONException before the status check. Example: a reply with statusCode 0 and no "data"
         * parses cleanly and leaves count 0 and bean empty. The same reply with statusCode 1
         * throws, because "data" and "count" are then required.
         */
        @Override
        public void parser(JSONObject jsonObj) throws JSONException {

            statusCode = jsonObj.getInt("statusCode");

            r = jsonObj.getInt("r");
            g = jsonObj.getInt("g");
            b = jsonObj.getInt("b");

            text = jsonObj.getString("text");
            context = jsonObj.getString("context");
            unmessread = jsonObj.getInt("unmessread");
            unlogread = jsonObj.getInt("unlogread");

            if (statusCode == 1) {
                JSONArray json = jsonObj.getJSONArray("data");
                // count is read from its own key, not taken from the array length, so it can
                // differ from the number of rows added below.
                count = jsonObj.getInt("count");
                // Every row must hold every field read here: date is read as a long, seetime as a
                // string, and the sizes as ints. A malformed row throws with the earlier rows
                // already in bean.
                for (int i = 0; i < json.length(); i++) {
                    JSONObject obj = json.getJSONObject(i);
                    ShowPhotoBean photo = new ShowPhotoBean();
                    photo.setId(obj.getInt("id"));
                    photo.setTitle(obj.getString("title"));
                    photo.setUsername(obj.getString("username"));
                    photo.setLoca(obj.getString("loca"));
                    photo.setHeadphoto(obj.getString("headphoto"));

                    photo.setR(obj.getInt("r"));
                    photo.setG(obj.getInt("g"));
                    photo.setB(obj.getInt("b"));

                    photo.setSeecount(obj.getInt("seecount"));
                    photo.setSeetime(obj.getString("seetime"));
                    photo.setUserid(obj.getInt("userid"));
                    photo.setContext(obj.getString("context"));
                    photo.setScontext(obj.getString("scontext"));
                    photo.setReplaynum(obj.getInt("replaynum"));
                    photo.setDate(obj.getLong("date"));
                    photo.setImgWidth(obj.getInt("imgWidth"));
                    photo.setImgHeight(obj.getInt("imgHeight"));
                    photo.setSex(obj.getInt("sex"));
                    bean.add(photo);
                }
            }
        }
    }
}
