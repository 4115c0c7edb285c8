/*
 * Reads and writes the three tables that DatabaseHelper creates: messages mapped to PhotoMessage,
 * time totals per floor id, and failed-operation records keyed by file name and type. Each method
 * opens the database through the shared helper, runs its query or change, and closes the database
 * before returning, so no connection is held between calls. On the look-time table, addtime adds
 * to a running total per floor, getLookTimeBens reads all rows as joined strings, and deltime
 * empties it.
 */
package cn.com.telmerex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.telmerex.ben.FailedBen;
import cn.com.telmerex.ben.LookTimeBen;
import cn.com.telmerex.ben.PhotoMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DBHelper {

	DatabaseHelper helper;
	public DBHelper(Context context)
	{
		helper = new DatabaseHelper(context);
	}

	public void add(ContentValues values)
	{
		

	}
	/**
	 * Any failure, such as a missing table, is swallowed, so the caller cannot tell whether the
	 * drop happened.
	 */
	public void DropTable(String TB_NAME)
	{
		try
		{
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "DROP TABLE "+TB_NAME;
			db.execSQL(sql);
			db.close();
		}
		catch(Exception e)
		{
			
		}

	}
	
	/**
	 * Both the result of deleteDatabase and any exception are ignored.
	 */
	public void DropDatabase(Context context,String DATABASE_NAME)
	{
		try
		{
			context.deleteDatabase(DATABASE_NAME);
			
		}
		catch(Exception e)
		{
			
		}

	}

	/**
	 * Works on the message table; a null where clause changes every row.
	 */
	public void update(ContentValues values, String where, String[] whereArgs)
	{

		SQLiteDatabase db = helper.getWritableDatabase();
		db.update(Message.TABLE_NAME, values, 
				where, whereArgs);
		db.close();

	}

	/**
	 * Works on the message table; a null where clause deletes every row.
	 */
	public void delete(String where, String[] whereArgs)
	{

		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(Message.TABLE_NAME, where, whereArgs);
		db.close();
	}

	public void delDB(String DBName)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		// SQLite has no DROP DATABASE: a database is its file, deleted from this one's folder.
		File file = new File(new File(db.getPath()).getParentFile(), DBName);
		// Closed first so that, when DBName names this helper's own file, that file is not deleted
		// while it is open.
		db.close();
		SQLiteDatabase.deleteDatabase(file);
	}
	/**
	 * Returns an empty list when nothing matches and null when any step throws, so callers must
	 * handle both.
	 */
	public List<PhotoMessage> query(String where, String[] whereArgs, String orderBy, String limit)
	{

		try
		{
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = db.query(Message.TABLE_NAME, null, where, whereArgs, null, null, orderBy, limit);

			List<PhotoMessage> lst = new ArrayList<PhotoMessage>();

			while (c != null && c.moveToNext())
			{
				PhotoMessage item = new PhotoMessage();

				// Most message columns are declared varchar, so numbers are stored as text; getInt
				// and getLong convert them back.
				item.setMsgType(c.getInt(c.getColumnIndex(Message.TYPE)));
				item.setContext(c.getString(c.getColumnIndex(Message.VALUE)));
				item.setFuserName(c.getString(c.getColumnIndex(Message.USERNAME)));
				item.setFheadphoto( c.getString(c.getColumnIndex(Message.USERHEADPHOTO)));
				item.setFuserID(c.getInt(c.getColumnIndex(Message.USERID)));
				item.setSendtime(c.getLong(c.getColumnIndex(Message.SENDTIME)));
				item.setSendType(c.getInt(c.getColumnIndex(Message.SENDTYPE)));
				item.setLoca(c.getString(c.getColumnIndex(Message.LOCA)));
				lst.add(item);
			}

			if (c != null)
				c.close();

			db.close();
			return lst;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table.
	 */
	public long getCount()
	{
		SQLiteDatabase db = helper.getWritableDatabase();

		String sql = "select count(*) from " + Message.TABLE_NAME;
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		long count = c.getLong(0);
		c.close();

		db.close();

		return count;
	}
	/**
	 * True when at least one message row matches; only the first row is looked at.
	 */
	public boolean query(String where, String[] whereArgs){
		
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(Message.TABLE_NAME, null, where, whereArgs, null, null, null, null);
		if(c != null &&c.moveToNext()){
			c.close();
			db.close();
			return true;
		}else{
			c.close();
			db.close();
			return false;
		}
		
		
	}

	public List<PhotoMessage> getAllItems(int firstResult, int maxResult)
	{
		SQLiteDatabase db = helper.getWritableDatabase();

		// The two parameters are offset and count: firstResult 20 and maxResult 10 return rows 21
		// to 30 in the table's scan order, since there is no ORDER BY.
		String sql = "select * from " + Message.TABLE_NAME + " limit ?,?";

		Cursor c = db.rawQuery(sql, new String[]
		{ String.valueOf(firstResult), String.valueOf(maxResult) });

		List<PhotoMessage> lst = new ArrayList<PhotoMessage>();

		while (c != null && c.moveToNext())
		{
			// Unlike the four-argument query, this loop does not read sendType or loca.
			PhotoMessage item = new PhotoMessage();
			item.setMsgType(c.getInt(c.getColumnIndex(Message.TYPE)));
			item.setContext(c.getString(c.getColumnIndex(Message.VALUE)));
			item.setFuserName(c.getString(c.getColumnIndex(Message.USERNAME)));
			item.setFheadphoto( c.getString(c.getColumnIndex(Message.USERHEADPHOTO)));
			item.setFuserID(c.getInt(c.getColumnIndex(Message.USERID)));
			item.setSendtime(c.getLong(c.getColumnIndex(Message.SENDTIME)));
			lst.add(item);
		}

		if (c != null)
			c.close();

		db.close();
		return lst;

	}

	/**
	 * The id column is left out, so autoincrement assigns it.
	 */
	public void add(PhotoMessage message)
	{

		ContentValues cv = new ContentValues();

		cv.put(Message.TYPE, message.getMsgType());
		cv.put(Message.SENDTYPE, message.getSendType());
		cv.put(Message.VALUE, message.getContext());
		cv.put(Message.SENDTIME, message.getSendtime());
		cv.put(Message.USERNAME, message.getFuserName());
		cv.put(Message.USERHEADPHOTO, message.getFheadphoto());
		cv.put(Message.USERID, message.getFuserID());
		cv.put(Message.LOCA,message.getLoca());

		SQLiteDatabase db = helper.getWritableDatabase();
		db.insert(Message.TABLE_NAME, null, cv);
		db.close();

	}
	
	
	
	/**
	 * Keeps one running total per floorid: the first call inserts a row, and later calls add to
	 * the stored value. For example, a stored 30 plus time 15 updates the row to 45.
	 */
	public void addtime(int time,int floorid)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(LookTimeMessage.TABLE_NAME, new String[]{ LookTimeMessage.FLOORID,LookTimeMessage.TIME},LookTimeMessage.FLOORID+"=?", 
				new String[]{floorid+""}, null, null, null);
		if (cursor.getCount()==0)
		{
			ContentValues values = new ContentValues();
			values.put(LookTimeMessage.FLOORID, floorid);
			values.put(LookTimeMessage.TIME, time);
			db.insert(LookTimeMessage.TABLE_NAME, null, values);
		}
		else
		{
			if(cursor.moveToNext()){
				int time_old = cursor.getInt(cursor.getColumnIndex(LookTimeMessage.TIME));
				time = time_old + time;
			}
			ContentValues values = new ContentValues();
			values.put(LookTimeMessage.TIME, time);
			db.update(LookTimeMessage.TABLE_NAME,values, LookTimeMessage.FLOORID+"=?", new String[]{floorid+""});
		}
		db.close();
		}
	
	/**
	 * Joins every row's floorid and time with '-' in cursor order, so the two strings line up by
	 * position. For example, rows (3,10) and (5,20) give "3-5" and "10-20". Returns null when the
	 * table is empty.
	 */
	public LookTimeBen getLookTimeBens()
	{
		LookTimeBen lookTimeBen = null;
		SQLiteDatabase db = helper.getWritableDatabase();
		 lookTimeBen = new LookTimeBen();
		StringBuffer allfloorid = new StringBuffer();
		StringBuffer alltime = new StringBuffer();
		boolean isnull = true;
		Cursor cursor = db.query(LookTimeMessage.TABLE_NAME, new String[]{ LookTimeMessage.FLOORID,LookTimeMessage.TIME},null,
				null, null, null, null);
		while(cursor.moveToNext())
		{
			// Only the last row gets no separator.
			if (!cursor.isLast()) 
			{
				allfloorid.append(cursor.getInt(cursor.getColumnIndex(LookTimeMessage.FLOORID)) + "-");
				alltime.append(cursor.getInt(cursor.getColumnIndex(LookTimeMessage.TIME)) + "-");
			}
				else
				{
					allfloorid.append(cursor.getInt(cursor.getColumnIndex(LookTimeMessage.FLOORID)) + "");
					alltime.append(cursor.getInt(cursor.getColumnIndex(LookTimeMessage.TIME)) + "");
				}
				isnull = false;
		}
		cursor.close();
		db.close();
		if (!isnull) 
		{
			
			lookTimeBen.setAllfloorid(allfloorid.toString());
			lookTimeBen.setAlltime(alltime.toString());
		}
		else 
		{
			lookTimeBen = null;
		}
		return lookTimeBen;
	}
	
	
	/**
	 * Deletes every row of the look-time table.
	 */
	public void deltime()
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(LookTimeMessage.TABLE_NAME, null, null);
		db.close();
	}
	
	
	
	/**
	 * values must hold an integer TYPE, because getAsInteger's result is unboxed. A row is
	 * inserted only when no row with the same file name and type exists, so a repeated failure is
	 * stored once.
	 */
	public void addfailed(ContentValues values)
	{
		int type = values.getAsInteger(FailedMessge.TYPE);
		String filename = values.getAsString(FailedMessge.FILENAME);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(FailedMessge.TABLE_NAME, new String[]{ FailedMessge.FILENAME},
				FailedMessge.FILENAME + "=? AND " + FailedMessge.TYPE + "=?",
				new String[]{filename,type + ""}, null, null, null);
		if (cursor.getCount()==0) 
		{
			db.insert(FailedMessge.TABLE_NAME, null, values);
		}
		db.close();
	}
	
	/**
	 * Deletes failed rows matching a caller-given clause; a null clause removes them all.
	 */
	public void delfailed(String whereClause, String[] whereArgs)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(FailedMessge.TABLE_NAME, whereClause, whereArgs);
		db.close();
	}
	
	/**
	 * Returns every failed row, or an empty list when there are none.
	 */
	public List<FailedBen> queryFailed()
	{
		List<FailedBen> failedBens = new ArrayList<FailedBen>();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(FailedMessge.TABLE_NAME, 
				new String[]{ FailedMessge.FILENAME ,FailedMessge.USERID,FailedMessge.MSG,
				FailedMessge.BUDINGID,FailedMessge.FUSERNAME,FailedMessge.FLOORID,FailedMessge.COMMUNITYID,FailedMessge.TYPE}
				, null, null, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			FailedBen ben = new FailedBen();
			ben.setFimename(cursor.getString(cursor.getColumnIndex(FailedMessge.FILENAME)));
			ben.setUserid(cursor.getInt(cursor.getColumnIndex(FailedMessge.USERID)));
			ben.setType(cursor.getInt(cursor.getColumnIndex(FailedMessge.TYPE)));
			ben.setBudingid(cursor.getInt(cursor.getColumnIndex(FailedMessge.BUDINGID)));
			ben.setFloorid(cursor.getInt(cursor.getColumnIndex(FailedMessge.FLOORID)));
			ben.setFusername(cursor.getString(cursor.getColumnIndex(FailedMessge.FUSERNAME)));
			ben.setMsg(cursor.getString(cursor.getColumnIndex(FailedMessge.MSG)));
			ben.setCommunityid(cursor.getString(cursor.getColumnIndex(FailedMessge.COMMUNITYID)));
			failedBens.add(ben);
		}
		db.close();
		return failedBens;
	}
	
	/**
	 * Deletes the rows for this file name and type; the count check skips the delete when none
	 * match.
	 */
	public void delfailed(int type,String filename)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(FailedMessge.TABLE_NAME, new String[]{ FailedMessge.FILENAME},
				FailedMessge.FILENAME + "=? AND " + FailedMessge.TYPE + "=?", 
				new String[]{filename,type + ""}, null, null, null);
		if(cursor.getCount()>0){
			db.delete(FailedMessge.TABLE_NAME, FailedMessge.FILENAME + "=? AND " + FailedMessge.TYPE + "=?",
					new String[]{filename,type + ""});
		}
		db.close();
	}
	
}
