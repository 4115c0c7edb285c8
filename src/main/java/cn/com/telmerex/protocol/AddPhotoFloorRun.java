/*
 * Appends a floor with an image to a post. The constructor packs the token, text, image size, user
 * and parent floor into a request packet. The parser turns the reply's statusCode into one of two
 * fixed messages.
 */
package cn.com.telmerex.protocol;

import android.content.Context;

import cn.com.telmerex.protocolbase.HttpPacketBase;
import cn.com.telmerex.protocolbase.HttpParserBase;
import cn.com.telmerex.protocolbase.HttpRunBase;
import cn.com.telmerex.util.PwdDao;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPhotoFloorRun extends HttpRunBase implements URLInterface{
	/**
	 * 追加图说内容
	 * @param context
	 * @param token
	 * @param title 内容
	 * @param content 图说内容
	 * @param budingid 帖子id
	 * @param imgWidth 追加图片宽
	 * @param imgHeight 追加图片高
	 * @param userid 发起人id
	 * @param floorid 父楼层id
	 */
	public AddPhotoFloorRun(Context context,String token,String title,String content,int budingid,int imgWidth,int imgHeight,int userid,int floorid) {
		// Hands HttpRunBase the endpoint, a packet built from the arguments and a new parser.
		super("http://www.photo-share.example/ver1/addFloor.html", new AddPhotoFloorPacket(token, title, content, budingid, imgWidth,imgHeight, userid,floorid), new AddPhotoFloorParser());
	}
	
	public static class AddPhotoFloorPacket extends HttpPacketBase{
		private String token;
		private String title,content;
		private int budingid,imgWidth,imgHeight,userid,floorid;
		
		public AddPhotoFloorPacket(String token,String title,String content,int budingid,int imgWidth,int imgHeight,int userid,int floorid) {
			this.token = token;
			this.floorid=floorid;
			this.title=title;
			this.content=content;
			this.imgWidth=imgWidth;
			this.imgHeight=imgHeight;
			this.budingid=budingid;
			this.userid=userid;

		}
		
		@Override
		public void addToPacket(Map<String, Object> json) throws JSONException {
			json.put("token", token);
			// The floorid field is sent under the key floorno.
			json.put("floorno", floorid);
			json.put("title", title);
			// Body text goes out under the key context, not content.
			json.put("context", content);
			json.put("budingid", budingid);
			json.put("imgWidth", imgWidth);
			json.put("imgHeight", imgHeight);
			json.put("userid", userid);
			// Location is read from the PwdDao singleton when the map is filled, not when the
			// packet is built.
			json.put("loca", PwdDao.getInstance().getlocation());
		}
	}
	
	public static class AddPhotoFloorParser extends HttpParserBase{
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
			// getInt throws JSONException when statusCode is absent or not numeric, which leaves
			// msg unchanged.
			statusCode=json.getInt("statusCode");
			// Only 1 gives the success message; 0, negative or any other code gives the failure
			// one.
			if(statusCode==1){
				msg="爆照成功！";
			}else{
				msg="爆照失败！";
			}
		}

	}

}
