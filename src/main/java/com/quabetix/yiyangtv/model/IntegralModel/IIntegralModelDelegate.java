/*
 * Callback contract through which IntegralModel reports successful credit-shop replies: confirm
 * and exchange carry no data, while the others carry parsed goods or orders.
 */
package com.quabetix.yiyangtv.model.IntegralModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.CREDIT;
import com.quabetix.yiyangtv.protocol.CREDIT_ORDER;

import java.util.ArrayList;

public interface IIntegralModelDelegate extends ModelDelegate
{
  public abstract void net4confirmSuccess();
  
  public abstract void net4exchangeSuccess();
  
  public abstract void net4getDetailSuccess(CREDIT paramCREDIT);
  
  /**
   * Receives the model's own credit_list, so the same instance grows as more pages arrive.
   */
  public abstract void net4getListSuccess(ArrayList<CREDIT> paramArrayList);
  
  public abstract void net4getOrderDetailSuccess(CREDIT_ORDER paramCREDIT_ORDER);
  
  public abstract void net4getOrderListSuccess(ArrayList<CREDIT_ORDER> paramArrayList);
}
