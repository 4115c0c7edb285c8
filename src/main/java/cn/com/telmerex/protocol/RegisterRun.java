/*
 * Registers a user profile under the register endpoint. The constructor packs the token and eight
 * profile values (sex, name, birthday, headphoto, loca, addressInfo, lng, lat) into a
 * RegisterPacket and pairs it with a RegisterParser. The packet copies every value into the
 * request body under keys that match its field names. The parser reads the status and the returned
 * userid and alias, and as a side effect stores the userid in the PwdDao singleton.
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

public class RegisterRun extends HttpRunBase implements URLInterface {

    public RegisterRun(Context con, String token, int sex, String name, long birthday, String headphoto, String loca, String addressInfo, double lng, double lat) {
        super(REGISTER_URL, new RegisterPacket(token, sex, name, birthday, headphoto, loca, addressInfo, lng, lat), new RegisterParser());
    }

    public static class RegisterPacket extends HttpPacketBase {

        private String token;
        private int sex;
        private String name;
        private long birthday;
        private String headphoto;
        private String loca;
        private String addressInfo;
        private double lng;
        private double lat;

        public RegisterPacket(String token, int sex, String name, long birthday, String headphoto, String loca, String addressInfo, double lng, double lat) {
            this.token = token;
            this.sex = sex;
            this.name = name;
            this.birthday = birthday;
            this.headphoto = headphoto;
            this.loca = loca;
            this.addressInfo = addressInfo;
            this.lng = lng;
            this.lat = lat;
        }

        /**
         * Numbers are put boxed: sex goes in as an Integer, birthday as a Long, and lng and lat as
         * Doubles.
         */
        @Override
        public void addToPacket(Map<String, Object> body) {

            body.put("token", token);
            body.put("sex", sex);
            body.put("name", name);
            body.put("birthday", birthday);
            body.put("headphoto", headphoto);
            body.put("loca", loca);
            body.put("addressInfo", addressInfo);
            body.put("lng", lng);
            body.put("lat", lat);

        }

    }

    public static class RegisterParser extends HttpParserBase {

        private int statusCode = 0;
        private String data = "";
        /**
         * Public and unset until parser runs; it then holds the "userid" string from the
         * response's "data" object.
         */
        public String userid;
        public String alias = "";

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
         * Requires a "data" object with "userid" and "alias". statusCode is read first, so a reply
         * without "data" still leaves the status set. The id reaches PwdDao only after both fields
         * parse, so a missing alias throws before the singleton changes, although the userid field
         * has already been assigned.
         */
        @Override
        public void parser(JSONObject jsonObj) throws JSONException {

            statusCode = jsonObj.getInt("statusCode");
            JSONObject jsonObj1 = jsonObj.getJSONObject("data");
            userid = jsonObj1.getString("userid");
            alias = jsonObj1.getString("alias");

            PwdDao.getInstance().setuserid(userid);

        }

    }

}
