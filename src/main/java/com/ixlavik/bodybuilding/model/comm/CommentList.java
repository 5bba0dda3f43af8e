/*
 * Wraps a reply's comment list, which stays null when not filled in.
 */
package com.ixlavik.bodybuilding.model.comm;

import java.util.List;

public class CommentList {
	private List<Comment> commentList;

	public List<Comment> getCommentList() {
		return commentList;
	}
}
