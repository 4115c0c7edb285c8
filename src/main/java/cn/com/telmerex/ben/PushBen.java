/*
 * Holds one floor fetched by id in plain fields behind accessors that store and return each value
 * unchanged. color is kept as a single string with only a setter, unlike the int r, g and b
 * channels of PhotoFloorBean and ShowPhotoBean.
 */
package cn.com.telmerex.ben;

/** A floor fetched by id (GetFloorByidRun) for PushActivity. */
public class PushBen {
	private int floorid;
	private String context;
	private int userid;
	private String username;
	private long date;
	private String color;
	private String loca;
	private int seeCount;
	/**
	 * seeSumTime is an int here, while PhotoFloorBean keeps it as a long, so a value copied over
	 * from there must fit in an int.
	 */
	private int seeSumTime;
	/**
	 * budingid is an int here but a String in DynamicBen, so the two do not convert into each
	 * other directly.
	 */
	private int budingid;

	public int getFloorid() {
		return floorid;
	}

	public void setFloorid(int floorid) {
		this.floorid = floorid;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getLoca() {
		return loca;
	}

	public void setLoca(String loca) {
		this.loca = loca;
	}

	public int getSeeCount() {
		return seeCount;
	}

	public void setSeeCount(int seeCount) {
		this.seeCount = seeCount;
	}

	public int getSeeSumTime() {
		return seeSumTime;
	}

	public void setSeeSumTime(int seeSumTime) {
		this.seeSumTime = seeSumTime;
	}

	public int getBudingid() {
		return budingid;
	}

	public void setBudingid(int budingid) {
		this.budingid = budingid;
	}
}
