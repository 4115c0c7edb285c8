/*
 * Sends an update for the floor given by floorid, with a time value. Both are strings and go
 * unchanged into the body beside the token; the parser keeps only the returned status code.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFloorRun extends HttpRunBase implements URLInterface {

    Context context;

    public UpdateFloorRun(Context con, String token, String floorid, String time) {
        super(UPDATEFLOOR_URL, new UpdateFloorPacket(token, floorid, time), new UpdateFloorParser());
        context = con;
    }

    public static class UpdateFloorPacket extends HttpPacketBase {

        private String token;
        private String floorid;
        private String time;

        public UpdateFloorPacket(String token, String floorid, String time) {
            this.token = token;
            this.floorid = floorid;
            this.time = time;
        }

        @Override
        public void addToPacket(Map<String, Object> body) throws JSONException {

            body.put("token", token);
            body.put("floorid", floorid);
            body.put("time", time);

        }

    }

    public static class UpdateFloorParser extends HttpParserBase {

        private int statusCode = 0;

        public int getStatusCode() {
            return statusCode;
        }

        /**
         * Only "statusCode" is required and other keys in the reply are ignored. A missing status
         * throws JSONException and leaves the code at 0.
         */
        @Override
        public void parser(JSONObject jsonObj) throws JSONException {
            statusCode = jsonObj.getInt("statusCode");

        }

    }

}
