package com.quabetix.yiyangtv.model.GameModel;

import com.belraria.framework.core.model.BaseDelegate;
import com.quabetix.yiyangtv.protocol.GAME;

import java.util.ArrayList;

/**
 * Called with the shared game_list after the first page or after each additional page.
 */
public interface IGameModelDelegate extends BaseDelegate {

	// 成功返回游戏列表
	public void net4getGameListSuccess(ArrayList<GAME> gameList);
}
