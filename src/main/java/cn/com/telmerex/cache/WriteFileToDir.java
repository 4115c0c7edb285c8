/*
 * Stores byte arrays as files named by a key under one directory, which the constructor creates if
 * it is absent. write refuses to overwrite an existing file. read loads a whole file and stamps
 * its modified time with the current time, so delFile(long), which removes files modified before a
 * cutoff, keeps recently read files longer. Exceptions are caught inside each public method and
 * come back as false, null or no effect.
 */
package cn.com.telmerex.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class WriteFileToDir {
	/**
	 * Prefixed to every name by getPath; a null dir leaves names as given.
	 */
	private String dir = null;

	public WriteFileToDir( final String dir )
	{
		this.dir = dir;
		try
		{
			// A failure to create the directory is ignored here, and later writes then fail and
			// return false.
			createCachePath( );
		}
		catch ( Exception e )
		{
		}
	}

	public boolean exists(String fileName){
		try
		{
			File f = new File( getPath( fileName ) );
			if ( f.exists( ) )
				return true;
		}
		catch ( Exception e )
		{
		}
		return false;
	}

	// an existing file is left untouched and reported as not written
	public boolean write(String fileName, byte[ ] b)
	{
		FileOutputStream fos = null;
		try
		{
			File f = new File( getPath( fileName ) );
			if ( f.exists( ) )
				return false;
			
			fos = new FileOutputStream( f );
			fos.write( b );
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
			// A file cut short would be taken for the whole picture and never written again.
			new File( getPath( fileName ) ).delete( );
			return false;
		}
		finally
		{
			try
			{
				// On the early return for an existing file fos is still null; the exception from
				// close lands in the empty catch.
				fos.close( );
			}
			catch ( Exception e )
			{
			}
		}
		return true;
	}
	
	private void setLastModified(File file)
	{
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	public byte[ ] read(String fileName)
	{
		InputStream is = null;
		byte[ ] data = null;
		try
		{
			File f = new File( getPath( fileName ) );
			if ( ! f.exists( ) )
				return null;
			
			// Touching the file on each read marks it as recently used, which is what the age
			// cutoff in delFile(long) compares against.
			setLastModified(f);

			is = new FileInputStream( f );

			// The buffer is sized from the file length up front: a 2500-byte file gives 2500
			// bytes, filled by chunks of 1024, 1024 and 452.
			data = new byte[(int) f.length( )];

			int nRead = 0;
			int destPos = 0;
			byte[ ] chunk = new byte[1024];
			// read returns -1 at end of stream, which ends the loop.
			while ((nRead = is.read( chunk )) > 0)
			{
				// Chunks are copied into place, so a file that grows after the length check
				// overruns the buffer and the catch returns null.
				System.arraycopy( chunk, 0, data, destPos, nRead );
				destPos += nRead;
			}
		}
		catch ( Exception e )
		{
			data = null;
		}
		finally
		{
			try
			{
				is.close( );
			}
			catch ( Exception e )
			{
			}
		}
		// Returns null when the file is missing or reading failed midway.
		return data;
	}
	
	/**
	 * outTimeMillis is an age, not a time: with 86400000 the cutoff is now minus one day, and
	 * files last modified before it are deleted.
	 */
	public void delFile( long outTimeMillis )
	{
		try
		{
			long cutoff = System.currentTimeMillis() - outTimeMillis;
			File f = new File( dir );
			deleteDir( f, cutoff );
		}
		catch ( Exception e )
		{
		}
	}
	
	public void delFile(String name)
	{
		try
		{
			File f = new File( getPath( name ) );
			if ( f.exists( ) )
				f.delete( );
		}
		catch ( Exception e )
		{
		}
	}
	
	/**
	 * Deletes the files below dir; the directory entries themselves remain.
	 */
	public void clearDir( )
	{
		try
		{
			File f = new File( dir );
			deleteDir( f );
		}
		catch ( Exception e )
		{
		}
	}
	
	
	/**
	 * Top-level files are checked against the cutoff and entries in subdirectories are handed to
	 * deleteDir(File); a path that is not a directory is deleted outright.
	 */
	private void deleteDir(File f, long lastModified)
	{
		if ( f.isDirectory( ) )
		{
			File[ ] flist = f.listFiles( );
			for ( int i = 0; i < flist.length; i++ )
			{
				if ( flist[i].isDirectory( ) )
				{
					deleteDir( flist[i] );
				}
				else
				{
					if ( flist[i].lastModified() < lastModified )
						flist[i].delete( );
				}
			}
		}
		else
			f.delete( );
	}
	
	/**
	 * Recursively deletes every file below f, leaving directories in place.
	 */
	private void deleteDir(File f)
	{
		if ( f.isDirectory( ) )
		{
			File[ ] flist = f.listFiles( );
			for ( int i = 0; i < flist.length; i++ )
			{
				if ( flist[i].isDirectory( ) )
				{
					deleteDir( flist[i] );
				}
				else
				{
					flist[i].delete( );
				}
			}
		}
		else
			f.delete( );
	}

	private void createCachePath( )
	{
		File folder = new File(dir);
		// mkdirs also creates any missing parent directories.
		if (!folder.exists( ))
			folder.mkdirs( );
	}

	private String getPath(String name){
		// With dir "/root/img" and name "a.png" the path is "/root/img/a.png".
		return dir != null ? dir+"/"+name : name;
	}
}
