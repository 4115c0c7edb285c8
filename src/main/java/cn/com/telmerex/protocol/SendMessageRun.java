/*
 * Sends a text message. The packet carries the token, the userid and the content, and adds the
 * location, latitude and longitude held by the PwdDao singleton. The parser keeps the status code
 * and the reply's "data" string.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;
import cn.com.telmerex.util.PwdDao;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageRun extends HttpRunBase implements URLInterface {

    public SendMessageRun(Context con, String token, int userid, String content) {
        super(SENDMES_URL, new SendMessagePacket(token, userid, content), new SendMessageParser());
    }

    public static class SendMessagePacket extends HttpPacketBase {

        private String token;
        private int userid;
        private String content;

        public SendMessagePacket(String token, int userid, String content) {
            this.token = token;
            this.userid = userid;
            this.content = content;
        }

        /**
         * The content goes under the key "context". The PwdDao values are read when this method
         * runs, not when the packet is built, so any location change made in between is what gets
         * sent. Latitude and longitude become strings through concatenation with "", e.g. a number
         * 31.2 becomes "31.2".
         */
        @Override
        public void addToPacket(Map<String, Object> body) {

            body.put("token", token);
            body.put("userid", userid);
            body.put("context", content);
            body.put("loca", PwdDao.getInstance().getlocation());
            body.put("lat", PwdDao.getInstance().getlat() + "");
            body.put("lng", PwdDao.getInstance().getlng() + "");

        }

    }

    public static class SendMessageParser extends HttpParserBase {

        private int statusCode = 0;
        private String data = "";

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        /**
         * Both keys are required; a reply without "data" throws after statusCode has already been
         * set.
         */
        @Override
        public void parser(JSONObject jsonObj) throws JSONException {

            statusCode = jsonObj.getInt("statusCode");
            data = jsonObj.getString("data");

        }

    }

}
