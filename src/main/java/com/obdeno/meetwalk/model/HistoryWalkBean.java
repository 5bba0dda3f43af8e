package com.obdeno.meetwalk.model;

import java.io.Serializable;

/**
 * Date-walk bean; no caller reads a member.
 */
public class HistoryWalkBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
