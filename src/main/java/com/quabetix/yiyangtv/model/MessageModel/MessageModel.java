/*
 * Fetches paged user messages and typed notices from the server, keeps the accumulated pages in
 * public lists, and reports results to one of four delegate interfaces. Each method builds an
 * anonymous ModelCallback, sets its path and parameters, and executes it through the inherited aq.
 * The callback runs the inherited callback first and acts only when the responStatus code is 0.
 * First-page calls reset the single page counter to 0, and their callbacks clear their list. The
 * matching getMore call increments page, appends to the list, and recomputes hasNext by comparing
 * the list size with the server's count. page and hasNext are shared by messages and notices, so
 * each getMore call must follow the first-page call of the same kind, with no other paging call in
 * between.
 */
package com.quabetix.yiyangtv.model.MessageModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.Message;
import com.quabetix.yiyangtv.protocol.NOTICE_MESSAGE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageModel extends BaseModel {
    /**
     * Sent as ps with every paged request; this class never changes it.
     */
    private int pageSize = 10;
    /**
     * Zero-based page index shared by message and notice paging. First-page calls set it to 0, and
     * getMore calls increment it before the request is sent, whatever the response.
     */
    private int page;
    /**
     * Latest notice of each category from getNoticeListAll. Each one is replaced only when its key
     * is present in the response; otherwise it keeps its older value, or null before any such
     * value.
     */
    private NOTICE_MESSAGE system_notice,my_notice,nice_notice,comments_notice,return_notice;
    /**
     * True when the last paged response's count exceeded the size of the list it filled. Message
     * and notice paging both set it; getNoticeListAll leaves it alone.
     */
    public boolean hasNext;
    /**
     * Accumulated messages: getMessageList clears the list, getMoreMessageList appends to it, and
     * the delegate receives this same object.
     */
    public ArrayList<Message> message_list = new ArrayList<>();
    /**
     * Accumulated notices: getNoticeList clears the list, getMoreNoticeList appends to it, and the
     * delegate receives this same object.
     */
    public ArrayList<NOTICE_MESSAGE> notice_message_list = new ArrayList<>();

    //获取消息列表
    public void getMessageList(final IMessageModelDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                // This call runs before the code check, since responStatus and dataJson are read
                // from inherited state right after it.
                MessageModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {
                    // The list is cleared only on success, so a failed first-page request leaves
                    // the earlier pages in place.
                    message_list.clear();
                    JSONArray message_array = dataJson.optJSONArray("message_list");
                    if (message_array != null && message_array.length() > 0) {
                        for (int i = 0; i < message_array.length(); i++) {

                            Message message = Message.fromJson(message_array.optJSONObject(i));
                            message_list.add(message);
                        }
                    }
                    // count is the server's total, and optInt gives 0 when the key is missing,
                    // which makes hasNext false. With count 25 and ps 10: page 0 gives 10 < 25, so
                    // hasNext is true; page 1 gives 20 < 25, still true; page 2 gives 25, so
                    // false.
                    int count = dataJson.optInt("count");
                    if (message_list.size() < count) {
                        hasNext = true;
                    } else {

                        hasNext = false;
                    }
                    // The delegate gets the model's own list, which later paging calls keep
                    // changing.
                    delegate.net4getMessageListSuccess(message_list);
                }
            }
        };
        HashMap<String,Object> params = new HashMap<>();
        // Resetting the shared counter makes the next getMoreMessageList ask for page 1.
        page = 0;
        params.put("p",page);
        params.put("ps",pageSize);
        request.url("index/message_list").type(JSONObject.class).params(params).method(1);
        aq.execute(request);
    }

    //获取更多列表
    public void getMoreMessageList(final IMessageModelDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                MessageModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {

                    // Nothing is cleared here: a page's items are appended after the earlier
                    // pages, so the size check below compares the running total with count.
                    JSONArray message_array = dataJson.optJSONArray("message_list");
                    if(message_array != null && message_array.length() > 0)
                    {
                        for(int i = 0 ;i<message_array.length();i++){

                            Message  message = Message.fromJson(message_array.optJSONObject(i));

                            message_list.add(message);
                        }
                    }

                    int count = dataJson.optInt("count");
                    if(message_list.size() < count)
                    {
                        hasNext = true;
                    }
                    else {
                        hasNext = false;
                    }
                    delegate.net4getMessageListSuccess(message_list);
                }

            }
        };
        HashMap<String,Object> params = new HashMap<>();
        // The counter is incremented before sending and never rolled back, so the next call asks
        // for the following page even if this request failed or returned a non-zero code.
        page ++;
        params.put("p",page);
        params.put("ps",pageSize);
        request.url("index/message_list").type(JSONObject.class).params(params).method(1);
        aq.execute(request);
    }

    //查看消息
    public void readMessage(int m_id,final IMessageModelDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                MessageModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {
                    delegate.net4readMessageSuccess();
                }

            }
        };
        HashMap<String,Object> params = new HashMap<>();
        // Sends m_id to index/message_record; the delegate hears only of success, and message_list
        // is left as it is.
        params.put("m_id",m_id);
        request.url("index/message_record").type(JSONObject.class).params(params).method(1);
        aq.execute(request);
    }


    //获取通知消息列表
    public void getNoticeList(final int type, final INoticeMsgDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                MessageModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {
                    // As with messages, the list is cleared only on a successful first-page
                    // response.
                    notice_message_list.clear();
                    JSONArray message_array = dataJson.optJSONArray("notice_list");
                    if (message_array != null && message_array.length() > 0) {
                        for (int i = 0; i < message_array.length(); i++) {

                            NOTICE_MESSAGE message = NOTICE_MESSAGE.fromJson(message_array.optJSONObject(i));
                            notice_message_list.add(message);
                        }
                    }
                    int count = dataJson.optInt("count");
                    // Sets the same hasNext that message paging uses, so the flag reflects
                    // whichever list was paged last.
                    if (notice_message_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4getNoticeMsgSuccess(notice_message_list);
                }

            }
        };
        HashMap<String,Object> params = new HashMap<>();
        // A type of -1 leaves the type parameter out entirely; any other value, 0 included, is
        // sent.
        if(type != -1)
        {
            params.put("type",type);
        }
        page = 0;
        params.put("p",page);
        params.put("ps",pageSize);
        request.url("notice/notice_list").type(JSONObject.class).params(params).method(1);
        aq.execute(request);
    }

    //获取通知消息列表
    public void getNoticeListAll(final INoticeMsgAllDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                MessageModel.this.callback(url, jo, delegate);
                if(responStatus.code == 0)
                {
                    try {
                        // Each notice is parsed with the inherited mGson only when its object is
                        // present, so a missing key leaves the field from an earlier call, or null
                        // on the first.
                        if(dataJson.optJSONObject("system_notice") != null) {
                            system_notice = mGson.fromJson(dataJson.optJSONObject("system_notice").toString(),NOTICE_MESSAGE.class);
                        }
                        // Each count defaults to 0 through optInt when its key is missing.
                        int system_count = dataJson.optInt("system_count");
                        if(dataJson.optJSONObject("nice_notice") != null) {
                            nice_notice = mGson.fromJson(dataJson.optJSONObject("nice_notice").toString(),NOTICE_MESSAGE.class );
                        }
                        int nice_count = dataJson.optInt("nice_count");
                        if(dataJson.optJSONObject("comments_notice") != null) {
                            comments_notice = mGson.fromJson( dataJson.optJSONObject("comments_notice").toString(), NOTICE_MESSAGE.class);
                        }
                        int comments_count = dataJson.optInt("comments_count");
                        if(dataJson.optJSONObject("return_notice") != null) {
                            return_notice = mGson.fromJson( dataJson.optJSONObject("return_notice").toString(), NOTICE_MESSAGE.class);
                        }
                        int return_count = dataJson.optInt("return_count");
                        if(dataJson.optJSONObject("my_notice") != null) {
                            my_notice = mGson.fromJson(dataJson.optJSONObject("my_notice").toString(), NOTICE_MESSAGE.class);
                        }
                        int my_count = dataJson.optInt("my_count");
                        // The arguments follow the interface order: system, my, nice, comments,
                        // return, each notice followed by its count.
                        delegate.net4readNoticeMsgAllSuccess(system_notice,system_count,my_notice,my_count,nice_notice,nice_count,comments_notice,comments_count,return_notice,return_count);
                    } catch (Exception e)
                    {
                        // Any exception during parsing is printed and swallowed, and then the
                        // delegate is not called at all.
                        e.printStackTrace();
                    }

                }

            }
        };
        HashMap<String,Object> params = new HashMap<>();
        // Always requests type 0 on page 0 of notice/notice_list and resets page, though this
        // callback leaves notice_message_list and hasNext untouched.
        params.put("type",0);
        page = 0;
        params.put("p",page);
        params.put("ps",pageSize);
        request.url("notice/notice_list").type(JSONObject.class).params(params).method(1);
        aq.execute(request);
    }

    public void getMoreNoticeList(final int type, final INoticeMsgDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                MessageModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {

                    // Pages are appended to the list that getNoticeList started, so hasNext below
                    // compares the running total with count.
                    JSONArray notice_array = dataJson.optJSONArray("notice_list");
                    if(notice_array != null && notice_array.length() > 0)
                    {
                        for(int i = 0 ;i<notice_array.length();i++){

                            NOTICE_MESSAGE notice_message = NOTICE_MESSAGE.fromJson(notice_array.optJSONObject(i));
                            notice_message_list.add(notice_message);
                        }
                    }

                    int count = dataJson.optInt("count");
                    if(notice_message_list.size() < count)
                    {
                        hasNext = true;
                    }
                    else {
                        hasNext = false;
                    }
                    delegate.net4getNoticeMsgSuccess(notice_message_list);
                }

            }
        };
        HashMap<String,Object> params = new HashMap<>();
        // Callers must pass the same type as the preceding getNoticeList, because pages of any
        // type are appended to one list.
        if(type != -1) {
            params.put("type", type);
        }
        // As in getMoreMessageList, the shared counter advances before sending, whatever the
        // response.
        page ++;
        params.put("p",page);
        params.put("ps",pageSize);
        request.url("notice/notice_list").type(JSONObject.class).params(params).method(1);
        aq.execute(request);
    }

    //查看通知消息
    public void lookMessage(int type, int id, final INoticeMsgDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                MessageModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {
                    delegate.net4readNoticeMsgSuccess();
                }

            }
        };
        HashMap<String,Object> params = new HashMap<>();
        params.put("type",type);
        // An id of -1 sends only type to notice/notice_read.
        if(id != -1) {
            params.put("id", id);
        }
        request.url("notice/notice_read").type(JSONObject.class).params(params).method(1);
        aq.execute(request);
    }

    //清空通知消息
    public void clearMessage(int type, final INoticeClearDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                MessageModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {
                    delegate.net4clearNoticeMsgSuccess();
                }

            }
        };
        HashMap<String,Object> params = new HashMap<>();
        // Only type is sent; a successful clear does not change notice_message_list or the cached
        // notices.
        params.put("type",type);
        request.url("notice/notice_clear").type(JSONObject.class).params(params).method(1);
        aq.execute(request);
    }


}
