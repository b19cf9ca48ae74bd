/*
 * Receives QuestionModel results: the accumulated questionnaire list, one questionnaire with its
 * titles, options and the user's earlier choices, and confirmation that a submission succeeded.
 */
package com.quabetix.yiyangtv.model.QuestionModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.QUESTION;

import java.util.ArrayList;

public interface IQuestionModelDelegate extends ModelDelegate {

	public void net4getQuestionListSuccess(ArrayList<QUESTION> question_list);

	public void net4getQuestionDetailSuccess(QUESTION question);

	public void net4addQuestionSuccess();
}
