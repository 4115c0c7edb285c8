/*
 * Table and column names for the message table, shared by DatabaseHelper's CREATE statement and
 * DBHelper's queries.
 */
package cn.com.telmerex.db;

public interface Message {
	public static final String TABLE_NAME = "message";

	/**
	 * Key column filled by autoincrement; DBHelper neither reads nor writes it.
	 */
	public static final String ID = "m_id";
	public static final String TYPE = "m_type";
	public static final String SENDTYPE = "m_sendtype";
	public static final String USERID = "m_userid";
	public static final String VALUE = "m_value";
	public static final String SENDTIME = "m_sendtime";
	public static final String USERNAME = "m_username";
	public static final String USERHEADPHOTO = "fheadphoto";
	public static final String ISDELETE = "m_isdelete";
	public static final String LOCA = "loca";
}
