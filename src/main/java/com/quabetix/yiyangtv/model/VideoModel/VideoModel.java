/*
 * Fetches video categories, live and recorded video lists, single video details and collected
 * videos from JSON endpoints, and adds or removes collected entries. Every request goes through aq
 * with a ModelCallback, and each callback first runs the BaseModel handling, acts only when
 * responStatus.code is 0, parses dataJson into VIDEO or VIDEO_CATE objects and then notifies the
 * delegate. Paged lists share currentPage, pageSize, hasNext and the public lists, so a first-page
 * call resets the page to 0 and, on success, clears its list, while the matching get-more call
 * increments the page and appends.
 */
package com.quabetix.yiyangtv.model.VideoModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.network.ajax.callback.BaseAjaxCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.VIDEO;
import com.quabetix.yiyangtv.protocol.VIDEO_CATE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoModel extends BaseModel {

	/**
	 * Items requested per page, sent as ps on every paged call.
	 */
	private int pageSize = 10;
	/**
	 * Zero-based page index shared by all paged endpoints; first-page calls set it to 0 and
	 * get-more calls pre-increment it when the request is sent, not when the reply arrives, so a
	 * get-more call continues whichever list was last started.
	 */
	private int currentPage;
	/**
	 * True while the list last filled holds fewer items than the server's count; optInt yields 0
	 * for a missing count, which makes it false.
	 */
	public boolean hasNext;
	
	/**
	 * Holds categories that came with at least one video, or every live category after
	 * getLiveVideoCate; delegates receive this same object, so later clears or appends change what
	 * they hold.
	 */
	public ArrayList<VIDEO_CATE> cate_list = new ArrayList<VIDEO_CATE>();
	/**
	 * Shared by the live, recorded and collected list requests, so whichever reply arrives last
	 * defines its contents; delegates receive this same object.
	 */
	public ArrayList<VIDEO> video_list = new ArrayList<VIDEO>();
	/**
	 * Every parsed category, including those with no videos; its size, not that of cate_list,
	 * drives hasNext for category paging.
	 */
	public ArrayList<VIDEO_CATE> low_cate_list = new ArrayList<VIDEO_CATE>();
	
	/**
	 * Requests page 0 of categories for the given type, each carrying its embedded videos.
	 */
	public void getVideoList(int type, final IVideoModelDelegate delegate) {
		ModelCallback request = new ModelCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, RequestStatus status) {
				// Runs the BaseModel handling first; responStatus and dataJson, read below, are
				// never set anywhere in this class.
				VideoModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					// Both lists are cleared together so a fresh first page does not mix with
					// categories appended by getMoreVideoList.
					cate_list.clear();
					low_cate_list.clear();
					
					JSONArray video_cate_list = dataJson
							.optJSONArray("video_cate_list");
					if (video_cate_list != null && video_cate_list.length() > 0) {
						for (int i = 0; i < video_cate_list.length(); i++) {
							JSONObject json = video_cate_list.optJSONObject(i);
							VIDEO_CATE video_cate = VIDEO_CATE
									.fromJson(json);
							JSONArray video_list = json.optJSONArray("video_list");
							// A category with an empty or absent video_list goes only into
							// low_cate_list, so callers see only categories with videos while
							// paging still counts every category.
							if (video_list != null && video_list.length() > 0) {
								for (int j = 0; j < video_list.length(); j++) {
									VIDEO video = VIDEO.fromJson(video_list.optJSONObject(j));
									video_cate.video_list.add(video);
								}
								low_cate_list.add(video_cate);
								cate_list.add(video_cate);
							}else{
								low_cate_list.add(video_cate);
							}

						}
					}

					int total_count = dataJson.optInt("count");

					// Example: count 25 with pageSize 10 gives 10, then 20 categories with hasNext
					// true, and after the third page 25, so false.
					if (low_cate_list.size() < total_count)
						hasNext = true;
					else
						hasNext = false;

					delegate.net4getVideoListSuccess(cate_list);
				}
			}
		};
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Starting a fresh listing resets the shared page index, so a following getMoreVideoList
		// asks for page 1.
		currentPage = 0;
		param.put("p", currentPage);
		param.put("ps", pageSize);
		param.put("type", type);
		((BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) request.url("live/video_cate_list")).type(JSONObject.class))
				.params(param)).method(1);

		aq.ajax(request);
	}
	

	/**
	 * Loads page 0 of live videos, filtered either by category id or, when catid is 0, by keyword.
	 */
	public void getLiveVideoList(int catid,String keyword, final IVideoModelDelegate delegate) {
		ModelCallback request = new ModelCallback<JSONObject>() {
			

			@Override
			public void callback(String url, JSONObject jo, RequestStatus status) {

				VideoModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					video_list.clear();
					JSONArray video_cate_list = dataJson
							.optJSONArray("live_list");
						// The null test sits in the loop condition, so a reply without live_list
						// leaves video_list empty and still notifies the delegate.
						for (int i = 0; video_cate_list != null && i < video_cate_list.length(); i++) {
							JSONObject json = video_cate_list.optJSONObject(i);
							VIDEO video_cate = VIDEO.fromJson(json);
							video_list.add(video_cate);
						}

					int total_count = dataJson.optInt("count");

					if (video_list.size() < total_count)
						hasNext = true;
					else
						hasNext = false;
					delegate.ner4getCateVideoSuccess(video_list);
				}
			}
		};
		HashMap<String, Object> param = new HashMap<String, Object>();
		currentPage = 0;
		param.put("p", currentPage);
		param.put("ps", pageSize);
		// catid 0 selects keyword search; any other catid is sent alone and keyword is dropped,
		// e.g. catid 3 sends p 0, ps 10, catid 3.
		if(catid!=0){
			param.put("catid", catid);
		}else{
			param.put("keyword", keyword);
		}
		((BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) request.url("live/live_list")).type(JSONObject.class)).params(param))
				.method(1);

		aq.ajax(request);
	}
	
	/**
	 * Appends the next page of live videos; it must follow getLiveVideoList with the same catid
	 * and keyword, since only currentPage carries the position.
	 */
	public void getMoreLiveVideoList(int catid,String keyword,
			final IVideoModelDelegate delegate) {
		ModelCallback request = new ModelCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, RequestStatus status) {
				
				VideoModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					
					JSONArray video_cate_list = dataJson
							.optJSONArray("live_list");
					for (int i = 0; video_cate_list != null && i < video_cate_list.length(); i++) {
						JSONObject json = video_cate_list.optJSONObject(i);
						VIDEO video_cate = VIDEO.fromJson(json);
						// No clear here: items are appended so hasNext compares the running total
						// with count.
						video_list.add(video_cate);
					}

					int total_count = dataJson.optInt("count");

					if (video_list.size() < total_count)
						hasNext = true;
					else
						hasNext = false;
					delegate.ner4getCateVideoSuccess(video_list);
				}
			}

		};
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Pre-increment: after the first page (p 0) this sends p 1, then 2, and so on.
		param.put("p", ++currentPage);
		param.put("ps", pageSize);
		if(catid!=0){
			param.put("catid", catid);
		}else{
			param.put("keyword", keyword);
		}
		((BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) request.url("live/live_list")).type(JSONObject.class)).params(param))
				.method(1);
		aq.ajax(request);
	}
	
	// catid 为 0 时按 keyword 查询 live/video_list
	public void getCateVideoList(int catid, String keyword,
			final IVideoModelDelegate delegate) {
		ModelCallback request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, RequestStatus status) {
				
				VideoModel.this.callback(url, jo, delegate);
				// Same flow as getLiveVideoList, but reading the video_list array of the reply.
				if (responStatus.code == 0) {
					video_list.clear();
					JSONArray video_list_array = dataJson
							.optJSONArray("video_list");
					for (int i = 0; video_list_array != null && i < video_list_array.length(); i++) {
						JSONObject json = video_list_array.optJSONObject(i);
						VIDEO video_cate = VIDEO.fromJson(json);
						video_list.add(video_cate);
					}
					int total_count = dataJson.optInt("count");

					if (video_list.size() < total_count)
						hasNext = true;
					else
						hasNext = false;
					delegate.ner4getCateVideoSuccess(video_list);
				}
			}
		};
		HashMap<String, Object> param = new HashMap<String, Object>();
		currentPage = 0;
		param.put("p", currentPage);
		param.put("ps", pageSize);
		if(catid!=0){
			param.put("catid", catid);
		}else{
			param.put("keyword", keyword);
		}
		((BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) request.url("live/video_list")).type(JSONObject.class)).params(param))
				.method(1);
		aq.ajax(request);
	}
	
	/**
	 * Next page of recorded videos; pairs with getCateVideoList and its catid or keyword.
	 */
	public void getMoreCateVideoList(int catid,String keyword,
			final IVideoModelDelegate delegate) {
		ModelCallback request = new ModelCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, RequestStatus status) {
				
				VideoModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					
					JSONArray video_cate_list = dataJson
							.optJSONArray("video_list");
						for (int i = 0; video_cate_list != null && i < video_cate_list.length(); i++) {
							JSONObject json = video_cate_list.optJSONObject(i);
							VIDEO video_cate = VIDEO.fromJson(json);
							video_list.add(video_cate);
						}

					int total_count = dataJson.optInt("count");

					if (video_list.size() < total_count)
						hasNext = true;
					else
						hasNext = false;
					delegate.ner4getCateVideoSuccess(video_list);
				}
			}

		};
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("p", ++currentPage);
		param.put("ps", pageSize);
		if(catid!=0){
			param.put("catid", catid);
		}else{
			param.put("keyword", keyword);
		}
		((BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) request.url("live/video_list")).type(JSONObject.class)).params(param))
				.method(1);
		aq.ajax(request);
	}
	
	/**
	 * Appends the next page of categories to both cate_list and low_cate_list, leaving earlier
	 * pages in place; pairs with getVideoList and the same type.
	 */
	public void getMoreVideoList(int type,
			final IVideoModelDelegate delegate) {
		ModelCallback request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus status) {
				
				VideoModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					
					JSONArray video_cate_list = dataJson
							.optJSONArray("video_cate_list");
					if (video_cate_list != null && video_cate_list.length() > 0) {
						for (int i = 0; i < video_cate_list.length(); i++) {
							JSONObject json = video_cate_list.optJSONObject(i);
							VIDEO_CATE video_cate = VIDEO_CATE
									.fromJson(json);
							JSONArray video_list = json.optJSONArray("video_list");
							if (video_list != null && video_list.length() > 0) {
								for (int j = 0; j < video_list.length(); j++) {
									VIDEO video = VIDEO.fromJson(video_list.optJSONObject(j));
									video_cate.video_list.add(video);
								}
								low_cate_list.add(video_cate);
								cate_list.add(video_cate);
							}else{
								low_cate_list.add(video_cate);
							}
						}
					}

					int total_count = dataJson.optInt("count");

					if (low_cate_list.size() < total_count)
						hasNext = true;
					else
						hasNext = false;
					// The delegate gets the whole accumulated cate_list, not just the newly parsed
					// page.
					delegate.net4getVideoListSuccess(cate_list);
				}
			}

		};
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("p", ++currentPage);
		param.put("ps", pageSize);
		param.put("type", type);
		((BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) request.url("live/video_cate_list")).type(JSONObject.class)).params(param))
				.method(1);

		aq.ajax(request);
	}
	
	/**
	 * Fetches live categories without paging: no params are sent, currentPage and hasNext stay
	 * untouched, and cate_list is replaced on success.
	 */
	public void getLiveVideoCate(final IVideoModelDelegate delegate) {
		ModelCallback request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, RequestStatus status) {

				VideoModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					cate_list.clear();

					JSONArray live_cate_list = dataJson
							.optJSONArray("live_cate_list");
					
						for (int i = 0; live_cate_list != null && i < live_cate_list.length(); i++) {
							JSONObject json = live_cate_list.optJSONObject(i);
							VIDEO_CATE video_cate = VIDEO_CATE
									.fromJson(json);
							cate_list.add(video_cate);
						}
					

					// Reuses net4getVideoListSuccess, so that delegate method serves both recorded
					// and live categories.
					delegate.net4getVideoListSuccess(cate_list);
				}
			}
		};
		((BaseAjaxCallback) ((BaseAjaxCallback) request.url("live/live_cate_list")).type(JSONObject.class))
				.method(1);

		aq.ajax(request);
	}
	
	/**
	 * Chooses the live or recorded detail endpoint by is_live and requests the single item with
	 * this id.
	 */
	public void getVideoDetail(final boolean is_live,int id,
			final IVideoModelDelegate delegate) {
		String url="";
		if(is_live)
			url="live/live";
		else {
			url="live/video";
		}
		ModelCallback request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus status) {
				
				// The callback's url parameter shadows the outer url; only the outer one picks the
				// endpoint, where request.url is set below.
				VideoModel.this.callback(url, jo, delegate);
				// Any exception from parsing or from the delegate is printed and swallowed, and
				// the delegate is then not told of success.
				try {
					if (responStatus.code == 0) {
						VIDEO video = VIDEO.from2Json(dataJson);
						// Stamps the flag passed in onto the result so the receiver knows whether
						// it was fetched as live.
						video.is_live=is_live;

						delegate.net4getVideoDetailSuccess(video);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("id", id);
		((BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) request.url(url)).type(JSONObject.class)).params(param))
				.method(1);

		aq.ajax(request);
	}
	
	/**
	 * Loads page 0 of collected videos, parsed with fromJsonCollect into the shared video_list.
	 */
	public void getCollectVideoList(final IVideoCollectDelegate delegate) {
		ModelCallback request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, RequestStatus status) {

				VideoModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					video_list.clear();

					if(dataJson.optJSONArray("collect_list")!=null){
						JSONArray collect_list_array = dataJson
								.optJSONArray("collect_list");
						if (collect_list_array != null && collect_list_array.length() > 0) {
							for (int i = 0; i < collect_list_array.length(); i++) {
								JSONObject json = collect_list_array.optJSONObject(i);
								VIDEO video_cate = VIDEO.fromJsonCollect(json);
								video_list.add(video_cate);
							}
						}
					}

					int total_count = dataJson.optInt("count");

					if (video_list.size() < total_count)
						hasNext = true;
					else
						hasNext = false;
					delegate.net4getVideoCollectSuccess(video_list);

				}
			}
		};
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Reset so getMoreCollectVideoList continues from page 1.
		currentPage = 0;
		param.put("p", currentPage);
		param.put("ps", pageSize);
		((BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) request.url("live/video_collect")).type(JSONObject.class)).params(param))
				.method(1);
		aq.ajax(request);
	}
	
	
