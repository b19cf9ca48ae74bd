package com.quabetix.yiyangtv.model.IntegralModel;

import com.belraria.framework.model.base.ResponseDelegate;
import com.quabetix.yiyangtv.protocol.INTEGRAL;

import java.util.ArrayList;

/**
 * Receives the paged integral list, together with the app_integral value from the same response as
 * the int argument.
 */
public interface IIntegralDelegate extends ResponseDelegate
{
  public abstract void net4getIntegralListSuccess(ArrayList<INTEGRAL> paramArrayList, int paramInt);
}
