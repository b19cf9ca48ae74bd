/*
 * Sends release requests through the inherited aq client and turns each successful JSON reply into
 * delegate calls. getReleaseList resets paging to page 0 and replaces release_list, while
 * getMoreReleaseList advances pageIndex and appends to the same list, so the refresh must run
 * before the more-calls for pages to line up. Both list calls set hasNext by comparing the list
 * size with the server's count. addRelease, addViews and uploadRelease each send one request and
 * forward a result only when the response code is 0.
 */
package com.quabetix.yiyangtv.model.ReleaseModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.belraria.framework.network.query.util.ProgressListener;
import com.quabetix.yiyangtv.protocol.RELEASE;
import com.quabetix.yiyangtv.protocol.RELEASE_IMG;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReleaseModel extends BaseModel {
    /**
     * Page last requested. getReleaseList resets it to 0 and getMoreReleaseList pre-increments it,
     * so successive more-calls send 1, 2, 3 and so on.
     */
    private int pageIndex;
    private int pageSize = 10;
    /**
     * True while fewer items are held than the server's count. For example, count 25 with pages of
     * 10 stays true after 10 and 20 items and turns false at 25. A missing count reads as 0, which
     * makes it false.
     */
    public boolean hasNext;
    /**
     * Public and handed to the delegate by reference, so a later refresh clears and refills the
     * very list the caller received.
     */
    public ArrayList<RELEASE> release_list = new ArrayList<RELEASE>();
    /**
     * Filled by uploadRelease callbacks with non-empty image strings and passed whole to the
     * delegate.
     */
    private JSONArray img_array = new JSONArray();
    /**
     * Holds the url value of the last upload reply. When it is empty, the reply's image keys are
     * read instead.
     */
    private String video_url;
    //获取发布列表
    public void getReleaseList(int releaseType, final IReleaseModelDelegate delegate){
        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus result) {
                // Shared base handling runs first. The inherited status and data fields checked
                // below are read only after it.
                ReleaseModel.this.callback(url, jsonObject, delegate);

                if (responStatus.code == 0) {
                    // A refresh replaces rather than appends, so page 0 starts the list over.
                    release_list.clear();
                    JSONArray m_array = dataJson.optJSONArray("relsease_list");
                    // The null check in the loop condition treats a missing array as an empty
                    // page.
                    for (int i = 0; m_array != null && i < m_array.length(); i++) {
                        JSONObject m_object = m_array.optJSONObject(i);
                        RELEASE release = RELEASE.fromJson(m_object);
                        // This local array is separate from the field of the same name. Each
                        // entry's img_url objects become RELEASE_IMG items on that release.
                        JSONArray img_array = m_object.optJSONArray("img_url");
                        if(img_array != null && img_array.length() != 0){
                            for(int j = 0; j < img_array.length(); j++){
                                JSONObject img_object = img_array.optJSONObject(j);
                                RELEASE_IMG release_img = RELEASE_IMG.fromJson(img_object);
                                release.img_list.add(release_img);
                            }
                        }
                        release_list.add(release);
                    }
                    // optInt yields 0 when count is absent, which makes hasNext false.
                    int count = dataJson.optInt("count");
                    if (release_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4getReleaseListSuccess(release_list);
                }
            }
        };


        HashMap<String, Object> params = new HashMap<String, Object>();
        // Resetting here is what lets getMoreReleaseList continue from page 1.
        pageIndex = 0;
        params.put("p", pageIndex);
        params.put("ps", pageSize);
        // A releaseType of -1 means no type filter, so the type parameter is left out.
        if(releaseType != -1){
            params.put("type", releaseType);
        }
        request.url("relsease/relsease_list").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }
    
    //获取更多发布列表
    public void getMoreReleaseList(int releaseType, final IReleaseModelDelegate delegate){
        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus result) {
                ReleaseModel.this.callback(url, jsonObject, delegate);

                // Appends without clearing, so the list grows by one page per successful call.
                if (responStatus.code == 0) {
                    JSONArray m_array = dataJson.optJSONArray("relsease_list");
                    for (int i = 0; m_array != null && i < m_array.length(); i++) {
                        JSONObject m_object = m_array.optJSONObject(i);
                        RELEASE release = RELEASE.fromJson(m_object);
                        JSONArray img_array = m_object.optJSONArray("img_url");
                        if(img_array != null && img_array.length() != 0) {
                            for (int j = 0; j < img_array.length(); j++) {
                                JSONObject img_object = img_array.optJSONObject(j);
                                RELEASE_IMG release_img = RELEASE_IMG.fromJson(img_object);
                                release.img_list.add(release_img);
                            }
                        }
                        release_list.add(release);
                    }

                    int count = dataJson.optInt("count");
                    if (release_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4getReleaseListSuccess(release_list);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Pre-increment: after a refresh at page 0, the first call asks for page 1. The index
        // advances when the request is built, whatever the reply turns out to be.
        params.put("p", ++pageIndex);
        params.put("ps", pageSize);
        if(releaseType != -1){
            params.put("type", releaseType);
        }
        request.url("relsease/relsease_list").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }
    
    //添加
    public void addRelease(HashMap<String, Object> params, final IReleaseModelDelegate delegate){
        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus result) {
                ReleaseModel.this.callback(url, jsonObject, delegate);
                if(responStatus.code == 0){
                    delegate.net4addReleaseSuccess();
                }
            }
        };
        // The caller builds all parameters; nothing is added here.
        request.url("Relsease/add_relsease").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }

    //获取浏览数
    public void addViews(int releaseId, final IInteractionDelegate delegate){
        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus result) {
                ReleaseModel.this.callback(url, jsonObject, delegate);
                // This callback also requires data to be present before reading from it.
                if(responStatus.code == 0 && dataJson != null){
                    // optInt reports 0 when the views field is absent.
                    int views = dataJson.optInt("views");
                    delegate.net4getInteractionSuccess(views);
                }
            }
        };
        // Asks relsease/relsease_detail about the given release id; only its views field is
        // forwarded.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relsease_id", releaseId);
        request.url("relsease/relsease_detail").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }
    
    //上传视频或图片
    public void uploadRelease(HashMap<String, Object> params, ProgressListener progressListener, final IReleaseModelDelegate delegate){
        ModelCallback request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus result) {
                ReleaseModel.this.callback(url, jsonObject, delegate);
                if(responStatus.code == 0){
                    // optString gives an empty string when url is absent, which sends control to
                    // the image-key scan.
                    video_url = dataJson.optString("url");
                    if(video_url.isEmpty()){
                        // Checks exactly the keys img0 through img6 and keeps only non-empty
                        // values in key order. For example, a reply holding img0 and img2 adds two
                        // strings.
                        for(int i = 0; i < 7; i++){
                            String url2 = dataJson.optString("img"+i);
                            if(!url2.isEmpty())
                            img_array.put(url2);
                        }
                    }
                    // The delegate gets the image array even when a url was present; the url
                    // itself stays only in video_url.
                    delegate.net4uploadSuccess(img_array);
                }
            }
        };
        // The progress listener is attached to this request so upload progress is reported while
        // it runs.
        request.url("Relsease/upload_files").type(JSONObject.class).params(params).method(1).progress(progressListener);
        aq.ajax(request);
    }
}
