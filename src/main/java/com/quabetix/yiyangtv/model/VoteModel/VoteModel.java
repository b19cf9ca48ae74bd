/*
 * Sends the vote requests (first page, next page, detail, casting a vote, creating one) through
 * the inherited aq. Each request uses an anonymous ModelCallback that runs the inherited callback
 * first. It then acts only when responStatus.code is 0, reading dataJson and reporting to the
 * delegate. The two list calls share vote_list, pageIndex and hasNext. getVoteList restarts at
 * page 0 and replaces the list, while getMoreVoteList appends the following page, so getVoteList
 * is expected to run before it. Detail parsing builds one VOTE with its options, a vote total, the
 * chosen options marked and a voter count.
 */
package com.quabetix.yiyangtv.model.VoteModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.VOTE;
import com.quabetix.yiyangtv.protocol.VOTE_OPTION;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoteModel extends BaseModel{
    //储存返回的数据
    public ArrayList<VOTE> vote_list = new ArrayList<>();

    //分页相关
    private int pageSize = 10;
    /**
     * Zero-based page number of the last list request: getVoteList sets it to 0, getMoreVoteList
     * raises it by one per call.
     */
    private int pageIndex;
    //分页相关的，是否还有更多数据
    public boolean hasNext;

    /**
     * 获取投票列表
     * @param delegate
     */
    public void getVoteList(final IVoteModelDelegate delegate) {
        ModelCallback<JSONObject> url = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                VoteModel.this.callback(url, jo, delegate);
                if(VoteModel.this.responStatus.code == 0){
                    // The list is cleared only once a successful first page arrives, so a failed
                    // refresh leaves the earlier items in place; a fresh first page replaces
                    // everything rather than appending.
                    vote_list.clear();

                    // A missing or empty vote_list array leaves the list empty but still reaches
                    // the count check; optInt gives 0 when count is absent, which makes hasNext
                    // false.
                    JSONArray jsonArray = dataJson.optJSONArray("vote_list");
                    if(jsonArray != null && jsonArray.length()>0){

                        for(int i = 0; i< jsonArray.length();i++){

                            VOTE vote = VOTE.fromJson(jsonArray.optJSONObject(i));

                            vote_list.add(vote);
                        }
                    }
                    //取出vote_list的总数和count比较，判断后台是否还有数据，用来分页
                    int count = dataJson.optInt("count");
                    // Example: 10 votes received against a count of 25 gives hasNext true; once
                    // later pages bring the list to 25, hasNext becomes false.
                    if(vote_list.size() < count){
                        hasNext = true;
                    }else{
                        hasNext = false;
                    }

                    // The delegate receives the vote_list field itself, the same object that
                    // getMoreVoteList later appends to.
                    delegate.net4getVoteListSuccess(vote_list);
                }
            }
        };

        //请求需要带上的参数
        HashMap<String,Object> params = new HashMap<>();
        // Every refresh restarts paging here, so the next getMoreVoteList asks for p=1.
        pageIndex = 0;
        params.put("p",pageIndex);
        params.put("ps",pageSize);

        url.url("vote/vote_list").type(JSONObject.class).params(params).method(1);
        // The delegate hears back only through the callback above, and only on code 0; any other
        // code produces no delegate call.
        aq.ajax(url);
    }

    /**
     * 获取投票列表更多
     * @param delegate
     */
    public void getMoreVoteList(final IVoteModelDelegate delegate) {
        ModelCallback<JSONObject> url = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                VoteModel.this.callback(url, jo, delegate);
                if(VoteModel.this.responStatus.code == 0){

                    // Unlike the first page, nothing is cleared: this page's items go after the
                    // ones already held.
                    JSONArray jsonArray = dataJson.optJSONArray("vote_list");
                    if(jsonArray != null && jsonArray.length()>0){

                        for(int i = 0; i< jsonArray.length();i++){

                            VOTE vote = VOTE.fromJson(jsonArray.optJSONObject(i));
                            vote_list.add(vote);
                        }
                    }
                    //取出vote_list的总数和count比较，判断后台是否还有数据，用来分页
                    int count = dataJson.optInt("count");
                    // vote_list now holds every page loaded so far, so its size is the running
                    // total; for example, 20 held against a count of 20 sets hasNext false.
                    if(vote_list.size() < count){
                        hasNext = true;
                    }else{
                        hasNext = false;
                    }

                    delegate.net4getVoteListSuccess(vote_list);
                } else {
                    pageIndex--;
                }
            }
        };

        //请求需要带上的参数
        HashMap<String,Object> params = new HashMap<>();
        // The cursor advances before the request is sent. A failed request steps it back, so the
        // next call asks for the same page again.
        pageIndex++;
        params.put("p",pageIndex);
        params.put("ps",pageSize);

        url.url("vote/vote_list").type(JSONObject.class).params(params).method(1);
        aq.ajax(url);
    }

    /**
     * 功能：获取投票详情
     * @param subjectid
     */
    public void getVoteDetail(int subjectid,final IVoteModelDelegate delegate) {
        ModelCallback<JSONObject> url = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                VoteModel.this.callback(url, jo, delegate);
                if(VoteModel.this.responStatus.code==0){

                    // The vote object supplies the VOTE; the option, me_option and data arrays
                    // then add detail to that one instance.
                    VOTE vote = VOTE.fromJson(dataJson.optJSONObject("vote"));

                    JSONArray jsonArray = dataJson.optJSONArray("option");
                    if(jsonArray != null && jsonArray.length()>0){

                        for(int i = 0; i< jsonArray.length();i++){

                            VOTE_OPTION vote_option = VOTE_OPTION.fromJson(jsonArray.optJSONObject(i));
                            // Options are appended in array order, and each stat is added to
                            // sum_vote; for example, stats 3, 5 and 2 give a total of 10.
                            vote.option_list.add(vote_option);

                            //计算总投票数
                            vote.sum_vote += vote.option_list.get(i).stat;
                        }
                    }

                    // Each id in me_option marks every option whose optionid equals it as
                    // selected; ids that match no option are skipped.
                    JSONArray jsonArray2 = dataJson.optJSONArray("me_option");
                    if(jsonArray2 != null && jsonArray2.length()>0){
                        for(int i = 0; i< jsonArray2.length();i++){
                            int optionid = jsonArray2.optInt(i);
                            for (VOTE_OPTION vote_option: vote.option_list) {
                                if(optionid == vote_option.optionid){
                                    vote_option.is_select = true;
                                }
                            }
                        }
                        // is_vote is set whenever me_option is non-empty, even if none of its ids
                        // matched an option.
                        vote.is_vote = true;
                    }
                    //计算投票人数
                    JSONArray jsonArray3 = dataJson.optJSONArray("data");
                    if(jsonArray3 != null && jsonArray3.length()>0){
                        // The voter count is the number of entries in data; a missing or empty
                        // array leaves sum_vote_person unchanged.
                        vote.sum_vote_person = jsonArray3.length();
                    }

                    delegate.net4getVoteDetailSuccess(vote);
                }
            }
        };

        HashMap<String,Object> params = new HashMap<>();
        params.put("subjectid",subjectid);
        url.url("vote/vote_detail").type(JSONObject.class).params(params).method(1);
        aq.ajax(url);
    }

    /**
     * 功能：投票
     * @param params
     * @param delegate
     */
    public void voting(HashMap<String, Object> params, final IVoteModelDelegate delegate){
        ModelCallback<JSONObject> url = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                VoteModel.this.callback(url, jo, delegate);
                if(VoteModel.this.responStatus.code==0){

                    // No response data is read; success is reported with no payload.
                    delegate.net4votingSuccess();
                }
            }
        };

        // The caller's params map is sent as given; this method adds no keys of its own.
        url.url("vote/vote").type(JSONObject.class).params(params).method(1);
        aq.ajax(url);
    }

    /**
     * 功能：我要发起调查
     * @param params
     * @param delegate
     */
    public void addVote(HashMap<String, Object> params, final IVoteModelDelegate delegate){
        ModelCallback<JSONObject> url = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                VoteModel.this.callback(url, jo, delegate);
                if(VoteModel.this.responStatus.code==0){

                    delegate.net4addVoteSuccess();
                }
            }
        };

        // Same pattern as voting, against vote/add_vote: params pass through, and only code 0
        // reaches the delegate.
        url.url("vote/add_vote").type(JSONObject.class).params(params).method(1);
        aq.ajax(url);
    }
}
