/*
 * Holds one thread head of the feed in plain fields behind accessors that store and return each
 * value unchanged, with no checks. Being Serializable, a whole instance can be written and
 * restored by Java serialization, which works because every field is a primitive or a String.
 */
package cn.com.telmerex.ben;

import java.io.Serializable;

/** A thread head ("buding") of the feed, filled by ShowPhotoRun. */
public class ShowPhotoBean implements Serializable {
	private int id;
	private String title;
	private String username;
	private String loca;
	private String headphoto;
	/**
	 * The colour is kept as three int channels, r, g and b, with no range check on any of them.
	 */
	private int r;
	private int g;
	private int b;
	private int seecount;
	/**
	 * seetime is a String here, while PhotoFloorBean keeps seeSumTime as a long, so the two are
	 * not interchangeable without parsing.
	 */
	private String seetime;
	private int userid;
	private String context;
	/**
	 * context and scontext are two independent strings, and setting one leaves the other
	 * unchanged.
	 */
	private String scontext;
	private int replaynum;
	private long date;
	private int imgWidth;
	private int imgHeight;
	private int sex;
	private int sendlooktime;
	/**
	 * floorid is a field of its own beside id, and only id has a getter here.
	 */
	private int floorid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLoca() {
		return loca;
	}

	public void setLoca(String loca) {
		this.loca = loca;
	}

	public void setHeadphoto(String headphoto) {
		this.headphoto = headphoto;
	}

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

	public int getSeecount() {
		return seecount;
	}

	public void setSeecount(int seecount) {
		this.seecount = seecount;
	}

	public String getSeetime() {
		return seetime;
	}

	public void setSeetime(String seetime) {
		this.seetime = seetime;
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

	public String getScontext() {
		return scontext;
	}

	public void setScontext(String scontext) {
		this.scontext = scontext;
	}

	public int getReplaynum() {
		return replaynum;
	}

	public void setReplaynum(int replaynum) {
		this.replaynum = replaynum;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSendlooktime() {
		return sendlooktime;
	}

	public void setSendlooktime(int sendlooktime) {
		this.sendlooktime = sendlooktime;
	}

	public void setFloorid(int floorid) {
		this.floorid = floorid;
	}
}
