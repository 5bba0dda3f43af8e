/*
 * Plain profile of one group member: department, hobby, school, degree, job title and a free-text
 * introduction, each private with a getter and setter and null until set.
 */
package com.ixlavik.im.c.entity;

/**  
 * Description： 群组的成员基本信息的entity 
 */
public class MemberInfo {
	/**部门*/
	private  String  department;
	/**爱好**/
	private  String  hobby;
	/**学校*/
	private  String  school;
	/**学位*/
	private  String   degree;
	/**工作职务*/
	private  String  jobTitle;
	
	/**个人说明*/
	private String intro;
	
	public String getIntro() {
		return intro;
	}
	/**
	 * Stores the argument as is, with no trimming or length check, so passing null clears the
	 * introduction.
	 */
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getHobby() {
		return hobby;
	}
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	
	
}
