/*
 * Plain holder of a message's sender, title, subject and content strings plus a list of FileInfo
 * entries; unlike Contact or MemberList it is not Serializable.
 */
package com.ixlavik.im.model;

import com.ixlavik.im.c.entity.FileInfo;

import java.util.List;

public class MessageInfo {

    private String sender;
    private String title;
    private String subject;
    private String content;
    /**
     * Stored by reference: setEntries does not copy the list, so later changes by the caller show
     * through getEntries.
     */
    private List<FileInfo> entries;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<FileInfo> getEntries() {
        return entries;
    }

    public void setEntries(List<FileInfo> entries) {
        this.entries = entries;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

}
