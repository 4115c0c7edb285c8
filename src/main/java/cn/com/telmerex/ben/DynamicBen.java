package cn.com.telmerex.ben;

/** A user-log ("dynamic") item, filled by DynamicRun; the screens also read fields it never sets. */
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

	public String getUsername() {
		return username;
	}

	public int getUserid() {
		return userid;
	}

	public String getUserheadphoto() {
		return userheadphoto;
	}

	public long getBirthday() {
		return birthday;
	}

	public int getSex() {
		return sex;
	}

	public String getBudingid() {
		return budingid;
	}
}
