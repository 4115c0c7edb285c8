/*
 * Wraps a WriteFileToDir whose directory is the subclass's root from getAbstractDir joined with
 * the given name. When that root is null no store is built, every operation is a no-op returning
 * false or null, and isSupport reports false.
 */
package cn.com.telmerex.cache;

public abstract class WriteFileToDirAbstract {
	private WriteFileToDir wftd = null;
	private String fdir;

	/**
	 * getAbstractDir runs inside this constructor, before any subclass constructor body, so an
	 * override must not rely on subclass fields.
	 */
	public WriteFileToDirAbstract( String dir )
	{
		try
		{
			fdir = dir;
			String rDir = getAbstractDir( );
			if ( rDir != null )
			{
				// For root "/r" and dir "img" the store lives at "/r//img"; with a null root fdir
				// keeps just dir.
				fdir = rDir + "//" + dir;
				wftd = new WriteFileToDir( fdir );
			}
		}
		catch ( Exception e )
		{
		}
	}

	public boolean exists(final String fileName){
		return wftd != null ? wftd.exists(fileName) : false;
	}

	public boolean isSupport(){
		return wftd !=null;
	}

	public boolean write(final String fileName, final byte[ ] b)
	{
		return wftd != null ? wftd.write( fileName, b ) : false;
	}

	public byte[ ] read(final String fileName)
	{
		return wftd != null ? wftd.read( fileName ) : null;
	}

	public void delFile( long outTimeMillis )
	{
		if ( wftd != null )
			wftd.delFile( outTimeMillis );
	}

	public void delFile(final String name)
	{
		if ( wftd != null )
			wftd.delFile( name );
	}

	public void clearDir( )
	{
		if ( wftd != null )
			wftd.clearDir( );
	}

	protected abstract String getAbstractDir();

	public String getFdir() {
		return fdir;
	}

	/**
	 * Changes only the reported path; the wrapped store keeps the directory it was built with.
	 */
	public void setFdir(String fdir) {
		this.fdir = fdir;
	}
}
