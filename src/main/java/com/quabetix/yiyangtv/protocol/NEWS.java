package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

/**
 * Plain holder: each getter and setter reads or writes its field directly, with no checks or side
 * effects. app_views has a field but no accessors.
 */
public class NEWS implements Serializable{
	public int id;
	public String title;	
	public String tags;
	public String description;
	public String thumb;
	public String img_head_url;
	public String copyfrom;
	public String author;
	/**
	 * views, app_views, inputtime and updatetime are text. Sorting them by number needs a parse
	 * first.
	 */
	public String views;
	public String app_views;
	public String inputtime;
	public String updatetime;
	public int thumb_type;
	public int app_comment_sum;
	public int app_news_class_id;
	public int tourist_price;
	public int listorder;
	public String departure;
	public String business_contacts;
	public String business_address;

	public int getApp_comment_sum() {
		return app_comment_sum;
	}
	public void setApp_comment_sum(int app_comment_sum) {
		this.app_comment_sum = app_comment_sum;
	}
	public int getApp_news_class_id() {
		return app_news_class_id;
	}
	public void setApp_news_class_id(int app_news_class_id) {
		this.app_news_class_id = app_news_class_id;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getBusiness_address() {
		return business_address;
	}
	public void setBusiness_address(String business_address) {
		this.business_address = business_address;
	}
	public String getBusiness_contacts() {
		return business_contacts;
	}
	public void setBusiness_contacts(String business_contacts) {
		this.business_contacts = business_contacts;
	}
	public String getCopyfrom() {
		return copyfrom;
	}
	public void setCopyfrom(String copyfrom) {
		this.copyfrom = copyfrom;
	}
	public String getDeparture() {
		return departure;
	}
	public void setDeparture(String departure) {
		this.departure = departure;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImg_head_url() {
		return img_head_url;
	}
	public void setImg_head_url(String img_head_url) {
		this.img_head_url = img_head_url;
	}
	public String getInputtime() {
		return inputtime;
	}
	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public int getThumb_type() {
		return thumb_type;
	}
	public void setThumb_type(int thumb_type) {
		this.thumb_type = thumb_type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getTourist_price() {
		return tourist_price;
	}
	public void setTourist_price(int tourist_price) {
		this.tourist_price = tourist_price;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getViews() {
		return views;
	}
	public void setViews(String views) {
		this.views = views;
	}
	
}
