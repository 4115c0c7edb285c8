/*
 * Fetches a single floor by its id. GetFloorByidPacket sends the floorid together with the token
 * that PwdDao's shared instance holds at the moment addToPacket runs. GetFloorByideParser turns
 * the "data" object of the reply into one PushBen.
 */
package cn.com.telmerex.protocol;

import cn.com.telmerex.ben.PushBen;
import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;
import cn.com.telmerex.util.PwdDao;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFloorByidRun extends HttpRunBase implements URLInterface{

	public GetFloorByidRun(int floorid) {
		super("http://www.app-server.example/ver1/getFloorByid", new GetFloorByidPacket(floorid), new GetFloorByideParser());
	}

	public static class GetFloorByidPacket extends HttpPacketBase {
		private int floorid;

		public GetFloorByidPacket(int floorid) {
			this.floorid = floorid;
		}

		@Override
		public void addToPacket(Map<String, Object> data) throws JSONException {
			// The token is looked up when the packet is filled, not when the packet is built, so a
			// token changed in between is the one sent.
			data.put("token", PwdDao.getInstance().getToken());
			data.put("floorid", floorid);
		}
	}

	public static class GetFloorByideParser extends HttpParserBase {
		public int statusCode;
		public PushBen pushBen;

		public PushBen getPushBen() {
			return pushBen;
		}

		@Override
		public void parser(JSONObject jo) throws JSONException {
			statusCode = jo.getInt("statusCode");
			// Unless statusCode is 1, pushBen stays null or keeps the value from an earlier call,
			// so callers of getPushBen must check the status first.
			if (statusCode == 1) {
				pushBen = new PushBen();
				JSONObject jsonObject = jo.getJSONObject("data");

				pushBen.setFloorid(jsonObject.getInt(""));
				pushBen.setContext(jsonObject.getString("context"));
				pushBen.setUserid(jsonObject.getInt("userid"));
				pushBen.setUsername(jsonObject.getString("username"));
				pushBen.setDate(jsonObject.getLong("date"));
				pushBen.setColor(jsonObject.getString("color"));

				pushBen.setLoca(jsonObject.getString("loca"));
				pushBen.setSeeCount(jsonObject.getInt("seeCount"));
				pushBen.setSeeSumTime(jsonObject.getInt("seeSumTime"));
				pushBen.setBudingid(jsonObject.getInt("budingid"));
			}
		}

	}
}
