/*
 * Requests one page of floors under a building id and collects the reply. GetFloorListPacket
 * copies token, budingid, currentPage, pageLimit and order into the request map under the same
 * names. GetFloorListParser reads statusCode and, only when it is 1, the page metadata (count,
 * title, serverdate, replaynum, isMater) and one PhotoFloorBean per element of "data". The setters
 * let callers overwrite any parsed value, and getBean hands out the list field itself.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.ben.PhotoFloorBean;
import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFloorListRun extends HttpRunBase implements URLInterface {

	public GetFloorListRun(Context context, String token, int budingid,
			int currentPage, int pageLimit, int order) {
		super("http://www.app-server.example/ver1/getFloorList.html", new GetFloorListPacket(token, budingid,
				currentPage, pageLimit, order), new GetFloorListParser());
	}

	public static class GetFloorListPacket extends HttpPacketBase {

		private String token;
		private int budingid;
		private int currentPage;
		private int pageLimit;
		private int order;

		public GetFloorListPacket(String token, int budingid, int currentPage,
				int pageLimit, int order) {
			this.token = token;
			this.budingid = budingid;
			this.currentPage = currentPage;
			this.pageLimit = pageLimit;
			this.order = order;
		}

		@Override
		public void addToPacket(Map<String, Object> data) throws JSONException {
			data.put("token", token);
			data.put("budingid", budingid);
			data.put("currentPage", currentPage);
			data.put("pageLimit", pageLimit);
			data.put("order", order);
		}

	}

	/**
	 * Fields keep their initial values (0, an empty title, an empty list) until a reply with
	 * statusCode 1 is parsed.
	 */
	public static class GetFloorListParser extends HttpParserBase {
		private int statusCode = 0;
		private List<PhotoFloorBean> bean;
		private int count = 0;
		private String title = "";
		private long serverdate = 0;
		private int replaynum = 0;
		private int isMater = 0;

		public int getIsMater() {
			return isMater;
		}

		public void setIsMater(int isMater) {
			this.isMater = isMater;
		}

		public GetFloorListParser() {
			bean = new ArrayList<PhotoFloorBean>();
		}

		public final int getStatusCode() {
			return statusCode;
		}

		public List<PhotoFloorBean> getBean() {
			return bean;
		}

		/**
		 * Replacing the list also changes where later parser calls append, since parser adds to
		 * whatever list this field holds at that moment.
		 */
		public void setBean(List<PhotoFloorBean> bean) {
			this.bean = bean;
		}

		public void setStatusCode(int statusCode) {
			this.statusCode = statusCode;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public long getServerdate() {
			return serverdate;
		}

		public void setServerdate(long serverdate) {
			this.serverdate = serverdate;
		}

		public int getReplaynum() {
			return replaynum;
		}

		public void setReplaynum(int replaynum) {
			this.replaynum = replaynum;
		}

		@Override
		public void parser(JSONObject jo) throws JSONException {
			statusCode = jo.getInt("statusCode");
			// The metadata keys are read before the array, so a reply missing any of them throws
			// JSONException before any bean is added. With a status other than 1, all fields keep
			// their earlier values.
			if (statusCode == 1) {
				count = jo.getInt("count");
				title = jo.getString("title");
				serverdate = jo.getLong("serverdate");
				replaynum = jo.getInt("replaynum");
				isMater = jo.getInt("isMater");

				JSONArray jsonArray = jo.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonArray.length();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					PhotoFloorBean pf = new PhotoFloorBean();
					pf.setR(jsonObject.getInt(""));
					pf.setG(jsonObject.getInt(""));
					pf.setB(jsonObject.getInt(""));
					pf.setSeeCount(jsonObject.getInt("seeCount"));
					pf.setSeeSumTime(jsonObject.getLong("seeSumTime"));
					pf.setId(jsonObject.getInt(""));
					pf.setLoca(jsonObject.getString("loca"));
					pf.setUsername(jsonObject.getString("username"));
					pf.setHeadphoto(jsonObject.getString("headphoto"));
					pf.setDate(jsonObject.getLong("date"));
					pf.setUserid(jsonObject.getInt("userid"));
					pf.setContext(jsonObject.getString("context"));
					pf.setFloorno(jsonObject.getInt("floorno"));
					pf.setMarknum(jsonObject.getInt("marknum"));
					// The lookup key is "avgsrore", not "avgscore", so the reply must use that
					// spelling for the value to be found.
					pf.setAvgscore(jsonObject.getDouble("avgsrore"));
					pf.setImgWidth(jsonObject.getInt("imgWidth"));
					pf.setImgHeight(jsonObject.getInt("imgHeight"));
					pf.setSmalljpg(jsonObject.getString("smalljpg"));
					pf.setSex(jsonObject.getInt(""));
					pf.setBirthday(jsonObject.getLong("birthday"));

					// Each element is appended as soon as it is parsed, so a JSONException on
					// element k leaves elements 0 to k-1 in the list. For example, with two
					// elements and "userid" missing from the second, the list ends with one bean.
					bean.add(pf);
				}
			}
		}

	}
}
