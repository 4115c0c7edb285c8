/*
 * Holds one log entry in plain fields behind accessors that store and return each value unchanged,
 * with no checks, so a null string or a zero number is kept as given. date and birthday are longs,
 * while sex, type, userid and floorid are ints, so a caller converts any text value before setting
 * them.
 */
package cn.com.telmerex.ben;

/** A user-log ("dynamic") item, filled by DynamicRun. */
public class DynamicBen {
	private int id;
	private String context;
	private String fromuser;
	private String touser;
	private int floorid;
	private long date;
	private int type;
	private String username;
	private int userid;
	private String userheadphoto;
	private long birthday;
	private int sex;
	/**
	 * budingid is a String here, while PushBen keeps its budingid as an int, so moving the value
	 * between the two needs a conversion.
	 */
	private String budingid;

	public void setId(int id) {
		this.id = id;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getFromuser() {
		return fromuser;
	}

	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}

	public String getTouser() {
		return touser;
	}

	public void setTouser(String touser) {
		this.touser = touser;
	}

	/**
	 * The floor accessors are spelled getfloorid and setfloorid, with a lower-case f, and callers
	 * must use them that way.
	 */
	public int getfloorid() {
		return floorid;
	}

	public void setfloorid(int floorid) {
		this.floorid = floorid;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUserheadphoto() {
		return userheadphoto;
	}

	public void setUserheadphoto(String userheadphoto) {
		this.userheadphoto = userheadphoto;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBudingid() {
		return budingid;
	}

	public void setBudingid(String budingid) {
		this.budingid = budingid;
	}
}
