/*
 * Roots the cache on external storage only while it is mounted and its root is writable; otherwise
 * getAbstractDir returns null and the cache stays disabled.
 */
package cn.com.telmerex.cache;

import android.os.Environment;

import java.io.File;

public class WriteToCardDir extends WriteFileToDirAbstract{

	public WriteToCardDir( String dir )
	{
		super( dir );
		
	}

	@Override
	protected String getAbstractDir() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
		{
			File fRoot = Environment.getExternalStorageDirectory();
			if ( fRoot.canWrite( ) )
				return fRoot.getAbsolutePath( );
		}
		return null;
	}

	
	

}
