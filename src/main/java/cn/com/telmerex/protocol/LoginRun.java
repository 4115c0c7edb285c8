/*
 * Pairs an endpoint with a LoginPacket, which writes a fixed set of fields into the request map,
 * and a LoginParser. The parser reads statusCode and user details from the top level of the reply
 * into a fresh UserBen, which getUserBen returns.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.ben.UserBen;
import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRun extends HttpRunBase implements URLInterface {

	public LoginRun(Context context, String phoneNum, String passWord) {
		super("http://www.app-server.example/ver1/registerUser.html",
				new LoginPacket(phoneNum, passWord), new LoginParser());
	}

	public static class LoginPacket extends HttpPacketBase {

		private String phoneNum;

		private String passWord;


		public LoginPacket(String phoneNum, String passWord) {
			super();
			this.phoneNum = phoneNum;
			this.passWord = passWord;
		}

		@Override
		public void addToPacket(Map<String, Object> data) throws JSONException {
			data.put("name", "111");
			data.put("", 0);
			data.put("birthday", 1385376623);
			data.put("token", "");
		}

	}

	public static class LoginParser extends HttpParserBase {

		private int statusCode = 0;
		/**
		 * The field starts as an empty UserBen, so getUserBen does not return null before parser
		 * runs. parser replaces the object rather than filling it, so a reference taken earlier
		 * keeps the old object.
		 */
		private UserBen ben = new UserBen();

		public final int getStatusCode() {
			return statusCode;
		}

		public final UserBen getUserBen() {
			return ben;
		}

		public final String getStatusCodeToStr() {
			String statusStr = "";
			if (statusCode == 0) {
				statusStr = "";
			} else {
				statusStr = "";
			}
			return statusStr;
		}

		@Override
		public void parser(JSONObject jo) throws JSONException {
			statusCode = jo.getInt("statusCode");
			// The new UserBen is assigned before its fields are read, so a JSONException on a
			// later key leaves ben partly filled. Every field is read whatever statusCode says.
			ben = new UserBen();
			ben.setHeadImgUrl(jo.getString("headImgUrl"));
			ben.setId(jo.getInt(""));
			ben.setNickName(jo.getString("nickName"));
			ben.setPhoneNum(jo.getString("phoneNum"));
			ben.setScore(jo.getInt("score"));
			ben.setPassWord(jo.getString("passWord"));

		}

	}
}
