/*
 * Creates the app's SQLite schema: the message, failedmessage and showtime tables, with column
 * names taken from the Message, FailedMessge and LookTimeMessage constants. DBHelper opens the
 * database only through this class.
 */
package cn.com.telmerex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens telmerex.db at version 1. onCreate runs only when the file does not exist yet.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	private static String DATABASE_NAME = "telmerex.db";
	private static int DATABASE_VERSION = 1;


	DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The message columns are declared varchar, which gives them text affinity, so numeric
		// values are stored as text.
		String create_sql = "CREATE TABLE " + Message.TABLE_NAME + " ("
				+ Message.ID + " integer primary key autoincrement,"
				+ Message.TYPE + " varchar(10)," 
				+ Message.USERID + " varchar(20)," 
				+ Message.VALUE + " varchar(255)," 
				+ Message.SENDTIME + " varchar(20), "
				+ Message.USERNAME + " varchar(100),"
				+ Message.USERHEADPHOTO + " varchar(100),"
				+ Message.SENDTYPE + " varchar(10),"
				+ Message.LOCA + " varchar(20),"
				+ Message.ISDELETE + " varchar(10))";
		
		db.execSQL(create_sql);
		
		// Here the type, user, building and floor ids are integer columns, unlike in the message
		// table.
		String create_failed_sql = "create table " + FailedMessge.TABLE_NAME + " ("
				+ "_id integer primary key autoincrement, "
				+ FailedMessge.TYPE + " integer(10), "
				+ FailedMessge.FILENAME + " varchar(40), "
				+ FailedMessge.USERID + " integer(10), "
				+ FailedMessge.FUSERNAME + " varchar(20), "
				+ FailedMessge.MSG + " varchar(60), "
				+ FailedMessge.COMMUNITYID + " varchar(20), "
				+ FailedMessge.BUDINGID + " integer(10), "
				+ FailedMessge.FLOORID + " integer(10));";
				
		db.execSQL(create_failed_sql);
		
		String create_look_time = "create table "+ LookTimeMessage.TABLE_NAME + " ("
				+ "_id integer primary key autoincrement, "
				+ LookTimeMessage.TIME + " integer(20), "
				+ LookTimeMessage.FLOORID + " integer(20));";
		
		db.execSQL(create_look_time);
		
	}

	/**
	 * Does nothing, so raising DATABASE_VERSION keeps existing tables as they are even if the
	 * statements in onCreate change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		
		
	}

}
