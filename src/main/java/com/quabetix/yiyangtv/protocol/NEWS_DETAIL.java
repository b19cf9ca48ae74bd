package com.quabetix.yiyangtv.protocol;

/**
 * id is text here, unlike the int id of NEWS. class_id, app_nice and is_nices are public and have
 * no accessors.
 */
public class NEWS_DETAIL {
	private String id;
	private String title,thumb,jump_url,qr_code;
	private int is_collect;
	public int class_id;
	public int app_nice;
	public int is_nices;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getIs_collect() {
		return is_collect;
	}
	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}
	public String getJump_url() {
		return jump_url;
	}
	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}
	public String getQr_code() {
		return qr_code;
	}
	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
