/*
 * Holds a user's login data in plain fields, set through setters that store each value unchanged.
 * passWord is kept exactly as given, and the class defines no getters.
 */
package cn.com.telmerex.ben;

/** A user as LoginRun reads it. */
public class UserBen {
	private String headImgUrl;
	private int id;
	private String nickName;
	private String phoneNum;
	private int score;
	private String passWord;

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
