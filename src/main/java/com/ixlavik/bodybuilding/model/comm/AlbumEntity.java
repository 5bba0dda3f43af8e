/*
 * One album photo record. The server's values are read-only strings, and check is the only mutable
 * field; it is false on a new instance until setCheck changes it.
 */
package com.ixlavik.bodybuilding.model.comm;

import java.io.Serializable;

/**
 * One photo of an album; check is the client's selection flag.
 */
public class AlbumEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String albumId;
	private String age;
	private String chanNum;
	private String commNum;
	private String description;
	private String nickName;
	private String smallpicPath;
	private String sex;
	private String createUser;
	private String pcreateDate;
	/**
	 * Because check is a field of the Serializable record, it travels with the photo whenever the
	 * object is passed in serialized form.
	 */
	private boolean check;

	public String getAlbumId() {
		return albumId;
	}

	public String getAge() {
		return age;
	}

	public String getChanNum() {
		return chanNum;
	}

	public String getCommNum() {
		return commNum;
	}

	public String getDescription() {
		return description;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSmallpicPath() {
		return smallpicPath;
	}

	public String getSex() {
		return sex;
	}

	public String getCreateUser() {
		return createUser;
	}

	public String getPcreateDate() {
		return pcreateDate;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
