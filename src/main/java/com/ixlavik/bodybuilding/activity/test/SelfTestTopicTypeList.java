/*
 * Holds a self-test topic type as parsed from a server response. The same type serves both as the
 * response wrapper, whose list carries the topic entries, and as each entry, which carries the id,
 * name, questionnaire type flag and page address.
 */
package com.ixlavik.bodybuilding.activity.test;

import com.ixlavik.bodybuilding.model.base.BaseModel;

import java.util.List;

public class SelfTestTopicTypeList extends BaseModel {

	/**
	 * Filled only on the wrapper object. TestActivity reads it and hands it to the list adapter,
	 * so a null list means nothing is shown.
	 */
	private List<SelfTestTopicTypeList> list;
//	主题类型ID  
	private String topicTypeId;
//	主题类型名称  
	private String topicTypeName;
//	自测问卷类型
	private String typeFlag;
//	主题H5页面地址 
	private String htmlUrl;

	public List<SelfTestTopicTypeList> getList() {
		return list;
	}
	public void setList(List<SelfTestTopicTypeList> list) {
		this.list = list;
	}

//	主题类型ID  
	public String getTopicTypeId() {
		return topicTypeId;
	}
	public void setTopicTypeId(String topicTypeId) {
		this.topicTypeId = topicTypeId;
	}
//	主题类型名称  
	public String getTopicTypeName() {
		return topicTypeName;
	}
	public void setTopicTypeName(String topicTypeName) {
		this.topicTypeName = topicTypeName;
	}
//	自测问卷类型
	public String getTypeFlag() {
		return typeFlag;
	}
	public void setTypeFlag(String typeFlag) {
		this.typeFlag = typeFlag;
	}
//	主题H5页面地址 
	public String getHtmlUrl() {
		return htmlUrl;
	}
	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}
	
}
