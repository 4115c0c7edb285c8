/*
 * Null-or-empty checks for strings, byte arrays and objects, plus string equality with a choice
 * for two nulls.
 */
package cn.com.telmerex.base;

public class ParamsCheck
{
	static public boolean isNull(String sz)
	{
		if (sz == null || sz.length() <= 0)
			return true;
		return false;
	}

	static public boolean isNull(byte[] b)
	{
		if (null == b || b.length <= 0)
			return true;
		return false;
	}
	
	static public boolean isNull(Object sz)
	{
		if (null == sz)
			return true;
		return false;
	}
	
	/**
	 * Two nulls count as equal only when bEqualsNull is true; exactly one null is always unequal.
	 */
	static public boolean isEquals(String sz1, String sz2, boolean bEqualsNull)
	{
		if (bEqualsNull && null == sz1 && null == sz2)
			return true;
		else if (null != sz1 && null != sz2)
			return sz1.equals(sz2);
		else
			return false;
	}
}
