/*
 * Submits a score with a comment for a floor. MarkScorePacket sends token and floorid, the comment
 * under the key "context" and the score under "srore". MarkScoreParser keeps the status and, when
 * the status is 0, the server's message.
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
 * 评分
 *
 */
public class MarkScoreRun extends HttpRunBase implements URLInterface {

	public MarkScoreRun(Context context, String token, int floorid,
			String content, int score) {
		super("http://www.app-server.example/ver1/addMark.html", new MarkScorePacket(token, floorid, content,
				score), new MarkScoreParser());
	}

	public static class MarkScorePacket extends HttpPacketBase {

		private String token;
		private int floorid;
		private String content;
		private int score;


		public MarkScorePacket(String token, int floorid, String content,
				int score) {
			super();
			this.token = token;
			this.floorid = floorid;
			this.content = content;
			this.score = score;
		}

		@Override
		public void addToPacket(Map<String, Object> data) {
			data.put("token", token);
			data.put("floorid", floorid);
			data.put("context", content);
			data.put("srore", score);
		}

	}

	public static class MarkScoreParser extends HttpParserBase {

		private int statusCode = 0;
		private String msg = "";

		public int getStatusCode() {
			return statusCode;
		}

		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		@Override
		public void parser(JSONObject jo) throws JSONException {
			statusCode = jo.getInt("statusCode");
			// msg is read only when statusCode is 0. For any other status it keeps its previous
			// value, which is the empty string on a fresh parser.
			if (statusCode == 0) {
				msg = jo.getString("msg");
			}
		}

	}
}
