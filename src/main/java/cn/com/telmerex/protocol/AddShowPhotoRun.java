/*
 * Publishes a new photo post. The constructor packs the token, title, body, image size, community
 * id, location and address into a request packet. The parser maps the reply's statusCode to one of
 * two fixed messages.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddShowPhotoRun extends HttpRunBase implements URLInterface{
	/**
	 * 发表帖子
	 * @param context
	 * @param token
	 * @param title
	 * @param content
	 * @param imgWidth
	 * @param imgHeight
	 * @param communityid
	 * @param loca
	 * @param addressInfo
	 */
	public AddShowPhotoRun(Context context,String token, String title,String content,int imgWidth,int imgHeight,String communityid,String loca,String addressInfo) {
		// Hands HttpRunBase the endpoint, a packet built from the arguments and a new parser.
		super("http://www.photo-share.example/ver1/addBuding.html", new AddShowPhotoPacket(token,title, content, imgWidth, imgHeight,communityid,loca,addressInfo), new AddShowPhotoParser());
	}
	
	public static class AddShowPhotoPacket extends HttpPacketBase{
		private String token;
		private int imgWidth,imgHeight;
		private String title,content,communityid,loca,addressInfo;
		
		public AddShowPhotoPacket(String token,String title,String content,int imgWidth,int imgHeight, String communityid,String loca,String addressInfo) {
			this.token = token;
			this.title=title;
			this.content=content;
			this.imgWidth=imgWidth;
			this.imgHeight=imgHeight;
			this.communityid=communityid;
			this.loca=loca;
			this.addressInfo=addressInfo;
		}
		
		@Override
		public void addToPacket(Map<String, Object> json) throws JSONException {
			json.put("token", token);
			json.put("title", title);
			// Body text goes out under the key context.
			json.put("context", content);
			json.put("imgWidth", imgWidth);
			json.put("imgHeight", imgHeight);
			// communityid, loca and addressInfo are strings supplied by the caller and sent as
			// given.
			json.put("communityid", communityid);
			// Unlike AddPhotoFloorRun, the location here comes from the caller rather than from
			// PwdDao.
			json.put("loca", loca);
			json.put("addressInfo", addressInfo);
		}
		
	}
	
	public static class AddShowPhotoParser extends HttpParserBase{
		private int statusCode = 0;
		private String msg = "";
		
		public final int getStatusCode() {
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
		public void parser(JSONObject json) throws JSONException {
			// getInt throws JSONException when statusCode is missing or not numeric, so msg keeps
			// its previous text.
			statusCode=json.getInt("statusCode");
			// Only statusCode 1 selects the first message; any other value selects the second.
			if(statusCode==1){
				msg="\ufffd\ufffd\ufffd\u0573\u0279\ufffd\ufffd\ufffd";
			}else{
				msg="\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd";
			}
		}
	}

}
