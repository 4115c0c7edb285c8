/*
 * Fetches a user's sendstatus by integer id. GetUserPacket sends token and userid, and
 * GetUserParser stores statusCode and the sendstatus value from the reply's "data" object.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserRun extends HttpRunBase implements URLInterface {

	public GetUserRun(Context context, String token, int userid) {
		super("http://www.app-server.example/ver1/getUser.html", new GetUserPacket(token, userid),
				new GetUserParser());
	}

	public static class GetUserPacket extends HttpPacketBase {
		private String token;
		private int userid;

		public GetUserPacket(String token, int userid) {
			this.token = token;
			this.userid = userid;
		}

		@Override
		public void addToPacket(Map<String, Object> data) throws JSONException {
			data.put("token", token);
			data.put("userid", userid);
		}
	}

	public static class GetUserParser extends HttpParserBase {
		private int statusCode = 0;
		private int sendstatus;

		public final int getStatusCode() {
			return statusCode;
		}

		public int getSendstatus() {
			return sendstatus;
		}

		public void setSendstatus(int sendstatus) {
			this.sendstatus = sendstatus;
		}

		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}

		@Override
		public void parser(JSONObject jo) throws JSONException {
			statusCode = jo.getInt("statusCode");
			JSONObject jsonObject = jo.getJSONObject("data");
			sendstatus = jsonObject.getInt("sendstatus");

		}

	}
}
