package cn.com.telmerex.base;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MySecurity
{
	/** The MD5 digest of the bytes, or null when MD5 is not available. */
	static public byte[] getMD5Binary(byte[] b)
	{
		try
		{
			return MessageDigest.getInstance("MD5").digest(b);
		}
		catch (NoSuchAlgorithmException e)
		{
			return null;
		}
	}

	/** Two lower-case hex digits per byte. */
	static public String bytes2Hex(byte[] b)
	{
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}
}
