/*
 * Asks for the current user's message counts by sending only the token. GetMsgConutParser reads
 * statusCode and, when it is 1, the total count plus the floor, userlog and secret strings taken
 * from the first element of the "data" array.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息数量
 *
 */
public class GetMsgConutRun extends HttpRunBase implements URLInterface {

	public GetMsgConutRun(Context context, String token) {
		super("http://www.app-server.example/ver1/getMsgNumByUser.html", new GetMsgConutPacket(token),
				new GetMsgConutParser());
	}

	public static class GetMsgConutPacket extends HttpPacketBase {
		private String token;

		public GetMsgConutPacket(String token) {
			this.token = token;
		}

		@Override
		public void addToPacket(Map<String, Object> data) throws JSONException {
			data.put("token", token);
		}
	}

	public static class GetMsgConutParser extends HttpParserBase {
		private int statusCode = 0;
		/**
		 * count stays at 0, and floor, userlog and secret stay null, until a reply with statusCode
		 * 1 is parsed.
		 */
		private int count;
		private String floor;
		private String userlog;
		private String secret;

		public int getCount() {
			return count;
		}

		public final int getStatusCode() {
			return statusCode;
		}

		public String getFloor() {
			return floor;
		}

		public void setFloor(String floor) {
			this.floor = floor;
		}

		public String getUserlog() {
			return userlog;
		}

		public void setUserlog(String userlog) {
			this.userlog = userlog;
		}

		public String getSecret() {
			return secret;
		}

		public void setSecret(String secret) {
			this.secret = secret;
		}

		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}

		public void setCount(int count) {
			this.count = count;
		}

		@Override
		public void parser(JSONObject jo) throws JSONException {
			statusCode = jo.getInt("statusCode");
			
			if (statusCode == 1) {
				count = jo.getInt("count");
				JSONArray jsonArray = jo.getJSONArray("data");
				// Only element 0 is read, and any further elements are ignored. An empty array
				// makes getJSONObject throw JSONException after count has already been set.
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				
				floor = jsonObject.getString("floor");
				userlog = jsonObject.getString("userlog");
				secret = jsonObject.getString("secret");
			}

		}

	}
}
