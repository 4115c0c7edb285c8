/*
 * Names of the showtime table, which holds a time total per floor id.
 */
package cn.com.telmerex.db;

public interface LookTimeMessage {
	public static final String TABLE_NAME = "showtime";

	public static final String FLOORID = "floorid";
	public static final String TIME = "time";
}
