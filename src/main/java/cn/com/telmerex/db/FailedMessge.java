/*
 * Table name, column names and type codes for records of failed operations; DBHelper treats file
 * name plus type as the key that keeps these rows unique.
 */
package cn.com.telmerex.db;

public interface FailedMessge {
	public static final String TABLE_NAME = "failedmessage";
	public static final String TYPE = "type";
	public static final String FILENAME = "fimename";
	public static final String USERID = "userid";
	public static final String FUSERNAME = "fusername";
	public static final String MSG = "msg";
	public static final String COMMUNITYID = "communityid";
	public static final String BUDINGID = "budingid";
	public static final String FLOORID = "floorid";
	
	
	// 错误类型
	public static final int TYPE_SENDMSG = 0;
	public static final int TYPE_AddShowPhoto = 1;
	public static final int TYPE_AddPhotoFloor = 2;
	public static final int TYPE_AddSecretRun = 3;
}
