/*
 * Success callbacks for adding a nice, which receives the parsed ADD_NICE result, and for deleting
 * one.
 */
package com.quabetix.yiyangtv.model.NiceModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.ADD_NICE;

public abstract interface INiceModelDelegate extends ModelDelegate {
   void net4addNiceSuccess(ADD_NICE paramADD_NICE);
   void net4DelNiceSuccess();
}
