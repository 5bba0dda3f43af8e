package com.ixlavik.bodybuilding.model.sport;

import java.io.Serializable;

/** Reply 1017 to approving or rejecting an activity application; only its arrival is read. */
public class QueryActivityMemberAuditStatus implements Serializable {
	private static final long serialVersionUID = 1L;
}
