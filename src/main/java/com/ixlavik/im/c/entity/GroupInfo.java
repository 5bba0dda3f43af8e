/*
 * Mutable group description: name, avatar, creator and notice as public fields, with the member
 * list stored by reference through its setter.
 */
package com.ixlavik.im.c.entity;

import java.util.List;

/**  
 * Description：群组的基本信息entity  
 */
public class GroupInfo {
	private List<MemberInfo> members;
	/**群组名称*/
	public  String  groupName;
	/**群组头像*/
	public  String avatar;
	/**群组创建者*/
	public  String  creator;
	/**群组公告*/
	public  String groupNotice;
	
	public List<MemberInfo> getMembers() {
		return members;
	}

	public void setMembers(List<MemberInfo> members) {
		this.members = members;
	}
	
	
}
