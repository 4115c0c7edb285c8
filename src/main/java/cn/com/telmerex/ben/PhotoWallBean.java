/*
 * Holds one wall item in plain fields written through setters that store each argument unchanged,
 * with no checks, and the class defines no getters of its own. starttime and birthday are longs
 * and sex and viptype ints, so a caller converts any text value before setting them.
 */
package cn.com.telmerex.ben;

/** A secret ("wall") item, filled by ShowSecretRun. */
public class PhotoWallBean {
	private int id;
	private String username;
	private int userid;
	private long birthday;
	private String context;
	private String userheadphoto;
	private int sex;
	private long starttime;
	private int viptype;

	public void setId(int id) {
		this.id = id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public void setUserheadphoto(String userheadphoto) {
		this.userheadphoto = userheadphoto;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public void setViptype(int viptype) {
		this.viptype = viptype;
	}
}
