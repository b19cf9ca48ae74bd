/*
 * Wraps one image URL so it can act as an album image, returning the URL unchanged.
 */
package com.quabetix.yiyangtv.protocol.local;

import com.quabetix.yiyangtv.popup.AlbumSource;

import java.io.Serializable;

public class IMG implements AlbumSource.AlbumImage,Serializable{
	public String img;

	public IMG(String img) {
		super();
		this.img = img;
	}

	@Override
	public String getAblumImageUrl() {
		return this.img;
	}

}
