package com.ixlavik.bodybuilding.model.community;

import com.ixlavik.bodybuilding.model.comm.Comment;

/**
 * A comment as the community detail lists it: the same record as comm.Comment.
 */
public class CommentEntity extends Comment {
}
