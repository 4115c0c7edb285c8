/*
 * Serializable record of a community: id, message, name, head photo reference and four counts.
 */
package cn.com.telmerex.ben;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the runtime derives one from the class shape, so adding or
 * removing fields changes it and breaks reading older serialized data.
 */
public class CommunityBen implements Serializable {
	
	
	private int id;

	private String message;

	private String name;

	private int vipernum;

	private int imagenum;

	private int postsnum;

	private int budingnum;

	private String headphoto;

	/**
	 * Prints all eight fields, which helps when logging a list of communities.
	 */
	@Override
	public String toString() {
		return "CommunityBen [id=" + id + ", message=" + message + ", name=" + name + ", vipernum=" + vipernum
				+ ", imagenum=" + imagenum + ", postsnum=" + postsnum + ", budingnum=" + budingnum + ", headphoto="
				+ headphoto + "]";
	}

	public int getVipernum() {
		return vipernum;
	}

	public void setVipernum(int vipernum) {
		this.vipernum = vipernum;
	}

	public int getImagenum() {
		return imagenum;
	}

	public void setImagenum(int imagenum) {
		this.imagenum = imagenum;
	}

	public int getPostsnum() {
		return postsnum;
	}

	public void setPostsnum(int postsnum) {
		this.postsnum = postsnum;
	}

	public int getBudingnum() {
		return budingnum;
	}

	public void setBudingnum(int budingnum) {
		this.budingnum = budingnum;
	}

	public String getHeadphoto() {
		return headphoto;
	}

	public void setHeadphoto(String headphoto) {
		this.headphoto = headphoto;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


}
