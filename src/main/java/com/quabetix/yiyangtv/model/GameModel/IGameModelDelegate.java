/*
 * The callback GameModel invokes after a code-0 list reply, passing its shared game_list for both
 * the first page and appended pages.
 */
package com.quabetix.yiyangtv.model.GameModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.GAME;

import java.util.ArrayList;

public interface IGameModelDelegate extends ModelDelegate {

	// 成功返回游戏列表
	public void net4getGameListSuccess(ArrayList<GAME> gameList);
}
