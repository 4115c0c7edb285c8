/*
 * Plain record of a failed item, carrying a type, names, a message and community, building and
 * floor ids.
 */
package cn.com.telmerex.ben;

/**
 * This class is not Serializable, unlike the other records in this package.
 */
public class FailedBen {
	/**
	 * Fields are public as well as having getters and setters, so both routes read and write the
	 * same values.
	 */
	public int type;
	public String fimename;
	public int userid;
	public String fusername;
	public String msg;
	/**
	 * communityid is a String while the other ids are ints, so callers must convert it when
	 * comparing.
	 */
	public String communityid;
	public int budingid;
	public int floorid;
	
	@Override
	public String toString() {
		return "FailedBen [type=" + type + ", fimename=" + fimename + ", userid=" + userid + ", fusername="
				+ fusername + ", msg=" + msg + ", communityid=" + communityid + ", budingid=" + budingid + ", floorid="
				+ floorid + "]";
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getFimename() {
		return fimename;
	}
	public void setFimename(String fimename) {
		this.fimename = fimename;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getFusername() {
		return fusername;
	}
	public void setFusername(String fusername) {
		this.fusername = fusername;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getCommunityid() {
		return communityid;
	}
	public void setCommunityid(String communityid) {
		this.communityid = communityid;
	}
	public int getBudingid() {
		return budingid;
	}
	public void setBudingid(int budingid) {
		this.budingid = budingid;
	}
	public int getFloorid() {
		return floorid;
	}
	public void setFloorid(int floorid) {
		this.floorid = floorid;
	}
	
	

}
