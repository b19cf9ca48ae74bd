/*
 * Fetches the news category list from news/cate and keeps it in a static list shared by every
 * instance. On a reply whose code is 0, the list is cleared, refilled from cate_list and handed to
 * the delegate; only then is DOWNLOADED set and LoginUtils.addFromStart(false) called.
 */
package com.quabetix.yiyangtv.model.CateModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.network.ajax.callback.BaseAjaxCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻分类
 *
 */
public class CateModel extends BaseModel{
	/**
	 * Static, so all instances share it. Each success clears and refills this same object, and the
	 * delegate receives it directly.
	 */
	public static ArrayList<TAB_CATE> tablist = new ArrayList<TAB_CATE>();
	/**
	 * Set true only after a successful reply; nothing here sets it back.
	 */
	public static boolean DOWNLOADED = false;


	public void getNewsCate(final ITabCateModelDelegate delegate){
		getNewsCate("", delegate);
	}

	/** tag: a search key, sent as the news searches send theirs (none when empty). */
	public void getNewsCate(String tag, final ITabCateModelDelegate delegate){
		final ModelCallback httpRequest = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus response) {
				
				CateModel.this.callback(url, jo, delegate);
				if(responStatus.code == 0){
					tablist.clear();
					JSONArray array = dataJson.optJSONArray("cate_list");
					// A missing cate_list still counts as success and leaves the list empty.
					for(int i=0;array != null && i<array.length();i++){
						JSONObject data = array.optJSONObject(i);
						TAB_CATE cate = TAB_CATE.fromJson(data);
						tablist.add(cate);
					}
					
					delegate.net4getCateSuccess(tablist);
					DOWNLOADED = true;
					LoginUtils.addFromStart(false);
				}
			}
		};
		BaseAjaxCallback request = (BaseAjaxCallback) httpRequest.url("news/cate");
		// tag must not be null, since isEmpty is called on it directly.
		if (!tag.isEmpty()) {
			request.params(Collections.singletonMap("tag", tag));
		}
		request.type(JSONObject.class);
		request.method(1);
		aq.ajax(httpRequest);
	}
}
