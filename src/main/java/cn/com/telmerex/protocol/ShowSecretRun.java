/*
 * Loads one page of secret posts. The packet sends the page number, page size and token. The
 * parser reads the status, a count and a "data" array into PhotoWallBean entries, which getList
 * returns. Unlike ShowPhotoRun's parser, this one reads count and data whatever the status, so a
 * reply without them fails with JSONException. Entries are appended and never cleared, so one
 * parser instance handles one reply.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.ben.PhotoWallBean;
import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowSecretRun extends HttpRunBase implements URLInterface {

    public ShowSecretRun(Context con, String token, int currentPage, int pageLimit) {
        super(SHOWSECRET_URL, new ShowSecretPacket(token, currentPage, pageLimit), new ShowSecretParser());
    }

    public static class ShowSecretPacket extends HttpPacketBase {

        private String token;
        private int currentPage;
        private int pageLimit;

        public ShowSecretPacket(String token, int currentPage, int pageLimit) {
            this.token = token;
            this.currentPage = currentPage;
            this.pageLimit = pageLimit;
        }

        @Override
        public void addToPacket(Map<String, Object> body) throws JSONException {

            body.put("currentPage", currentPage);
            body.put("pageLimit", pageLimit);
            body.put("token", token);

        }

    }

    public static class ShowSecretParser extends HttpParserBase {

        private int statusCode = 0;
        private List<PhotoWallBean> list = new ArrayList<PhotoWallBean>();
        private int count;

        public final int getStatusCode() {
            return statusCode;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<PhotoWallBean> getList() {
            return list;
        }

        public void setList(List<PhotoWallBean> list) {
            this.list = list;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        /**
         * Example: statusCode 1, count 40 and a data array of 2 objects leave count 40 and two
         * entries in list. birthday and starttime are read as longs; id, userid, sex and viptype
         * are read as ints.
         */
        @Override
        public void parser(JSONObject jsonObj) throws JSONException {

            statusCode = jsonObj.getInt("statusCode");
            count = jsonObj.getInt("count");
            JSONArray jsonArray = jsonObj.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each object must carry all nine keys; a missing one throws with the earlier
                // entries already added.
                JSONObject obj = jsonArray.getJSONObject(i);
                PhotoWallBean secret = new PhotoWallBean();
                secret.setId(obj.getInt("id"));
                secret.setUsername(obj.getString("username"));
                secret.setUserid(obj.getInt("userid"));
                secret.setBirthday(obj.getLong("birthday"));
                secret.setContext(obj.getString("context"));
                secret.setUserheadphoto(obj.getString("userheadphoto"));
                secret.setSex(obj.getInt("sex"));
                secret.setStarttime(obj.getLong("starttime"));
                secret.setViptype(obj.getInt("viptype"));
                list.add(secret);
            }

        }

    }

}
