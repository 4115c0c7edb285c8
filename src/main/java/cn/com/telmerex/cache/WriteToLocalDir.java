/*
 * Roots the cache in the application's internal files directory, taken from the MyApplet
 * singleton.
 */
package cn.com.telmerex.cache;

import com.android.telmerex.MyApplet;

public class WriteToLocalDir extends WriteFileToDirAbstract {

	public WriteToLocalDir( String dir )
	{
		super( dir );
	}

	@Override
	protected String getAbstractDir() {
		return MyApplet.getInstance( ).getFilesDir().getPath();
	}

	
}
