/*
 * Requests one page of the user's message list. MessagePacket sends token, currentPage, pageLimit
 * and lasttime. MessageParser reads the total count and turns each element of "msgList" into a
 * PhotoMessage appended to its list. The parser has no status field and reads both keys on every
 * reply, so any reply lacking "count" or "msgList" makes parser throw JSONException.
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

/**
 * 获取消息列表
 *
 */
public class MessageListRun extends HttpRunBase implements URLInterface {

	public MessageListRun(Context context, String token, int currentPage,
			int pageLimit, long lasttime) {
		super("http://www.app-server.example/ver1/findMsgList.html", new MessagePacket(token, currentPage, pageLimit,
				lasttime), new MessageParser());
	}

	public static class MessagePacket extends HttpPacketBase {

		private String token;
		private int currentPage;
		private int pageLimit;
		private long lasttime;

		public MessagePacket(String token, int currentPage, int pageLimit,
				long lasttime) {
			super();
			this.token = token;
			this.currentPage = currentPage;
			this.pageLimit = pageLimit;
			this.lasttime = lasttime;
		}

		@Override
		public void addToPacket(Map<String, Object> data) throws JSONException {
			data.put("token", token);
			data.put("currentPage", currentPage);
			data.put("pageLimit", pageLimit);
			data.put("lasttime", lasttime);
		}

	}

	public static class MessageParser extends HttpParserBase {

		private int count = 0;
		/**
		 * The list lives as long as the parser, and parser only appends to it. Parsing a second
		 * page with the same instance yields page one's messages followed by page two's.
		 */
		private List<PhotoMessage> list = new ArrayList<PhotoMessage>();

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public List<PhotoMessage> getList() {
			return list;
		}

		public void setList(List<PhotoMessage> list) {
			this.list = list;
		}

		@Override
		public void parser(JSONObject jo) throws JSONException {
			// count is stored before the array is read. After a failure it can reflect the new
			// reply while the list holds only the entries parsed before the failing element.
			count = jo.getInt("count");
			JSONArray ja = jo.getJSONArray("msgList");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jsonObject = ja.getJSONObject(i);

				PhotoMessage msg = new PhotoMessage();

				msg.setId(jsonObject.getInt(""));
				msg.setNewCount(jsonObject.getInt("newCount"));
				msg.setFuserID(jsonObject.getInt("fuserID"));
				msg.setFuserName(jsonObject.getString("fuserName"));
				msg.setFheadphoto(jsonObject.getString("fheadphoto"));
				msg.setSendtime(jsonObject.getLong("sendtime"));
				msg.setContext(jsonObject.getString("context"));
				msg.setMsgType(jsonObject.getInt("msgType"));
				msg.setFuserSex(jsonObject.getInt("fuserSex"));
				msg.setTop(jsonObject.getInt("top"));
				msg.setSendType(jsonObject.getInt("sendType"));

				list.add(msg);
			}
		}

	}
}
