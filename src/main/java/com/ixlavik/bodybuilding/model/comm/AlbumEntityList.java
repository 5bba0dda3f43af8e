/*
 * Wraps a reply's album photo list, which stays null when not filled in.
 */
package com.ixlavik.bodybuilding.model.comm;

import java.util.List;

public class AlbumEntityList {
	private List<AlbumEntity> albumList;

	public List<AlbumEntity> getAlbumList() {
		return albumList;
	}
}
