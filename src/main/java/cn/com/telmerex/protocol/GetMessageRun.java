/*
 * Fetches a single message by id. GetMessagePacket sends token and msgid. GetMessageParser parses
 * the "data" value of the reply as a JSON object and copies its fields into the PhotoMessage
 * created along with the parser.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取单条消息
 */
public class GetMessageRun extends HttpRunBase implements URLInterface {

	public GetMessageRun(Context context, String token, int msgid) {
		super("http://www.app-server.example/ver1/getMsgByID.html", new GetMessagePacket(token, msgid),
				new GetMessageParser());
	}

	public static class GetMessagePacket extends HttpPacketBase {

		private String token;
		private int msgid;

		public GetMessagePacket(String token, int msgid) {
			this.token = token;
			this.msgid = msgid;
		}

		@Override
		public void addToPacket(Map<String, Object> data) throws JSONException {
			data.put("token", token);
			data.put("msgid", msgid);
		}

	}

	public static class GetMessageParser extends HttpParserBase {
		private int statusCode = 0;
		/**
		 * This field is created eagerly, so getMsg returns null only if setMsg was given null. A
		 * failed request leaves it as the no-argument constructor made it.
		 */
		PhotoMessage msg = new PhotoMessage();

		@Override
		public void parser(JSONObject jo) throws JSONException {
			statusCode = jo.getInt("statusCode");
			// "data" is read as a string before the status check, so every reply must contain it,
			// even a failing one, or parser throws. When the status is 1, that string is parsed
			// again as a JSON object.
			String data = jo.getString("data");
			if (statusCode == 1) {
				JSONObject jsonObject = new JSONObject(data);

				msg.setId(jsonObject.getInt(""));
				msg.setFuserID(jsonObject.getInt("fuserID"));
				msg.setFuserName(jsonObject.getString("fuserName"));
				msg.setContext(jsonObject.getString("context"));
				msg.setMsgType(jsonObject.getInt("msgType"));
				msg.setSendType(jsonObject.getInt("sendType"));

			}
		}

		public int getStatusCode() {
			return statusCode;
		}

		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}

		public PhotoMessage getMsg() {
			return msg;
		}

		public void setMsg(PhotoMessage msg) {
			this.msg = msg;
		}

	}
}
