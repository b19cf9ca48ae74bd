/*
 * Callback contract for integral list results: IntegralModel hands over its accumulated record
 * list and the app_integral value.
 */
package com.quabetix.yiyangtv.model.IntegralModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.INTEGRAL;

import java.util.ArrayList;

public interface IIntegralDelegate extends ModelDelegate
{
  public abstract void net4getIntegralListSuccess(ArrayList<INTEGRAL> paramArrayList, int paramInt);
}
