/*
 * Holds one menu name as text; the all-ranking reply carries a list of these under menus.
 */
package com.mimetra.rtring_c.logic.model;

import java.io.Serializable;

public class MenuModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String menuName;

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
}
