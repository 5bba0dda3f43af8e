/*
 * Groups a club record with the current member's details and lists of members, photos, activities
 * and comments into one holder. Each accessor stores and returns the reference it was given, with
 * no copying or null checks.
 */
package com.ixlavik.bodybuilding.model.community;

import com.ixlavik.bodybuilding.model.club.ClubInfo;
import com.ixlavik.bodybuilding.model.club.ClubMemberList;
import com.ixlavik.bodybuilding.model.comm.AlbumEntity;

import java.util.List;

public class CommunityDetail {
	
	/**俱乐部详细数据*/
	private ClubInfo clubInfo;
	/**我的详细信息*/
	private com.ixlavik.bodybuilding.model.club.PersonalExt personalExt;
	/**推荐成员*/
	private List<ClubMemberList> clubMemberList;
	/**照片墙*/
	private List<AlbumEntity> albumList;
	/**俱乐部活动*/
	private List<com.ixlavik.bodybuilding.model.club.ActCommunityList> actClubList;
	/**评论*/
	private List<CommentEntity> commentEntity;

	public ClubInfo getClubInfo() {
		return clubInfo;
	}
	public void setClubInfo(ClubInfo clubInfo) {
		this.clubInfo = clubInfo;
	}
	/**
	 * The name is fully qualified because this package has its own PersonalExt. An unqualified
	 * name here would bind to community.PersonalExt instead of the club package's class.
	 */
	public com.ixlavik.bodybuilding.model.club.PersonalExt getPersonalExt() {
		return personalExt;
	}
	public void setPersonalExt(com.ixlavik.bodybuilding.model.club.PersonalExt personalExt) {
		this.personalExt = personalExt;
	}
	public List<ClubMemberList> getClubMemberList() {
		return clubMemberList;
	}
	public void setClubMemberList(List<ClubMemberList> clubMemberList) {
		this.clubMemberList = clubMemberList;
	}
	public List<AlbumEntity> getAlbumList() {
		return albumList;
	}
	public void setAlbumList(List<AlbumEntity> albumList) {
		this.albumList = albumList;
	}
	/**
	 * This likewise uses the club package's ActCommunityList, not the same-named class in this
	 * package, so the two cannot be swapped without changing these signatures.
	 */
	public List<com.ixlavik.bodybuilding.model.club.ActCommunityList> getActClubList() {
		return actClubList;
	}
	public void setActClubList(List<com.ixlavik.bodybuilding.model.club.ActCommunityList> actClubList) {
		this.actClubList = actClubList;
	}
	/**
	 * CommentEntity has no import, so it resolves to the class of that name in this package.
	 */
	public List<CommentEntity> getCommentEntity() {
		return commentEntity;
	}
	public void setCommentEntity(List<CommentEntity> commentEntity) {
		this.commentEntity = commentEntity;
	}


	
	
	
	
	
	
	
}
