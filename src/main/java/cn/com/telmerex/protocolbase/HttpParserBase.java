/*
 * Decodes a JSON reply: parserJSon turns the string into a JSONObject and passes it to the
 * subclass's parser.
 */
package cn.com.telmerex.protocolbase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 报文解码库
 * 这个类提供通过json串解码出各自得数据
 * @link parserJSon from 这个类提供该方法转义json串
 * @link isParserOk 这个方法用于判断是否解码正常
 */
public abstract class HttpParserBase {
	
	/**
	 * Set only after parser returns without throwing, and nothing here sets it back to false.
	 */
	private boolean isOk = false;

	public boolean isParserOk()
	{
		return isOk;
	}
	
	public abstract void parser(JSONObject jsonobj) throws JSONException;
	
	public void parserJSon(String json)
	{
		try
		{
			JSONObject obj = new JSONObject(json);
			parser(obj);
			isOk = true;
		}
		catch (JSONException e)
		{
		}
	}
}
