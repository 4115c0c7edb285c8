/*
 * Holds one floor of a thread in plain fields behind accessors that store and return each value
 * unchanged, with no checks. Being Serializable, a whole instance can be written and restored by
 * Java serialization, which works because every field is a primitive or a String.
 */
package cn.com.telmerex.ben;

import java.io.Serializable;

/** A floor (one photo reply of a thread), filled by GetFloorListRun. */
public class PhotoFloorBean implements Serializable {
	/**
	 * The colour is kept as three separate int channels rather than one packed value, and nothing
	 * here limits them to 0 to 255, so a caller combining them must keep them in range.
	 */
	private int r;
	private int g;
	private int b;
	private int seeCount;
	/**
	 * seeSumTime is a long here but an int in PushBen, so copying it from this class into that one
	 * narrows the value, and a total above Integer.MAX_VALUE would not survive.
	 */
	private long seeSumTime;
	private int id;
	private String loca;
	private String username;
	private String headphoto;
	private long date;
	private int userid;
	private String context;
	/**
	 * floorno is a separate field from id, and each has its own accessor pair, so setting one
	 * leaves the other as it was.
	 */
	private int floorno;
	private int marknum;
	/**
	 * avgscore is a double, so a value set here keeps its fraction, for example 4.5 stays 4.5.
	 */
	private double avgscore;
	private int imgWidth;
	private int imgHeight;
	private String smalljpg;
	private int sex;
	private long birthday;
	private int sendlooktime;

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

	public int getSeeCount() {
		return seeCount;
	}

	public void setSeeCount(int seeCount) {
		this.seeCount = seeCount;
	}

	public long getSeeSumTime() {
		return seeSumTime;
	}

	public void setSeeSumTime(long seeSumTime) {
		this.seeSumTime = seeSumTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLoca() {
		return loca;
	}

	public void setLoca(String loca) {
		this.loca = loca;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeadphoto() {
		return headphoto;
	}

	public void setHeadphoto(String headphoto) {
		this.headphoto = headphoto;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public int getFloorno() {
		return floorno;
	}

	public void setFloorno(int floorno) {
		this.floorno = floorno;
	}

	public void setMarknum(int marknum) {
		this.marknum = marknum;
	}

	public void setAvgscore(double avgscore) {
		this.avgscore = avgscore;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public void setSmalljpg(String smalljpg) {
		this.smalljpg = smalljpg;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public int getSendlooktime() {
		return sendlooktime;
	}

	public void setSendlooktime(int sendlooktime) {
		this.sendlooktime = sendlooktime;
	}
}
