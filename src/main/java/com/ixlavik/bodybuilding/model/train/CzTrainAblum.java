/*
 * Holds one training album record entirely as strings: ids, counts, keyword and description, image
 * paths, creator details, category and push settings. Every field is private with a matching
 * getter and setter. None of them validates or converts values, so null and empty strings pass
 * through unchanged.
 */
package com.ixlavik.bodybuilding.model.train;

/**
 * 训教专辑信息
 *
 */
public class CzTrainAblum {
	/**
	 * Kept as an opaque string; nothing here parses or checks it.
	 */
	private String cultId;
	private String  albumId; //专辑ID
	/**
	 * Both totals are strings, not numbers, so summing or comparing them needs parsing that
	 * handles null or non-numeric text first.
	 */
	private String chanNum; //频道总数
	private String commNum; // 评论总数
	private String keyWord;
	private String description; // 专辑描写
	/**
	 * The two cover paths and the user image path are stored exactly as given; nothing here checks
	 * that they point at an existing file or address.
	 */
	private String bigpicPath; // 封面大图
	private String smallpicPath; // 封面小图
	private String usersmallPath; // 用户头像
	private String nickName; //姓名
	private String flId; //分类ID
	private String createUser;  // 创建人
	private String pushType; //推送类型
	/**
	 * albuType and albumFkName are copied verbatim, with no check against allowed values.
	 */
	private String albuType; 
	private String albumFkName;
	/**
	 * No date format is enforced here, so sorting showDate as text orders dates correctly only if
	 * every value uses the same fixed-width format.
	 */
	private String showDate;
	public String getCultId() {
		return cultId;
	}
	public void setCultId(String cultId) {
		this.cultId = cultId;
	}
	public String getAlbumId() {
		return albumId;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public String getChanNum() {
		return chanNum;
	}
	public void setChanNum(String chanNum) {
		this.chanNum = chanNum;
	}
	public String getCommNum() {
		return commNum;
	}
	public void setCommNum(String commNum) {
		this.commNum = commNum;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getBigpicPath() {
		return bigpicPath;
	}
	public void setBigpicPath(String bigpicPath) {
		this.bigpicPath = bigpicPath;
	}
	public String getSmallpicPath() {
		return smallpicPath;
	}
	public void setSmallpicPath(String smallpicPath) {
		this.smallpicPath = smallpicPath;
	}
	public String getUsersmallPath() {
		return usersmallPath;
	}
	public void setUsersmallPath(String usersmallPath) {
		this.usersmallPath = usersmallPath;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getFlId() {
		return flId;
	}
	public void setFlId(String flId) {
		this.flId = flId;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getPushType() {
		return pushType;
	}
	public void setPushType(String pushType) {
		this.pushType = pushType;
	}
	public String getAlbuType() {
		return albuType;
	}
	public void setAlbuType(String albuType) {
		this.albuType = albuType;
	}
	public String getAlbumFkName() {
		return albumFkName;
	}
	public void setAlbumFkName(String albumFkName) {
		this.albumFkName = albumFkName;
	}
	public String getShowDate() {
		return showDate;
	}
	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}
	
	
	

}
