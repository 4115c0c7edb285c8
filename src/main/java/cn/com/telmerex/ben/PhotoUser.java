/*
 * Holds one user of a list in plain fields behind accessors that store and return each value
 * unchanged. sex is a String here, whereas the other item classes keep it as an int, so
 * comparisons must match the type.
 */
package cn.com.telmerex.ben;

/** A user of the user list, filled by UserListRun. */
public class PhotoUser {
	private int userid;
	private String name;
	private String sex;
	private String headphoto;
	private long birthday;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadphoto() {
		return headphoto;
	}

	public void setHeadphoto(String headphoto) {
		this.headphoto = headphoto;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}
}
