/*
 * Builds an outgoing request packet as a map: getPacket makes an empty HashMap, lets the
 * subclass's addToPacket fill it, and returns it.
 */
package cn.com.telmerex.protocolbase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * HTTP 报文编辑库
 * 这个类主要提供http底部编辑库，继承这个类得实现addToPacket方法
 * @link getPacket from 这个类提供getPacket取得编辑后的报文
 */
public abstract class HttpPacketBase {
	
	public abstract void addToPacket(Map<String,Object> data) throws JSONException;
	
	/**
	 * 取编辑后的报文
	 * @return 编辑后的报文
	 */
	public final Map<String,Object> getPacket()
	{
		Map<String,Object> retData = null;
		try
		{
			retData = new HashMap<String,Object>();
			addToPacket(retData);
		}
		catch (JSONException e)
		{
			// Any JSONException from addToPacket makes the whole packet null, so callers get
			// either a complete map or null, never a partly filled one.
			retData = null;
		}
		return retData;
	}
}
