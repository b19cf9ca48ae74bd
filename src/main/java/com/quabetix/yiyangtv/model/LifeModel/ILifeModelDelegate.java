package com.quabetix.yiyangtv.model.LifeModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.LIFE;

import java.util.ArrayList;

/**
 * Also inherits the framework's ModelDelegate callbacks for error handling.
 */
public interface ILifeModelDelegate extends ModelDelegate{
	void net4getLifeListSuccess(ArrayList<LIFE> life_list);
}
