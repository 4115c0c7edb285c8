/*
 * Fetches one page of activity entries. The packet sends the token, page number and page size. The
 * parser reads statusCode, a total count and one DynamicBen for each data entry.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.ben.DynamicBen;
import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicRun extends HttpRunBase implements URLInterface{

	public DynamicRun(Context context,String token,int currentPage,int pageLimit) {
		super("http://www.photo-share.example/ver1/getUserlogList.html", new DynamicPacket(token, currentPage, pageLimit), new DynamicParser());
	}
	
	public static class DynamicPacket extends HttpPacketBase{
		private String token;
		private int currentPage;
		private int pageLimit;
		
		public DynamicPacket(String token,int currentPage,int pageLimit) {
			this.token=token;
			this.currentPage=currentPage;
			this.pageLimit=pageLimit;
		}
		
		@Override
		public void addToPacket(Map<String, Object> json) throws JSONException {
			json.put("token", token);
			json.put("currentPage",currentPage);
			json.put("pageLimit",pageLimit);
		}
		
	}
	
	public static class DynamicParser extends HttpParserBase{

		private int statusCode = 0;
		/**
		 * parser appends here and never clears, so parsing twice on one instance keeps the first
		 * page's entries ahead of the second's.
		 */
		private List<DynamicBen> list=new ArrayList<DynamicBen>();
		private int count;
		
		public final int getStatusCode() {
			return statusCode;
		}
		
		public List<DynamicBen> getList(){
			return list;
		}
		
		public void setList(List<DynamicBen> list){
			this.list=list;
		}
		
		public void setStatusCode(int statusCode){
			this.statusCode=statusCode;
		}
		
		public int getCount(){
			return count;
		}
		
		public void setCount(int count){
			this.count=count;
		}
		
		@Override
		public void parser(JSONObject json) throws JSONException {
			statusCode=json.getInt("statusCode");
			// count is the top-level figure from the reply, separate from this page's list size.
			count=json.getInt("count");
			JSONArray data=json.getJSONArray("data");
			JSONObject mobj;
			DynamicBen dBen;
			// Each entry must have every key read below; a missing key or wrong type throws
			// JSONException mid-loop, leaving earlier entries already added.
			for(int i=0;i<data.length();i++){
				mobj=data.getJSONObject(i);
				dBen=new DynamicBen();
				dBen.setId(mobj.getInt("id"));
				// The imgUrl value is stored through setContext.
				dBen.setContext(mobj.getString("imgUrl"));
				dBen.setFromuser(mobj.getString("fromuser"));
				dBen.setTouser(mobj.getString("touser"));
				dBen.setfloorid(mobj.getInt("floorid"));
				// date and birthday are read as longs, and the ids, type and sex as ints, except
				// budingid, which is read as a string.
				dBen.setDate(mobj.getLong("date"));
				dBen.setType(mobj.getInt("type"));
				dBen.setBudingid(mobj.getString("budingid"));
				dBen.setUsername(mobj.getString("username"));
				dBen.setUserid(mobj.getInt("userid"));
				dBen.setUserheadphoto(mobj.getString("userheadphoto"));
				dBen.setBirthday(mobj.getLong("birthday"));
				dBen.setSex(mobj.getInt("sex"));
				list.add(dBen);
			}
		}
		
	}
}
