/*
 * Reports a post or floor along with a cause. The packet sends the token, cause, secret id and
 * floor id. The parser reads statusCode plus the server's data.msg text.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddReportRun extends HttpRunBase implements URLInterface{

	public AddReportRun(Context context,String token,String cause,int secretid,int floorid) {
		// Hands HttpRunBase the endpoint, a packet of the four values and a new parser.
		super("http://www.photo-share.example/ver1/addReport.html", new AddReportPacket(token, cause,secretid,floorid), new AddReportParser());
	}
	
	public static class AddReportPacket extends HttpPacketBase{
		private String token;
		private String cause;
		private int secretid;
		private int floorid;
		
		public AddReportPacket(String token,String cause,int secretid,int floorid){
			this.token=token;
			this.secretid=secretid;
			this.floorid=floorid;
			this.cause=cause;
		}
		
		@Override
		public void addToPacket(Map<String, Object> json) throws JSONException {
			json.put("token", token);
			json.put("cause", cause);
			json.put("secretid", secretid);
			json.put("floorid", floorid);
		}
		
	}
	
	public static class AddReportParser extends HttpParserBase{

		private int statusCode = 0;
		private String msg = "";
		
		public final int getStatusCode() {
			return statusCode;
		}
		
		public String getMsg(){
			return msg;
		}
		
		public void setMsg(String msg){
			this.msg=msg;
		}
		
		public void setStatusCode(int statusCode){
			this.statusCode=statusCode;
		}
		@Override
		public void parser(JSONObject json) throws JSONException {
			// statusCode is assigned before data is read, so a reply lacking data or msg throws
			// with the new code kept and msg left as it was.
			statusCode=json.getInt("statusCode");
			JSONObject data=json.getJSONObject("data");
			// msg comes from the server here, unlike the parsers that pick fixed text.
			msg=data.getString("msg");
		}
		
	}
}
