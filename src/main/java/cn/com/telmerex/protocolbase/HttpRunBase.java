package cn.com.telmerex.protocolbase;

import com.android.telmerex.MyApplet;

import cn.com.telmerex.netbase.MyNetUtil;
import cn.com.telmerex.netbase.MyStaticHttpGet;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 一次HTTP请求：把报文的字段以表单(UTF-8)POST到url，应答交给解码库
 * @link request 由HttpThread在工作线程里调用
 */
public class HttpRunBase {

	private final String url;
	private final HttpPacketBase packet;
	private final HttpParserBase parser;

	public HttpRunBase(String url, HttpPacketBase packet, HttpParserBase parser)
	{
		this.url = url;
		this.packet = packet;
		this.parser = parser;
	}

	/**
	 * Sends the request and returns the parser once it has read the reply, even a reply it could
	 * not parse; null when there is no network, no packet, an IOException, a status other than
	 * 200 or an empty body.
	 */
	public Object request()
	{
		try
		{
			Map<String,Object> data = packet == null ? null : packet.getPacket();
			// Without a packet or a connected network nothing is sent, and null is returned as for
			// a failed request.
			if (data == null || !MyNetUtil.IsCanConnectNet(MyApplet.getInstance()))
				return null;
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String,Object> e : data.entrySet())
			{
				if (form.length() > 0)
					form.append('&');
				// Keys and values are URL-encoded as UTF-8; a null value is sent as the text
				// "null". Name "a b&c" goes out as name=a+b%26c.
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			try
			{
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = con.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				// The body is written and closed before readBody reads the status and reply.
				out.close();
				byte[] body = MyStaticHttpGet.readBody(con);
				if (body == null)
					return null;
				parser.parserJSon(new String(body, "UTF-8"));
				return parser;
			}
			finally
			{
				con.disconnect();
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
