package com.obdeno.meetwalk.model;

import java.io.Serializable;

/**
 * 22002 reply: the session slogan and the photo-mood text, each a SloganEntity with slogContent.
 */
public class SloganEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public SloganEntity sloganEntity, photoMoodEntity;
	public String slogContent;
}
