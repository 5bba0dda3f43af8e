/*
 * Wraps the reply's praiseList, a list of Zan entries.
 */
package com.ixlavik.bodybuilding.model.comm;

import java.util.List;

public class ZanList {
	private List<Zan> praiseList;

	public List<Zan> getPraiseList() {
		return praiseList;
	}
}
