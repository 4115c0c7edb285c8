/*
 * Fetches a page of photo messages for a user. The packet sends the token, user id, page number,
 * page size and a last-time value. The parser reads the total count and builds one PhotoMessage
 * for each data entry.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.ben.PhotoMessage;
import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindMsgBySRRun extends HttpRunBase implements URLInterface{

	public FindMsgBySRRun(Context context,String token,String userid,int currentPage,int pageLimit,long lasttime) {
		// Hands HttpRunBase the endpoint, a packet of the five values and a new parser.
		super("http://www.photo-share.example/ver1/findMsgBySR.html", new FindMsgBySRPacket(token, userid, currentPage, pageLimit,lasttime), new FindMsgBySRParser());
	}

	public static class FindMsgBySRPacket extends HttpPacketBase{
		private String token;
		/**
		 * The user id is a string here, unlike the int ids used by the other requests.
		 */
		private String userid;
		private int currentPage,pageLimit;
		private long lasttime;
		
		public FindMsgBySRPacket(String token,String userid, int currentPage, int pageLimit, long lasttime) {
			this.token=token;
			this.userid=userid;
			this.lasttime=lasttime;
			this.currentPage=currentPage;
			this.pageLimit=pageLimit;
		}
		
		@Override
		public void addToPacket(Map<String, Object> json) throws JSONException {
			json.put("token", token);
			json.put("userid", userid);
			json.put("lasttime",lasttime);
			json.put("currentPage",currentPage);
			json.put("pageLimit", pageLimit);
		}
		
	}
	
	/**
	 * Unlike the other parsers here, this one neither reads nor keeps statusCode.
	 */
	public static class FindMsgBySRParser extends HttpParserBase{

		private int count=0;
		/**
		 * parser appends and never clears, so reusing one instance mixes the pages together.
		 */
		private List<PhotoMessage> list=new ArrayList<PhotoMessage>();
		
		public int getCount(){
			return count;
		}
		
		public void setCount(int count){
			this.count=count;
		}
		
		public List<PhotoMessage> getList(){
			return list;
		}
		
		public void setList(List<PhotoMessage> list){
			this.list=list;
		}
		@Override
		public void parser(JSONObject json) throws JSONException {
			// A missing or non-numeric count throws JSONException before any entry is read.
			count=json.getInt("count");
			JSONArray array=json.getJSONArray("data");
			PhotoMessage photoMessage;
			JSONObject JData;
			// Each entry needs all ten keys below; a single missing key throws mid-loop with
			// earlier messages already in the list.
			for(int i=0;i<array.length();i++){
				JData=array.getJSONObject(i);
				photoMessage=new PhotoMessage();
				photoMessage.setId(JData.getInt("id"));
				photoMessage.setFuserID(JData.getInt("fuserID"));
				photoMessage.setFuserName(JData.getString("fuserName"));
				photoMessage.setFheadphoto(JData.getString("fheadphoto"));
				// sendtime is read as a long, and the other numeric fields as ints.
				photoMessage.setSendtime(JData.getLong("sendtime"));
				photoMessage.setContext(JData.getString("context"));
				photoMessage.setMsgType(JData.getInt("msgType"));
				photoMessage.setTop(JData.getInt("top"));
				photoMessage.setSendType(JData.getInt("sendType"));
				photoMessage.setLoca(JData.getString("loca"));
				list.add(photoMessage);
			}
		}
		
	}
}
