/*
 * Looks up a user by an id sent as a string together with the token. It keeps the statusCode and
 * username read from the top level of the reply.
 */
package cn.com.telmerex.protocol;

import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserNameRun extends HttpRunBase implements URLInterface{

	public GetUserNameRun(String token, String userid) {
		super("http://www.app-server.example/ver1/getuserbyid", new GetUserNamePacket(token, userid), new GetUserNameParser());
	}

	public static class GetUserNamePacket extends HttpPacketBase {
		private String token;
		private String userid;

		public GetUserNamePacket(String token, String userid) {
			this.token = token;
			this.userid = userid;
		}

		@Override
		public void addToPacket(Map<String, Object> data) throws JSONException {
			data.put("token", token);
			data.put("userid", userid);
		}

	}

	public static class GetUserNameParser extends HttpParserBase {
		public int statusCode;
		private String username;

		@Override
		public void parser(JSONObject jo) throws JSONException {
			statusCode = jo.getInt("statusCode");
			username = jo.getString("username");
		}

		public int getStatusCode() {
			return statusCode;
		}

		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

	}
}
