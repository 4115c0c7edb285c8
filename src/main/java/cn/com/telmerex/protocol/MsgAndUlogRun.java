/*
 * Fetches messages and user-log entries for a token. The constructor hands HttpRunBase the
 * endpoint, a packet that holds only the token, and a fresh parser. The packet writes the token
 * into the request body. The parser reads the status code, then fills two lists from the response
 * arrays "data2" and "data1", and callers read them back through the getters. Both lists are
 * appended to and never cleared, so one parser instance handles one response.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.ben.DynamicBen;
import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgAndUlogRun extends HttpRunBase implements URLInterface {

    public MsgAndUlogRun(Context con, String token) {
        super(MSGANDULOG_URL, new MsgAndUlogPacket(token), new MsgAndUlogParser());
    }

    public static class MsgAndUlogPacket extends HttpPacketBase {

        private String token;

        public MsgAndUlogPacket(String token) {
            this.token = token;
        }

        @Override
        public void addToPacket(Map<String, Object> body) throws JSONException {

            body.put("token", token);

        }

    }

    public static class MsgAndUlogParser extends HttpParserBase {

        private int statusCode = 0;
        private List<DynamicBen> dynamiclist = new ArrayList<DynamicBen>();
        private List<PhotoMessage> msglist = new ArrayList<PhotoMessage>();

        public final int getStatusCode() {
            return statusCode;
        }

        public List<DynamicBen> getDynamiclist() {
            return dynamiclist;
        }

        public void setDynamiclist(List<DynamicBen> dynamiclist) {
            this.dynamiclist = dynamiclist;
        }

        public List<PhotoMessage> getMsglist() {
            return msglist;
        }

        public void setMsglist(List<PhotoMessage> msglist) {
            this.msglist = msglist;
        }

        /**
         * Reads "statusCode", then "data2", then "data1". A missing key or a non-object element
         * throws JSONException and stops there, so a failure inside "data1" leaves dynamiclist
         * already filled. Example: data2 with 3 elements and data1 with 2 gives 3 DynamicBen and 2
         * PhotoMessage entries, in array order.
         */
        @Override
        public void parser(JSONObject jsonObj) throws JSONException {

            statusCode = jsonObj.getInt("statusCode");
            JSONArray jsonArray2 = jsonObj.getJSONArray("data2");
            for (int i = 0; i < jsonArray2.length(); i++) {
                jsonArray2.getJSONObject(i);
                DynamicBen dynamic = new DynamicBen();
                dynamiclist.add(dynamic);
            }

            JSONArray jsonArray1 = jsonObj.getJSONArray("data1");
            for (int j = 0; j < jsonArray1.length(); j++) {
                // Each data1 object must carry both "fquser" and "fqAction", read as strings; they
                // become the message's user name and action.
                JSONObject obj = jsonArray1.getJSONObject(j);
                PhotoMessage message = new PhotoMessage();
                message.setFuserName(obj.getString("fquser"));
                message.setfAction(obj.getString("fqAction"));
                msglist.add(message);
            }

        }

    }

}
