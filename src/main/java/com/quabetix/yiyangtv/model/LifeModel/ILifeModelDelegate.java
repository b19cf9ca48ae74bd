package com.quabetix.yiyangtv.model.LifeModel;

import com.belraria.framework.b.a.a_2;
import com.quabetix.yiyangtv.protocol.LIFE;

import java.util.ArrayList;

/**
 * Also inherits the framework's a_2 callbacks for error handling.
 */
public interface ILifeModelDelegate extends a_2{
	void net4getLifeListSuccess(ArrayList<LIFE> life_list);
}
