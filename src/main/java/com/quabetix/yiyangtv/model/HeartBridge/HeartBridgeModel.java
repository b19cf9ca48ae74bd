/*
 * Builds requests for submitting a question, deleting a comment and fetching a paged list, hands
 * each one to aq.ajax, and passes the parsed results to the caller's delegate. Each ModelCallback
 * first hands the response to the inherited callback and only then reads the inherited
 * responStatus and dataJson, so a delegate's success method runs only when the code is 0. The two
 * list methods share the p counter and the heartList field: getBridgeList resets p to 0,
 * getMoreBridgeList advances it, and both clear heartList before refilling it with the items just
 * received.
 */
package com.quabetix.yiyangtv.model.HeartBridge;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.model.CommentModel.ICommentModelDelegate;
import com.quabetix.yiyangtv.protocol.HEARTBRIDGE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeartBridgeModel extends BaseModel {
    /**
     * Holds only the items of the latest list response. The same instance is handed to the
     * delegate each time and is cleared when the next list response succeeds, so a delegate that
     * keeps this reference sees its contents replaced.
     */
    private ArrayList<HEARTBRIDGE> heartList = new ArrayList<HEARTBRIDGE>();

    public boolean hasNext;
    /**
     * Sent as the "p" request parameter; getBridgeList sets it to 0 and getMoreBridgeList
     * increments it before sending.
     */
    private int p;
    /**
     * Sent unchanged as the "ps" parameter on every list request.
     */
    private int ps = 10;

    /**
     * 提问
     * @param params
     * @param delegate
     */
    public void addHeart(HashMap<String, Object> params, final IHeartBridgeModelDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus errMessage) {
                HeartBridgeModel.this.callback(url, jsonObject, delegate);
                if (responStatus.code == 0) {
                    // The whole data object is mapped onto one HEARTBRIDGE with Gson and handed to
                    // the delegate.
                    HEARTBRIDGE drama = mGson.fromJson(dataJson.toString(), HEARTBRIDGE.class);
                    delegate.net4addHeartSuccess(drama);
                }
            }
        };
        request.url("Heart/ask_question").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }
    /**
     * 删除评论
     * @param id
     *
     * @param delegate
     */
    public void deleteComment(int id, final ICommentModelDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus errMessage) {
                HeartBridgeModel.this.callback(url, jsonObject, delegate);
                if (responStatus.code == 0) {
                    // Success carries no payload, so the comment delegate only learns that the
                    // deletion went through.
                    delegate.net4delCommentSuccess();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The comment id is the only parameter sent.
        params.put("id", id);
        request.url("news/del_comment").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }

    /**
     * 获取心灵桥梁列数据
     *
     * @param app_news_class_id
     * @param delegate
     */
    public void getBridgeList(int app_news_class_id, final IHeartBridgeModelDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus errMessage) {
                HeartBridgeModel.this.callback(url, jsonObject, delegate);
                if (responStatus.code == 0) {
                    // Clearing first means the delegate receives only this response's items, not
                    // an accumulation across calls.
                    heartList.clear();
                    JSONArray content = dataJson.optJSONArray("heart_list");
                    // If the response has no "heart_list" array, optJSONArray returns null and
                    // this loop is skipped, leaving the list empty.
                    for (int i = 0; content != null && i < content.length(); i++) {
                        JSONObject data = content.optJSONObject(i);
                        HEARTBRIDGE drama = mGson.fromJson(data.toString(), HEARTBRIDGE.class);
                        // Each question's "answer" array is read separately. Every entry that is a
                        // JSON object becomes its own HEARTBRIDGE and is appended to that
                        // question's answerList; non-object entries, for which optJSONObject
                        // returns null, are skipped. For example, two questions where the first
                        // has three answer objects yield two heartList entries, and the first gets
                        // three answers added.
                        JSONArray answers = data.optJSONArray("answer");

                        if (null != answers) {

                            for (int j = 0; j < answers.length(); j++) {

                                JSONObject answer = answers.optJSONObject(j);
                                if (answer != null) {
                                    HEARTBRIDGE _ans = mGson.fromJson(answer.toString(), HEARTBRIDGE.class);

                                    drama.answerList.add(_ans);
                                }

                            }

                        }
                        heartList.add(drama);
                    }
                    delegate.net4getHeartListSuccess(heartList);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Resetting here makes the next getMoreBridgeList call send p = 1.
        p = 0;
        params.put("p", p);
        params.put("ps", ps);
        params.put("app_news_class_id", app_news_class_id);
        request.url("Heart/heart_list").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }

//下一页

    public void getMoreBridgeList(int app_news_class_id, final IHeartBridgeModelDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus errMessage) {
                HeartBridgeModel.this.callback(url, jsonObject, delegate);
                if (responStatus.code == 0) {
                    // Parsing matches getBridgeList, so a change to the response layout needs the
                    // same edit in both methods.
                    heartList.clear();
                    JSONArray content = dataJson.optJSONArray("heart_list");
                    for (int i = 0; content != null && i < content.length(); i++) {
                        JSONObject data = content.optJSONObject(i);
                        HEARTBRIDGE drama = mGson.fromJson(data.toString(), HEARTBRIDGE.class);
                        JSONArray answers = data.optJSONArray("answer");

                        if (null != answers) {

                            for (int j = 0; j < answers.length(); j++) {

                                JSONObject answer = answers.optJSONObject(j);
                                if (answer != null) {
                                    HEARTBRIDGE _ans = mGson
                                            .fromJson(answer.toString(), HEARTBRIDGE.class);

                                    drama.answerList.add(_ans);
                                }

                            }

                        }
                        heartList.add(drama);
                    }
                    // Only the newly fetched items are passed; keeping earlier pages is left to
                    // the delegate.
                    delegate.net4getHeartListSuccess(heartList);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        // p advances when the request is built, whatever its outcome, so each call asks for the
        // next value. After getBridgeList, successive calls send 1, 2, 3; without a prior
        // getBridgeList, p starts at the field default 0 and the first call also sends 1.
        p++;
        params.put("p", p);
        params.put("ps", ps);
        params.put("app_news_class_id", app_news_class_id);
        request.url("Heart/heart_list").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }

}
