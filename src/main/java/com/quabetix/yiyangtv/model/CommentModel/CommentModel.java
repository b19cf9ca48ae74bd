/*
 * Loads, pages, adds and deletes comments through news/ endpoints, sending each request via aq
 * with its params in a HashMap. There are two list flows: comments on one target, chosen by a type
 * constant and targetId, and the user's own comments. In each flow a first-page method resets p to
 * 0 and replaces the comments list on success, and a more method increments p and appends to it.
 * Both flows share p, comments and hasNext, so a more call continues from whichever first-page
 * call last reset p.
 */
package com.quabetix.yiyangtv.model.CommentModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.network.ajax.callback.BaseAjaxCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.COMMENT;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentModel extends BaseModel{
	/**
	 * ps is the page size sent with every list request. p is the page index, so pages go 0, 1, 2
	 * and so on.
	 */
	private int ps = 10,p;
	public boolean hasNext;
	
	/**
	 * Type codes for the target list calls; each one picks the key under which targetId is sent.
	 * Any other value sends no id key at all.
	 */
	public static final int COMMENT_RELEASE = 1;
	public static final int COMMENT_NEWS = 2;
	public static final int COMMENT_LIVE = 3;
	public static final int COMMENT_REQUEST = 4;
	public static final int COMMENT_DIS = 5;
	public static final int COMMENT_GOODS = 6;
	public static final int COMMENT_TV = 7;
	
	/**
	 * Passed to the delegate as this same object, so a list the delegate holds grows when later
	 * pages are appended.
	 */
	public ArrayList<COMMENT> comments = new ArrayList<COMMENT>();
	
	/**
	 * Requests page 0 of comments on one target. p is reset while the request is built, before any
	 * reply arrives.
	 */
	public void getCommentList(int type,String targetId,final ICommentModelDelegate delegate){
		final ModelCallback httpRequest = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus response) {
				CommentModel.this.callback(url, jo, delegate);
				// A successful first page replaces the whole list; if the reply has no
				// comment_list array the list is left empty.
				if(responStatus.code == 0){
					comments.clear();
					JSONArray array = dataJson.optJSONArray("comment_list");
					for(int i=0;array != null && i<array.length();i++){
						JSONObject object = array.optJSONObject(i);
						COMMENT comment = COMMENT.fromJson(object);
						// Replies nested under a comment are parsed and added to its replyList; a
						// comment with no reply_list gets none added here.
						JSONArray replist = object.optJSONArray("reply_list");
						if(replist != null){
							for(int j =0;j< replist.length();j++){
								COMMENT regcomment = COMMENT.fromJson(replist.optJSONObject(j));
								comment.replyList.add(regcomment);
							}
						}
						
						comments.add(comment);
					}
					int sum = dataJson.optInt("app_comment_sum");
					// Summary data in the same dataJson is parsed into a separate COMMENT and
					// handed to the delegate as bottomData.
					COMMENT comment = COMMENT.fromJson2BottomData(dataJson);
					// For example, with a sum of 25 and ps of 10: after pages 0 and 1 the list
					// holds 20, which is less than 25, so hasNext is true. After page 2 it holds
					// 25, so hasNext is false.
					if(comments.size()<sum){
						hasNext = true;
					}else{
						hasNext = false;
					}
					delegate.net4getCommentListSuccess(comments,sum,comment);
				}
			}
		};
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// Resetting p here makes the next more call ask for page 1.
		p = 0;
		maps.put("p", p);
		maps.put("ps", ps);
		switch (type) {
		case COMMENT_RELEASE:
			maps.put("relsease_id", targetId);
			break;
		case COMMENT_NEWS:
			maps.put("article_id", targetId);
			break;
		case COMMENT_LIVE:
			maps.put("db_live_id", targetId);
			break;
		case COMMENT_REQUEST:
			maps.put("db_video_id", targetId);
			break;
		case COMMENT_DIS:
			maps.put("db_app_discount_id", targetId);
			break;
		case COMMENT_GOODS:
			maps.put("db_goods_id", targetId);
			break;
		case COMMENT_TV:
			maps.put("db_tv_id", targetId);
			break;
		}
		BaseAjaxCallback request = (BaseAjaxCallback) httpRequest.url("news/comment_list");
		request.type(JSONObject.class);
		request.params(maps);
		request.method(1);
		aq.ajax(httpRequest);
	}
	
	/**
	 * First page of the current user's comments. No target id is sent, and the delegate always
	 * receives null as bottomData.
	 */
	public void getMeCommentList(final ICommentModelDelegate delegate){
		final ModelCallback httpRequest = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus response) {
				CommentModel.this.callback(url, jo, delegate);
				if(responStatus.code == 0){
					comments.clear();
					JSONArray array = dataJson.optJSONArray("comment_list");
					// Like the target list, a missing or empty array here still counts as
					// success and yields an empty list.
					if(array != null && array.length()>0){
						for(int i=0;i<array.length();i++){
							JSONObject object = array.optJSONObject(i);
							COMMENT comment = COMMENT.fromJson(object);
							comments.add(comment);
						}
					}
					int comsum = dataJson.optInt("app_comment_sum");
					if(comments.size() < comsum){
						hasNext = true;
					}else{
						hasNext = false;
					}
					delegate.net4getCommentListSuccess(comments,comsum,null);
				}
			}
		};
		HashMap<String, Object> maps = new HashMap<String, Object>();
		p = 0;
		maps.put("p", p);
		maps.put("ps", ps);
		BaseAjaxCallback request = (BaseAjaxCallback) httpRequest.url("news/me_comment_list");
		request.type(JSONObject.class);
		request.params(maps);
		request.method(1);
		aq.ajax(httpRequest);
	}
	
	/**
	 * Fetches the next page for a target and appends it without clearing. The earlier pages are
	 * expected to come from getCommentList with the same type and targetId.
	 */
	public void getMoreCommentList(int type,String targetId,final ICommentModelDelegate delegate){
		final ModelCallback httpRequest = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus response) {
				CommentModel.this.callback(url, jo, delegate);
				if(responStatus.code == 0){
					JSONArray array = dataJson.optJSONArray("comment_list");
					for(int i=0;array != null && i<array.length();i++){
						JSONObject object = array.optJSONObject(i);
						COMMENT comment = COMMENT.fromJson(object);
						JSONArray replist = object.optJSONArray("reply_list");
						if(replist != null){
							for(int j =0;j< replist.length();j++){
								COMMENT regcomment = COMMENT.fromJson(replist.optJSONObject(j));
								comment.replyList.add(regcomment);
							}
						}
						comments.add(comment);
					}
					int sum = dataJson.optInt("app_comment_sum");
					COMMENT comment = COMMENT.fromJson2BottomData(dataJson);
					if(comments.size()<sum){
						hasNext = true;
					}else{
						hasNext = false;
					}
					delegate.net4getCommentListSuccess(comments,sum,comment);
				}
			}
		};
		HashMap<String, Object> maps = new HashMap<String, Object>();
		// Pre-increment: after page 0 this sends 1 and leaves p at 1. p advances when the request
		// is built, whatever the reply turns out to be.
		maps.put("p", ++p);
		maps.put("ps", ps);
		switch (type) {
		case COMMENT_RELEASE:
			maps.put("relsease_id", targetId);
			break;
		case COMMENT_NEWS:
			maps.put("article_id", targetId);
			break;
		case COMMENT_LIVE:
			maps.put("db_live_id", targetId);
			break;
		case COMMENT_REQUEST:
			maps.put("db_video_id", targetId);
			break;
		case COMMENT_DIS:
			maps.put("db_app_discount_id", targetId);
			break;
		case COMMENT_GOODS:
			maps.put("db_goods_id", targetId);
			break;
		case COMMENT_TV:
			maps.put("db_tv_id", targetId);
			break;
		}
		
		BaseAjaxCallback request = (BaseAjaxCallback) httpRequest.url("news/comment_list");
		request.type(JSONObject.class);
		request.params(maps);
		request.method(1);
		aq.ajax(httpRequest);
	}
	
	/**
	 * Next page of the user's own comments, appended like getMoreCommentList but with no reply
	 * parsing and a null bottomData.
	 */
	public void getMoreMeCommentList(final ICommentModelDelegate delegate){
		final ModelCallback httpRequest = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus response) {
				CommentModel.this.callback(url, jo, delegate);
				if(responStatus.code == 0){
					JSONArray array = dataJson.optJSONArray("comment_list");
					if(array != null && array.length()>0){
						for(int i=0;i<array.length();i++){
							JSONObject object = array.optJSONObject(i);
							COMMENT comment = COMMENT.fromJson(object);
							comments.add(comment);
						}
					}
					int comsum = dataJson.optInt("app_comment_sum");
					if(comments.size() < comsum){
						hasNext = true;
					}else{
						hasNext = false;
					}
					delegate.net4getCommentListSuccess(comments,comsum,null);
				}
			}
		};
		
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("p", ++p);
		maps.put("ps", ps);
		BaseAjaxCallback request = (BaseAjaxCallback) httpRequest.url("news/me_comment_list");
		request.type(JSONObject.class);
		request.params(maps);
		request.method(1);
		aq.ajax(httpRequest);
	}
	
	/**
	 * maps is sent as given as the request params. On success the reply's dataJson is parsed as
	 * the new comment, and the comments list is not touched.
	 */
	public void addComment(HashMap<String, Object> maps,final ICommentModelDelegate delegate){
		final ModelCallback httpRequest = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus response) {
				CommentModel.this.callback(url, jo, delegate);
				if(responStatus.code == 0){
					COMMENT comment = COMMENT.fromJson(dataJson);
					delegate.net4addCommentSuccess(comment);
				}
			}
		};
		BaseAjaxCallback request = (BaseAjaxCallback) httpRequest.url("news/comment");
		request.type(JSONObject.class);
		request.params(maps);
		request.method(1);
		aq.ajax(httpRequest);
	}
	
	/**
	 * Only the id is sent. Success passes no data and leaves comments unchanged, so removing the
	 * entry from a held list is up to the caller.
	 */
	public void deleteComment(int commentId,final ICommentModelDelegate delegate){
		final ModelCallback httpRequest = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus response) {
				CommentModel.this.callback(url, jo, delegate);
				if(responStatus.code == 0){
					delegate.net4delCommentSuccess();
				}
			}
		};
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("id", commentId);
		BaseAjaxCallback request = (BaseAjaxCallback) httpRequest.url("news/del_comment");
		request.type(JSONObject.class);
		request.params(maps);
		request.method(1);
		aq.ajax(httpRequest);
	}
}
