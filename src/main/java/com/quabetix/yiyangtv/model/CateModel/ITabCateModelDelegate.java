/*
 * Callback through which CateModel hands over the freshly parsed category list after a successful
 * fetch.
 */
package com.quabetix.yiyangtv.model.CateModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public interface ITabCateModelDelegate extends ModelDelegate{
	public void net4getCateSuccess(ArrayList<TAB_CATE> tablist);
}
