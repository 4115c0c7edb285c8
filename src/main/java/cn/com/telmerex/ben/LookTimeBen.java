/*
 * Serializable pair of strings holding a set of floor ids and their matching times, with getters
 * and setters.
 */
package cn.com.telmerex.ben;

import java.io.Serializable;

public class LookTimeBen implements Serializable {

	public String allfloorid;
	public String alltime;

	public String getAllfloorid() {
		return allfloorid;
	}

	public void setAllfloorid(String allfloorid) {
		this.allfloorid = allfloorid;
	}

	public String getAlltime() {
		return alltime;
	}

	public void setAlltime(String alltime) {
		this.alltime = alltime;
	}
}
