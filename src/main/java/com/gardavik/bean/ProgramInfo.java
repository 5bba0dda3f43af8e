/*
 * Holds a set of loosely related settings and query values, such as page number, page size,
 * ordering, a keyword and a list of UserInfo items, behind plain getters and setters. No method
 * checks or transforms its input. Every setter stores the value as given, whether null, empty or
 * negative, and every getter returns the stored value unchanged. Fields are protected, so
 * subclasses and classes in the same package can reach them directly without the accessors.
 */
package com.gardavik.bean;

import java.util.ArrayList;

public class ProgramInfo
{
    protected String address;
    protected String region;
    protected String server;
    protected String token;
    protected String cityCode;
    protected String language;
    protected String extra;
    protected String category;
    protected String tags;
    protected String cover;
    protected String description;

    protected String status;
    protected String title;
    protected String subtitle;

    /**
     * Unlike the other fields, index is public. It can be changed directly as well as through
     * setIndex, and both paths write this one value.
     */
    public int index;

    protected String ext;
    protected int level;
    protected String orderBy;
    protected String sortKey;
    /**
     * pageNo and pageSize are stored independently. Nothing here derives an offset or rejects zero
     * or negative values, so callers must agree on whether pages start at 0 or 1.
     */
    protected int pageNo;
    protected int pageSize;
    /**
     * count is independent of items, and setItems does not update it. The two can disagree unless
     * the caller sets both.
     */
    protected int count;

    protected String keyword;
    /**
     * Starts false, so a freshly built object reports isHidden() as false until setHidden(true) is
     * called.
     */
    protected boolean hidden = false;

    public ArrayList<UserInfo> getItems()
    {
        // Returns the stored list reference itself, so adding or removing entries through the
        // result changes this object's items. Returns null until setItems is called.
        return items;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public void setItems(ArrayList<UserInfo> items)
    {
        // Keeps the caller's list reference rather than a copy, so later changes the caller makes
        // to that list show up here too.
        this.items = items;
    }

    protected ArrayList<UserInfo> items;

    /**
     * Explicitly null, like the other reference fields that have no initializer. getExtraData
     * returns null until setExtraData runs.
     */
    protected String extraData = null;
    

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getKeyword(){
		return this.keyword;
	}
	
	public void setCount(int count)
    {
        this.count = count;
    }

    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }

    public String getOrderBy()
    {
        return orderBy;
    }
    public void setIndex(int index){
    	this.index = index;
    }
    public void setSortKey(String sortKey)
    {
        this.sortKey = sortKey;
    }
    public String getSortKey(){
    	return this.sortKey;
    }
    public void setPageNo(int pageNo)
    {
        this.pageNo = pageNo;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getAddress()
    {
        return address;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getTitle(){
    	return this.title;
    }

    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }
    public int getLevel(){
    	return this.level;
    }
    public void setRegion(String region)
    {
        this.region = region;
    }
    public int getCount(){
    	return this.count;
    }
    public void setServer(String server)
    {
        this.server = server;
    }
    public String getCityCode(){
    	return this.cityCode;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public int getIndex(){
    	return this.index;
    }
    public void setCover(String cover)
    {
        this.cover = cover;
    }

    public String getRegion(){
    	return this.region;
    }
    public void setDescription(String description)
    {
        this.description = description;
    }
    public String getServer(){
    	return this.server;
    }
    public void setCategory(String category)
    {
        this.category = category;
    }
    public String getLanguage(){
    	return this.language;
    }
    public void setTags(String tags)
    {
        this.tags = tags;
    }

    public String getCover(){
    	return this.cover;
    }
    public void setExtra(String extra)
    {
        this.extra = extra;
    }
    public String getDescription(){
    	return this.description;
    }
    public void setExt(String ext)
    {
        this.ext = ext;
    }
    public String getCategory(){
    	return this.category;
    }
    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getTags(){
    	return this.tags;
    }
    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }
    public String getExtra(){
    	return this.extra;
    }
    public void setToken(String token)
    {
        this.token = token;
    }
    public String getExt(){
    	return this.ext;
    }
    public void setExtraData(String extraData)
    {
        this.extraData = extraData;
    }

    public String getStatus(){
    	return this.status;
    }
    public int getPageNo(){
    	return this.pageNo;
    }
    public int getPageSize(){
    	return this.pageSize;
    }
    public String getSubtitle(){
    	return this.subtitle;
    }
    public String getToken(){
    	return this.token;
    }

    public String getExtraData() {
		return extraData;
	}

	public boolean isHidden()
    {
        return hidden;
    }
}
