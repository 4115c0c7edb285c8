/*
 * Deletes a floor. The packet sends the token and floor id, and the parser stores the reply's
 * statusCode.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFloorRun extends HttpRunBase implements URLInterface{

	public DeleteFloorRun(Context context,String token,int floorid) {
		// Hands HttpRunBase the endpoint, the packet and a new parser.
		super("http://www.photo-share.example/ver1/delFloor", new DeletePacket(token, floorid), new DeleteParaser());
	}
	
	public static class DeletePacket extends HttpPacketBase{
		private String token;
		private int floorid;
		
		public DeletePacket(String token,int floorid) {
			this.token=token;
			this.floorid=floorid;
		}
		
		@Override
		public void addToPacket(Map<String, Object> json) throws JSONException {
			json.put("token", token);
			json.put("floorid", floorid);
		}
		
	}
	
	public static class DeleteParaser extends HttpParserBase{

		/**
		 * Package-private, so same-package code can read it without the getter; it stays 0 until
		 * parser succeeds.
		 */
		int statusCode;
		
		public int getStatusCode(){
			return statusCode;
		}
		
		public void setStatusCode(int statusCode){
			this.statusCode=statusCode;
		}
		
		@Override
		public void parser(JSONObject json) throws JSONException {
			// A missing or non-numeric statusCode throws JSONException and leaves the previous
			// value in place.
			statusCode=json.getInt("statusCode");
		}
		
	}
}
