/*
 * Describes one user search by name. SearchPacket's addToPacket writes the token and the name into
 * the request's field map, and HttpRunBase posts them to SEARCH_URL. SearchParser reads
 * statusCode, name and userid from the reply's JSON object.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按名字查找用户
 */
public class SearchRun extends HttpRunBase implements URLInterface {

	public SearchRun(Context context, String token, String name) {
		super(SEARCH_URL, new SearchPacket(token, name), new SearchParser());
	}

	public static class SearchPacket extends HttpPacketBase {
		private String token;
		private String name;

		public SearchPacket(String token, String name) {
			this.token = token;
			this.name = name;
		}

		@Override
		public void addToPacket(Map<String, Object> data) throws JSONException {
			data.put("token", token);
			data.put("name", name);
		}
	}

	/** statusCode 0 means no user has that name. */
	public static class SearchParser extends HttpParserBase {
		private int statusCode;
		private String name;
		private int userid;

		@Override
		public void parser(JSONObject jo) throws JSONException {
			// getInt and getString throw JSONException for a missing key, so a reply has to carry
			// all three keys for parsing to finish.
			statusCode = jo.getInt("statusCode");
			name = jo.getString("name");
			userid = jo.getInt("userid");
		}

		public int getStatusCode() {
			return statusCode;
		}

		public String getName() {
			return name;
		}

		public int getUserid() {
			return userid;
		}
	}
}
