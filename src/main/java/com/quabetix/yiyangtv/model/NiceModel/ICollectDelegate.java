/*
 * Callbacks a caller implements to hear that adding or removing a collect succeeded.
 */
package com.quabetix.yiyangtv.model.NiceModel;

import com.belraria.framework.model.base.ModelDelegate;

public abstract interface ICollectDelegate extends ModelDelegate {
	void net4addCollectSuccess();
	void net4DelCollectSuccess();
}
