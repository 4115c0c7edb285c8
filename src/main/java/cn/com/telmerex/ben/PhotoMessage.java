/*
 * Serializable record of a message in a list: sender id, name, sex and head photo, plus type, send
 * time, text, counts, flags, a location string and an action string.
 */
package cn.com.telmerex.ben;

import java.io.Serializable;

public class PhotoMessage implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * changes, such as adding fields.
	 */
	private static final long serialVersionUID = 1281720415228803701L;

	private int id;
	private int fuserID;
	private String fuserName;
	private String fheadphoto;

	private int msgType;
	/**
	 * sendtime is a long, unlike the int fields, so it can hold a full millisecond timestamp if
	 * callers store one.
	 */
	private long sendtime;
	private String context;
	/**
	 * msgCount and newCount are separate counters, each set only through its own setter; nothing
	 * here keeps them in step.
	 */
	private int msgCount;
	private int fuserSex;
	private int top;
	private int sendType;
	private int newCount;
	private String loca;
	private String fAction;

	/**
	 * The accessor names follow the field name as written, so the bean property is "fAction".
	 */
	public String getfAction() {
		return fAction;
	}

	public void setfAction(String fAction) {
		this.fAction = fAction;
	}

	public String getLoca() {
		return loca;
	}

	public void setLoca(String loca) {
		this.loca = loca;
	}

	public int getFuserSex() {
		return fuserSex;
	}

	public void setFuserSex(int fuserSex) {
		this.fuserSex = fuserSex;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFuserID() {
		return fuserID;
	}

	public void setFuserID(int fuserID) {
		this.fuserID = fuserID;
	}

	public String getFuserName() {
		return fuserName;
	}

	public void setFuserName(String fuserName) {
		this.fuserName = fuserName;
	}

	public String getFheadphoto() {
		return fheadphoto;
	}

	public void setFheadphoto(String fheadphoto) {
		this.fheadphoto = fheadphoto;
	}

	public long getSendtime() {
		return sendtime;
	}

	public void setSendtime(long sendtime) {
		this.sendtime = sendtime;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

}
