/*
 * Requests one page of community entries. The constructor pairs the endpoint with a
 * GetCommunityPacket, which writes token, currentPage and pageLimit into the request map. It also
 * pairs it with a GetCommunityParser, which reads the JSON reply: it fills statusCode and, only
 * when statusCode is 1, builds one CommunityBen per element of the "data" array. The getters hold
 * those results once parser has run.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.ben.CommunityBen;
import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommunityRun extends HttpRunBase implements URLInterface{

	public GetCommunityRun(Context context, String token, int currentPage,
			int pageLimit) {
		super("http://www.app-server.example/ver1/getCommunityList.html", new GetCommunityPacket(token,currentPage,pageLimit), new GetCommunityParser());
	}

	public static class GetCommunityPacket extends HttpPacketBase {
		
		private String token;
		private int currentPage;
		private int pageLimit;
		
		public GetCommunityPacket(String token, int currentPage,
				int pageLimit) {
			this.token = token;
			this.currentPage = currentPage;
			this.pageLimit = pageLimit;
		}

		@Override
		public void addToPacket(Map<String, Object> data) throws JSONException {
			data.put("token", token);
			data.put("currentPage", currentPage);
			data.put("pageLimit", pageLimit);
		}

	}

	public static class GetCommunityParser extends HttpParserBase {
		private int statusCode = 0;
		/**
		 * The list is created once per parser, and parser only appends to it. Running parser twice
		 * on the same instance keeps the first reply's entries ahead of the second's.
		 */
		private List<CommunityBen> communityBens = new ArrayList<CommunityBen>();

		public final int getStatusCode() {
			return statusCode;
		}
		
		public List<CommunityBen> getCommunityBens() {
			return communityBens;
		}

		@Override
		public void parser(JSONObject jo) throws JSONException {
			statusCode = jo.getInt("statusCode");
			// Any status other than 1 leaves the list as it was. A missing "data" array, or a
			// missing field in any element, throws JSONException, and the entries added before the
			// failing element stay in the list.
			if (statusCode ==1) {
				JSONArray jsonarry = jo.getJSONArray("data");
				for (int i = 0; i <jsonarry.length(); i++) {
					JSONObject jsonobject = jsonarry.getJSONObject(i);
					CommunityBen communityBen = new CommunityBen();
					communityBen.setId(jsonobject.getInt(""));
					communityBen.setMessage(jsonobject.getString("message"));
					communityBen.setName(jsonobject.getString("name"));
					communityBen.setVipernum(jsonobject.getInt("vipernum"));
					communityBen.setImagenum(jsonobject.getInt("imagenum"));
					communityBen.setPostsnum(jsonobject.getInt("postsnum"));
					communityBen.setBudingnum(jsonobject.getInt("budingnum"));
					communityBen.setHeadphoto(jsonobject.getString("headphoto"));
					communityBens.add(communityBen);
				}
			}
		}

	}
}
