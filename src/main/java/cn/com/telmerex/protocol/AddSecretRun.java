/*
 * Posts a new secret with a title and body. The packet sends the token, body and title, and the
 * parser keeps only statusCode.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSecretRun extends HttpRunBase implements URLInterface{

	public AddSecretRun(Context context,String token,String content,String title) {
		// The constructor takes content before title, matching the packet's argument order.
		super("http://www.photo-share.example/ver1/addSecret.html", new AddSecretPacket(token,content,title), new AddSecretParser());
	}
	
	public static class AddSecretPacket extends HttpPacketBase{
		private String token;
		private String content;
		private String title;
		
		public AddSecretPacket(String token,String content,String title) {
			this.token=token;
			this.content=content;
			this.title=title;
		}

		@Override
		public void addToPacket(Map<String, Object> json) throws JSONException {
			json.put("token", token);
			// Body text goes out under the key context.
			json.put("context", content);
			json.put("title", title);
		}
		
	}
	
	public static class AddSecretParser extends HttpParserBase{

		private int statusCode = 0;
		
		public final int getStatusCode() {
			return statusCode;
		}
		@Override
		public void parser(JSONObject json) throws JSONException {
			// Reads statusCode only; a missing key throws JSONException and the field keeps its
			// prior value, which is 0 on a new parser.
			statusCode=json.getInt("statusCode");
		}
		
	}
}
