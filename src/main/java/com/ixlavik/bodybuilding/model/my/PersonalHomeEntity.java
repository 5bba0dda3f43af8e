/*
 * Holds the lists that together make up one personal home page: profile and visitor entries,
 * coaches, albums, sports, dynamics, clubs, venues and comments. Each list stays null until its
 * setter is called, and each getter hands back the very list object the setter received, with no
 * copy in between.
 */
package com.ixlavik.bodybuilding.model.my;

import com.ixlavik.bodybuilding.model.base.BaseModel;
import com.ixlavik.bodybuilding.model.club.ClubInfo;
import com.ixlavik.bodybuilding.model.coach.Coach;
import com.ixlavik.bodybuilding.model.comm.AlbumEntity;
import com.ixlavik.bodybuilding.model.comm.Comment;
import com.ixlavik.bodybuilding.model.personal.PersonalDynamic;
import com.ixlavik.bodybuilding.model.sport.Sport;
import com.ixlavik.bodybuilding.model.venues.Venues;

import java.util.List;

public class PersonalHomeEntity extends BaseModel{
 
	/**
	 * Keep this value unchanged when adding fields if instances written with it must still be read
	 * back.
	 */
	private static final long serialVersionUID = 2920008683236919472L;
	/**
	 * Shares the PersonalEntity element type with visitorPersonalInfoList, so the two lists are
	 * told apart only by which field holds them.
	 */
	private List<PersonalEntity> personalInfoList;  //个人信息
	/**
	 * Coach records for the page; null until setCoachInfoList is called.
	 */
	private List<Coach> coachInfoList;
	private List<PersonalEntity> visitorPersonalInfoList;  //游客信息
	private List<AlbumEntity> albumList;//相册信息
	private List<Sport> myActivityList;  //我的运动
	private List<PersonalDynamic> personalDynamicList;  //个人动态信息
	private List<ClubInfo> myClubList;  //个人俱乐部信息
	private List<Venues> coachVenueList; //最近去过的场馆
	private List<Comment> commentList; //最近评论 
	/**
	 * Getters return the stored reference directly, so changes made through a returned list are
	 * seen by every holder of this object.
	 */
	public List<PersonalEntity> getPersonalInfoList() {
		return personalInfoList;
	}
	/**
	 * Setters keep the caller's list instance as is; passing null empties the section again.
	 */
	public void setPersonalInfoList(List<PersonalEntity> personalInfoList) {
		this.personalInfoList = personalInfoList;
	}
	public List<Coach> getCoachInfoList() {
		return coachInfoList;
	}
	public void setCoachInfoList(List<Coach> coachInfoList) {
		this.coachInfoList = coachInfoList;
	}
	public List<PersonalEntity> getVisitorPersonalInfoList() {
		return visitorPersonalInfoList;
	}
	public void setVisitorPersonalInfoList(List<PersonalEntity> visitorPersonalInfoList) {
		this.visitorPersonalInfoList = visitorPersonalInfoList;
	}
	public List<AlbumEntity> getAlbumList() {
		return albumList;
	}
	public void setAlbumList(List<AlbumEntity> albumList) {
		this.albumList = albumList;
	}
	public List<Sport> getMyActivityList() {
		return myActivityList;
	}
	public void setMyActivityList(List<Sport> myActivityList) {
		this.myActivityList = myActivityList;
	}
	public List<PersonalDynamic> getPersonalDynamicList() {
		return personalDynamicList;
	}
	public void setPersonalDynamicList(List<PersonalDynamic> personalDynamicList) {
		this.personalDynamicList = personalDynamicList;
	}
	public List<ClubInfo> getMyClubList() {
		return myClubList;
	}
	public void setMyClubList(List<ClubInfo> myClubList) {
		this.myClubList = myClubList;
	}
	public List<Venues> getCoachVenueList() {
		return coachVenueList;
	}
	public void setCoachVenueList(List<Venues> coachVenueList) {
		this.coachVenueList = coachVenueList;
	}
	public List<Comment> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}
}
