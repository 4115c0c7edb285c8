/*
 * Fetches a page of users. The packet sends the token with currentPage and pageLimit, and the
 * parser reads a "count" and a "userList" array into PhotoUser entries. No status code is read, so
 * a reply lacking "count" or "userList" throws JSONException. Entries are appended and never
 * cleared.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.ben.PhotoUser;
import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListRun extends HttpRunBase implements URLInterface {

    public UserListRun(Context con, String token, int current, int limit) {
        super(USERLIST_URL, new UserListPacket(token, current, limit), new UserListParser());
    }

    public static class UserListPacket extends HttpPacketBase {

        private String token;
        private int currentPage;
        private int pageLimit;

        /**
         * current and limit are stored as currentPage and pageLimit, the key names that
         * addToPacket sends.
         */
        public UserListPacket(String token, int current, int limit) {
            this.token = token;
            this.currentPage = current;
            this.pageLimit = limit;
        }

        @Override
        public void addToPacket(Map<String, Object> body) throws JSONException {
            body.put("token", token);
            body.put("currentPage", currentPage);
            body.put("pageLimit", pageLimit);

        }

    }

    public static class UserListParser extends HttpParserBase {

        private int count = 0;
        private List<PhotoUser> list = new ArrayList<PhotoUser>();

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<PhotoUser> getList() {
            return list;
        }

        public void setList(List<PhotoUser> list) {
            this.list = list;
        }

        /**
         * Example: count 12 with a userList of 3 objects leaves count 12 and 3 users in list, in
         * array order. A malformed fourth object would throw after three users had been added.
         */
        @Override
        public void parser(JSONObject jsonObj) throws JSONException {

            count = jsonObj.getInt("count");
            JSONArray jsonArray = jsonObj.getJSONArray("userList");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                PhotoUser pu = new PhotoUser();
                pu.setUserid(obj.getInt("userid"));
                pu.setName(obj.getString("name"));
                // The numeric sex becomes a string: 0 gives the first literal, and every other
                // value, including 2 or -1, gives the second.
                pu.setSex(obj.getInt("sex") == 0 ? "\u016e" : "\ufffd\ufffd");
                pu.setHeadphoto(obj.getString("headphoto"));
                pu.setBirthday(obj.getLong("birthday"));
                list.add(pu);
            }
        }
    }
}
