/*
 * Requests background images of a given type. The packet sends the token and the int type. The
 * parser collects the "backImage" string of each element of the reply's "data" array into a list,
 * which getlist returns. The list keeps array order and is never cleared.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperRun extends HttpRunBase implements URLInterface {

    public WallpaperRun(Context con, String token, int type) {
        super(WALLPAPER_URL, new WallpaperPacket(token, type), new WallpaperParser());

    }

    public static class WallpaperPacket extends HttpPacketBase {

        private String token;
        private int type;

        public WallpaperPacket(String token, int type) {
            this.token = token;
            this.type = type;

        }

        @Override
        public void addToPacket(Map<String, Object> body) throws JSONException {

            body.put("token", token);
            body.put("type", type);

        }

    }

    public static class WallpaperParser extends HttpParserBase {

        private int statusCode = 0;
        private List<String> backImages = new ArrayList<String>();

        public List<String> getlist() {
            return backImages;
        }

        /**
         * statusCode is required and read first, but the images are collected whatever its value.
         * Example: data of [{"backImage":"a"},{"backImage":"b"}] yields ["a","b"]. An element
         * without "backImage" throws after the earlier ones were added.
         */
        @Override
        public void parser(JSONObject jsonObj) throws JSONException {

            statusCode = jsonObj.getInt("statusCode");
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj2 = jsonArray.getJSONObject(i);
                backImages.add(jsonObj2.getString("backImage"));
            }

        }

    }

}
