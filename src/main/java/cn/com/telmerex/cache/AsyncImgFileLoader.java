/*
 * Stores image bytes as files under one cache folder, on external storage when available and
 * otherwise in a local directory. Callers pass a key such as an image address; when hashing is
 * enabled it is turned into an MD5 hex file name before every lookup, write or delete. Each
 * operation forwards to the chosen writer and quietly does nothing when none was set.
 */
package cn.com.telmerex.cache;

import android.os.Environment;

import cn.com.telmerex.base.MySecurity;

import java.io.File;

/** 图片文件缓存(把图片数据缓存到存储卡或本地目录) */
public class AsyncImgFileLoader
{
	private WriteFileToDirAbstract wftd = null;
	private boolean bMD5 = false;

	private static final String IMG_DIR = "telmerex/imgcache";

	public AsyncImgFileLoader(boolean bMD5)
	{
		this.bMD5 = bMD5;
		init();
	}

	/**
	 * The writer is chosen once, at construction, so a card mounted later is not picked up.
	 */
	private void init()
	{
		wftd = new WriteToCardDir(IMG_DIR);
		if (!wftd.isSupport())
		{
			wftd = new WriteToLocalDir(IMG_DIR);
		}
	}

	public boolean exists(String fileName)
	{
		boolean bSuccess = false;
		if (this.wftd != null)
		{
			String szName = getFileName(fileName);
			bSuccess = this.wftd.exists(szName);
		}
		return bSuccess;
	}

	public boolean write(String fileName, byte[] b)
	{
		boolean bSuccess = false;
		if (this.wftd != null)
		{
			String szName = getFileName(fileName);
			bSuccess = this.wftd.write(szName, b);
		}
		return bSuccess;
	}

	public byte[] read(String fileName)
	{
		byte[] b = null;

		if (this.wftd != null)
		{
			String szName = getFileName(fileName);
			b = this.wftd.read(szName);
		}

		return b;
	}

	public void delFile(long outTimeMillis)
	{
		if (this.wftd != null)
		{
			this.wftd.delFile(outTimeMillis);
		}
	}

	public void delFile(String fileName)
	{
		if (this.wftd != null)
		{
			String szName = getFileName(fileName);
			this.wftd.delFile(szName);
		}
	}

	/**
	 * Takes a name already in stored form and skips hashing, for callers that read names straight
	 * from the folder.
	 */
	public void delFileMd(String szName)
	{
		if (this.wftd != null)
		{
			this.wftd.delFile(szName);
		}
	}

	public void clearDir()
	{
		if (this.wftd != null)
		{
			this.wftd.clearDir();
		}
	}

	/**
	 * With hashing on, the same address always maps to the same 32-character hex name, so the read
	 * and write paths agree; a hash failure gives null.
	 */
	public String getFileName(String fileName)
	{
		String szName = fileName;
		if (bMD5)
		{
			szName = getMD5(fileName);
		}
		return szName;
	}

	public String getMD5(String url)
	{
		String sFileName = null;
		try
		{
			byte[] b = MySecurity.getMD5Binary(url.getBytes());
			if (null != b && b.length > 0)
			{
				sFileName = MySecurity.bytes2Hex(b);
			}
		}
		catch (Exception ex)
		{
		}
		return sFileName;
	}

	public String getFdir()
	{
		return wftd.getFdir();
	}

	public String getImgDir()
	{
		return IMG_DIR;
	}

	public String getAbsoluteImgDir()
	{
		return getAbstractDir() + "//" + IMG_DIR;
	}

	/**
	 * Returns the external storage root only when it is mounted and writable, otherwise null.
	 */
	protected String getAbstractDir()
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File fRoot = Environment.getExternalStorageDirectory();
			if (fRoot.canWrite())
			{
				return fRoot.getAbsolutePath();
			}
		}
		return null;
	}
}
