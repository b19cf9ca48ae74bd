/*
 * Lists online questionnaires page by page, loads one questionnaire in full, and submits answers.
 * The two list calls share question_list and a page counter. getQuestionList resets both, and
 * getMoreQuestionList appends the next page, so it must follow a getQuestionList call. The detail
 * call builds a QUESTION tree from three parts of the response: the "question" object, the
 * "title_list" entries with their nested "options", and the "me_option" pairs, which mark the
 * user's earlier choices as selected. Every method notifies its delegate only when
 * responStatus.code is 0.
 */
package com.quabetix.yiyangtv.model.QuestionModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.QUESTION;
import com.quabetix.yiyangtv.protocol.QUESTION_OPTION;
import com.quabetix.yiyangtv.protocol.QUESTION_TITLE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 线上问答问卷
 * 
 * 
 */
public class QuestionModel extends BaseModel {

	/**
	 * Passed to the delegate by reference, so pages appended later by getMoreQuestionList change a
	 * list the delegate already holds.
	 */
	public ArrayList<QUESTION> question_list=new ArrayList<QUESTION>();
	/**
	 * Zero-based page index. getQuestionList sets it to 0, and getMoreQuestionList increments it
	 * before each request.
	 */
	private int p;//页码
	private int ps=10;//每页数量
	/**
	 * True while fewer questionnaires are held than the server's "count".
	 */
	public boolean hasNext;//是否有下一页
	
	/**
	 * 获取问答问卷列表
	 * @param delegate 
	 * @return void
	 */
	public void getQuestionList(final IQuestionModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus e) {
				QuestionModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					// Cleared only once a successful response arrives, so the earlier list stays
					// in place until then.
					question_list.clear();
					
					JSONArray ja=dataJson.optJSONArray("question_list");
					if(ja!=null && ja.length()>0){
						for(int i=0;i<ja.length();i++){
							QUESTION question=QUESTION.fromJson(ja.optJSONObject(i));
							question_list.add(question);
						}
					}
					
					// Example: with ps=10 and a count of 15, the first page gives 10 < 15, so
					// hasNext is true. The next page brings the total to 15, so hasNext becomes
					// false.
					int count=dataJson.optInt("count");
					if(question_list.size()<count){
						hasNext=true;
					}else{
						hasNext=false;
					}
					
					delegate.net4getQuestionListSuccess(question_list);
				}
			}
		};
		Map<String, Object> vl = new HashMap<String, Object>();
		// Resetting here makes the next getMoreQuestionList request page 1.
		p=0;
		vl.put("p", p);
		vl.put("ps", ps);
		request.url("question/question_list").type(JSONObject.class).params(vl).method(1);
		aq.execute(request);

	}

	public void getMoreQuestionList(final IQuestionModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo,	RequestStatus e) {
				QuestionModel.this.callback(url, jo, delegate);
				if (QuestionModel.this.responStatus.code == 0) {
					JSONArray ja = QuestionModel.this.dataJson.optJSONArray("question_list");
					if (ja != null && ja.length() > 0) {
						for (int i = 0; i < ja.length(); ++i) {
							QUESTION question = QUESTION.fromJson(ja.optJSONObject(i));
							question_list.add(question);
						}
					}

					int count = QuestionModel.this.dataJson.optInt("count");
					if (question_list.size() < count)
						hasNext = true;
					else {
						hasNext = false;
					}
					delegate.net4getQuestionListSuccess(question_list);
				}
			}
		};
		Map<String, Object> vl = new HashMap<String, Object>();
		// p advances at send time, whether or not the response later succeeds.
		vl.put("p", ++p);
		vl.put("ps", ps);
		request.url("question/question_list").type(JSONObject.class).params(vl).method(1);
		aq.execute(request);
	}
	
	/**
	 * 获取线上问答问题详情
	 * @param questionnaire_id 线上问答问卷ID
	 * @param delegate 
	 * @return void
	 */
	public void getQuestionDetail(int questionnaire_id,final IQuestionModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus e) {
				QuestionModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {

					// The loops below add directly into question.title_list and into each title's
					// option_list.
					QUESTION question=QUESTION.fromJson(dataJson.optJSONObject("question"));
					
					QUESTION_TITLE question_title;
					QUESTION_OPTION question_option;
					
					JSONArray jan=dataJson.optJSONArray("title_list");
					if(jan!=null && jan.length()>0){
						for(int i=0;i<jan.length();i++){
							question_title=QUESTION_TITLE.fromJson(jan.optJSONObject(i));
							
							// Each title entry carries its own "options" array. Options are
							// attached to the title parsed from the same entry.
							JSONArray option=jan.optJSONObject(i).optJSONArray("options");
							if(option!=null && option.length()>0){
								for(int ii=0;ii<option.length();ii++){
									question_option=QUESTION_OPTION.fromJson(option.optJSONObject(ii));
									question_title.option_list.add(question_option);
								}
							}
							
							question.title_list.add(question_title);
						}
					}
					
					// Each me_option entry pairs a title_id with an options_id. For example,
					// {title_id:3, options_id:7} flags option 7 under title 3 only. A pair that
					// matches nothing changes nothing, and every title and option with matching
					// ids is flagged.
					JSONArray me_option=dataJson.optJSONArray("me_option");
					if(me_option!=null && me_option.length()>0){
						for(int i=0;i<me_option.length();i++){
							JSONObject jo_option=me_option.optJSONObject(i);
							int title_id=jo_option.optInt("title_id");
							int options_id=jo_option.optInt("options_id");
							for(QUESTION_TITLE title:question.title_list){
								if(title_id==title.title_id){
									for(QUESTION_OPTION option:title.option_list){
										if(options_id==option.options_id){
											option.is_select=true;
										}
									}
								}
							}
						}
						
						// Set whenever me_option is non-empty, even if no pair matched an option.
						question.is_select=true;
					}
					
					delegate.net4getQuestionDetailSuccess(question);
				}
			}
		};
		Map<String, Object> vl = new HashMap<String, Object>();
		vl.put("questionnaire_id", questionnaire_id);
		request.url("question/question").type(JSONObject.class).params(vl).method(1);
		aq.execute(request);
	}

	/**
	 * 提交答卷
	 * @param answer 答案 JSON
	 * @param questionnaire_id 线上问答问卷ID
	 * @param delegate 请求代理
	 * @return void
	 */
	public void submitQuestion(JSONObject answer,int questionnaire_id,final IQuestionModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus e) {
				QuestionModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					delegate.net4addQuestionSuccess();
				}
			}
		};
		Map<String, Object> vl = new HashMap<String, Object>();
		vl.put("questionnaire_id", questionnaire_id);
		// The answer object goes in as a single parameter next to the questionnaire id.
		vl.put("answer", answer);
		request.url("question/add").type(JSONObject.class).params(vl).method(1);
		aq.execute(request);

	}
}
