/*
 * Receives PrizeModel results: prize lists with the server's count, and the result of one draw.
 * win_lsit arrives null from the personal-prize queries.
 */
package com.quabetix.yiyangtv.model.PrizeModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.PRIZE;
import com.quabetix.yiyangtv.protocol.PRIZE_BUTTON;

import java.util.ArrayList;

public interface IPrizeModelDelegate extends ModelDelegate {

	public void net4getPrizeListSuccess(ArrayList<PRIZE> prize_list,
			ArrayList<PRIZE> win_lsit, int count);

	public void net4prizingSuccess(PRIZE_BUTTON prize_button);
}
