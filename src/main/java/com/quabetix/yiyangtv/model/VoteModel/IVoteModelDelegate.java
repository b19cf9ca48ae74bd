/*
 * Callbacks a vote screen implements to receive VoteModel's results, each called only after a
 * response whose code is 0.
 */
package com.quabetix.yiyangtv.model.VoteModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.VOTE;

import java.util.ArrayList;

/**
 * 功能：投票部分模块数据层
 */
public interface IVoteModelDelegate extends ModelDelegate {

    void net4getVoteListSuccess(ArrayList<VOTE> list);

    void net4getVoteDetailSuccess(VOTE vote);

    void net4votingSuccess();

    void net4addVoteSuccess();
}