/**
 * Appends the next collected page; like the other get-more calls it relies on the currentPage left
 * by the last first-page call.
 */
public void getMoreCollectVideoList(final IVideoCollectDelegate delegate) {
	ModelCallback request = new ModelCallback<JSONObject>() {

		@Override
		public void callback(String url, JSONObject jo, RequestStatus status) {

			VideoModel.this.callback(url, jo, delegate);
			if (responStatus.code == 0) {

				if(dataJson.optJSONArray("collect_list")!=null){
					JSONArray collect_list_array = dataJson
							.optJSONArray("collect_list");
					if (collect_list_array != null && collect_list_array.length() > 0) {
						for (int i = 0; i < collect_list_array.length(); i++) {
							JSONObject json = collect_list_array.optJSONObject(i);
							VIDEO video_cate = VIDEO.fromJsonCollect(json);
							video_list.add(video_cate);
						}
					}
				}

				int total_count = dataJson.optInt("count");

				if (video_list.size() < total_count)
					hasNext = true;
				else
					hasNext = false;
				delegate.net4getVideoCollectSuccess(video_list);

			}
		}
	};
	HashMap<String, Object> param = new HashMap<String, Object>();
	param.put("p", ++currentPage);
	param.put("ps", pageSize);
	((BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) request.url("live/video_collect")).type(JSONObject.class)).params(param))
			.method(1);
	aq.ajax(request);
}
	
	/**
	 * Removes the collected entry with this id; only the code-0 path notifies the delegate, and no
	 * local list is changed.
	 */
	public void delVideoCollect(String id,
			final IVideoModifyCollectDelegate delegate) {
		ModelCallback request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, RequestStatus status) {

				VideoModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					delegate.net4delCollectVideoSuccess();
				}
			}
		};
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("id", id);
		((BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) request.url("live/del_collect")).type(JSONObject.class)).params(param))
				.method(1);

		aq.ajax(request);
	}
	
	/**
	 * Adds an entry to the collection by id and type; on code 0 the delegate is notified, and no
	 * local list is changed.
	 */
	public void addVideoCollect(String id,int type,
			final IVideoModifyCollectDelegate delegate) {
		ModelCallback request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, RequestStatus status) {

				VideoModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					delegate.net4addCollectVideoSuccess();
				}
			}
		};
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("id", id);
		param.put("type", type);
		((BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) request.url("live/add_collect")).type(JSONObject.class)).params(param))
				.method(1);

		aq.ajax(request);
	}
}
