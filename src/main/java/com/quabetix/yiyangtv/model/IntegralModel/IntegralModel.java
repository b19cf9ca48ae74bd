/*
 * Wraps the credit-shop and integral-history web endpoints. Each public method builds a parameter
 * map and sends one JSON request through aq. Its callback parses the reply into protocol objects
 * and notifies the delegate only when responStatus.code is 0. Three list caches (goods, integral
 * records, orders) are each filled by a first-page method that clears and reloads, and by a
 * getMore method that appends the next page. All three share pageIndex and hasNext, so paging
 * state reflects whichever list was requested last.
 */
package com.quabetix.yiyangtv.model.IntegralModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.CREDIT;
import com.quabetix.yiyangtv.protocol.CREDIT_ORDER;
import com.quabetix.yiyangtv.protocol.GOODS_IMG;
import com.quabetix.yiyangtv.protocol.INTEGRAL;
import com.quabetix.yiyangtv.protocol.LOGISTICS;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralModel extends BaseModel
{
  /**
   * Goods list, cleared by getGoodsList and extended by getMoreGoodsList; the same instance is
   * handed to the delegate each time, so a held reference sees later pages.
   */
  public ArrayList<CREDIT> credit_list = new ArrayList<CREDIT>();
  public ArrayList<INTEGRAL> integral_list = new ArrayList<INTEGRAL>();
  /**
   * Set after every successful list reply: true while the cached list holds fewer items than the
   * server's total, e.g. 10 goods against goods_sum 25; a missing total reads as 0 and yields
   * false.
   */
  public boolean hasNext;
  /**
   * One page counter shared by goods, integral and order paging; the first-page methods reset it
   * to 0 and each getMore method advances it by one when the request is sent, before any reply.
   */
  private int pageIndex;
  public ArrayList<CREDIT_ORDER> order_list = new ArrayList<CREDIT_ORDER>();
  /**
   * Page size sent as ps with every list request.
   */
  private int ps = 10;
  
  /**
   * Posts order_id to cshop/confirm_order; the delegate hears only of success, and the reply body
   * is not read.
   */
  public void confirmOrder(int order_id, final IIntegralModelDelegate delegate) {
	  ModelCallback    request  =   new  ModelCallback<JSONObject>() {
	     
	      @Override
	      public  void  callback(String url, JSONObject jo, RequestStatus status) {
	              // The inherited callback receives the raw reply first; responStatus is checked
	              // only after it returns, the same order every callback here follows.
	              IntegralModel.this.callback(url, jo, delegate);
	             if(responStatus.code==0){
	            	 delegate.net4confirmSuccess();
	             }
	          
	      }
	  };
	  HashMap params = new HashMap();
	  params.put("order_id", order_id);
	  request.url("cshop/confirm_order").type(JSONObject.class).params(params).method(1);
	  aq.ajax(request);
  }
  
  
  /**
   * Posts the goods id under the key credits_id together with address_id; success carries no data
   * to the delegate.
   */
  public void exchangeGoods(int credit_id, int address_id, final IIntegralModelDelegate delegate) {
	  ModelCallback    request  =   new  ModelCallback<JSONObject>() {
	     
	      @Override
	      public  void  callback(String url, JSONObject jo, RequestStatus status) {
	              IntegralModel.this.callback(url, jo, delegate);
	             if(responStatus.code==0){
	            	 delegate.net4exchangeSuccess();
	             }
	          
	      }
	  };
	  HashMap params = new HashMap();
	  params.put("credits_id", credit_id);
	  params.put("address_id", address_id);
	  request.url("cshop/exchange").type(JSONObject.class).params(params).method(1);
	  aq.ajax(request);
  }
  
  /**
   * Loads one goods item by credits_id and builds a CREDIT from the reply's data object.
   */
  public void getGoodsDetail(int id, final IIntegralModelDelegate delegate) {
	  ModelCallback    request  =   new  ModelCallback<JSONObject>() {
	     
	      @Override
	      public  void  callback(String url, JSONObject jo, RequestStatus status) {
	              IntegralModel.this.callback(url, jo, delegate);
	             if(responStatus.code==0){
	            	 CREDIT mCREDIT = CREDIT.fromJson(dataJson);
	            	 // Each string in image_url becomes a GOODS_IMG appended to goods_img_list; an
	            	 // absent or empty array leaves the list as fromJson built it.
	            	 JSONArray jo_array = dataJson.optJSONArray("image_url");
	            	 if(jo_array!=null&&jo_array.length()>0){
	            		 for(int i=0;i<jo_array.length();i++){
	            			 GOODS_IMG mgoodimg = new GOODS_IMG();
	            			 mgoodimg.img_url = jo_array.optString(i);
	            			 mCREDIT.goods_img_list.add(mgoodimg);
	            		 }
	            	 }
	             delegate.net4getDetailSuccess(mCREDIT);
	             }
	          
	      }
	  };
	  HashMap params = new HashMap();
	  params.put("credits_id", id);
	  request.url("cshop/goods_details").type(JSONObject.class).params(params).method(1);
	  aq.ajax(request);
  }
  
	/**
	 * Loads page 0 of the goods list, replacing credit_list rather than appending to it.
	 */
	public void getGoodsList(final IIntegralModelDelegate delegate){
		ModelCallback    request  =   new  ModelCallback<JSONObject>() {

            @Override
            public  void  callback(String url, JSONObject jo, RequestStatus status) {
                    IntegralModel.this.callback(url, jo, delegate);
                   if(responStatus.code==0){
                	   // Cleared only once a successful reply arrives, so a refresh that does not
                	   // succeed leaves the previous items in place.
                	   credit_list.clear();
                       JSONArray jo_array = dataJson.optJSONArray("goods_list");
               		    if(jo_array!=null&&jo_array.length()>0){
               	    	  for(int i=0;i<jo_array.length();i++){
               	    		CREDIT mCREDIT = CREDIT.fromJson(jo_array.optJSONObject(i));
               	    		credit_list.add(mCREDIT);
               	    	  }
                   	}
               		    // goods_sum is the server's total; with ps 10 and goods_sum 25 the first
               		    // page gives 10 < 25, so hasNext is true, and after the third page 25 < 25
               		    // fails and hasNext becomes false.
               		    int goods_sum = dataJson.optInt("goods_sum");
                   		if(credit_list.size() < goods_sum){
                   			hasNext = true;
                   		}else{
                   			hasNext = false;
                   		}
                   	delegate.net4getListSuccess(credit_list);
                   }
                
            }
        };
      HashMap params = new HashMap();
      // Resetting here means a following getMoreGoodsList asks for page 1.
      pageIndex = 0;
      params.put("p", pageIndex);
      params.put("ps", ps);
      request.url("cshop/goods_list").type(JSONObject.class).params(params).method(1);
      aq.ajax(request);
	}

	/**
	 * Same pattern as getGoodsList for integral records from user/integral_list, with count as the
	 * server total that drives hasNext.
	 */
	public void getIntegralList(final IIntegralDelegate delegate){
		ModelCallback    request  =   new  ModelCallback<JSONObject>() {

            @Override
            public  void  callback(String url, JSONObject jo, RequestStatus status) {
                    IntegralModel.this.callback(url, jo, delegate);
                   if(responStatus.code==0){
                	   integral_list.clear();
                       JSONArray jo_array = dataJson.optJSONArray("integral_list");
               		    if(jo_array!=null&&jo_array.length()>0){
               	    	  for(int i=0;i<jo_array.length();i++){
               	    		INTEGRAL mCREDIT = INTEGRAL.fromJson(jo_array.optJSONObject(i));
               	    		integral_list.add(mCREDIT);
               	    	  }
                   	}
               		    // app_integral is not stored on the model; it is passed straight to the
               		    // delegate alongside the list.
               		    int app_integral = dataJson.optInt("app_integral");
               		    int count = dataJson.optInt("count");
                   		if(integral_list.size() < count){
                   			hasNext = true;
                   		}else{
                   			hasNext = false;
                   		}
                   	delegate.net4getIntegralListSuccess(integral_list,app_integral);
                   }
                
            }
        };
      HashMap params = new HashMap();
      pageIndex = 0;
      params.put("p", pageIndex);
      params.put("ps", ps);
      request.url("user/integral_list").type(JSONObject.class).params(params).method(1);
      aq.ajax(request);
	}
	
	/**
	 * Requests the next goods page and appends it to credit_list; call getGoodsList first, since
	 * pageIndex may have last been set by another list.
	 */
	public void getMoreGoodsList(final IIntegralModelDelegate delegate){
		ModelCallback    request  =   new  ModelCallback<JSONObject>() {

            @Override
            public  void  callback(String url, JSONObject jo, RequestStatus status) {
                    IntegralModel.this.callback(url, jo, delegate);
                    if(responStatus.code==0){
                    	JSONArray jo_array = dataJson.optJSONArray("goods_list");
                 	    if(jo_array!=null&&jo_array.length()>0){
                 	    	for(int i=0;i<jo_array.length();i++){
                 	    		CREDIT mCREDIT = CREDIT.fromJson(jo_array.optJSONObject(i));
                 	    		// Appended as received, with no duplicate check; hasNext then
                 	    		// compares the accumulated size, not this page's size, with
                 	    		// goods_sum.
                 	    		credit_list.add(mCREDIT);
                 	    	}
                     	}
                        int goods_sum = dataJson.optInt("goods_sum");
                    	if(credit_list.size() < goods_sum){
                    			hasNext = true;
                    	}else{
                    			hasNext = false;
                    	}
                	delegate.net4getListSuccess(credit_list);
                    }
            }
        };
      HashMap params = new HashMap();
      // Advanced before sending, whatever the reply; with pageIndex at 0 after getGoodsList this
      // asks for page 1.
      pageIndex ++;
      params.put("p", pageIndex);
      params.put("ps", ps);
      request.url("cshop/goods_list").type(JSONObject.class).params(params).method(1);
      aq.ajax(request);
	}
	
	/**
	 * Appends the next page of integral records; as with goods, pageIndex must come from
	 * getIntegralList for the page number to match this list.
	 */
	public void getMoreIntegralList(final IIntegralDelegate delegate){
		ModelCallback    request  =   new  ModelCallback<JSONObject>() {

            @Override
            public  void  callback(String url, JSONObject jo, RequestStatus status) {
                    IntegralModel.this.callback(url, jo, delegate);
                    if(responStatus.code==0){
                    	JSONArray jo_array = dataJson.optJSONArray("integral_list");
                 	    if(jo_array!=null&&jo_array.length()>0){
                 	    	for(int i=0;i<jo_array.length();i++){
                 	    		INTEGRAL mCREDIT = INTEGRAL.fromJson(jo_array.optJSONObject(i));
                 	    		integral_list.add(mCREDIT);
                 	    	}
                     	}
                        int app_integral = dataJson.optInt("app_integral");
	           		    int count = dataJson.optInt("count");
                    	if(integral_list.size() < count){
                    			hasNext = true;
                    	}else{
                    			hasNext = false;
                    	}
                	// The delegate receives the whole accumulated integral_list, not only the
                	// newly fetched page.
                	delegate.net4getIntegralListSuccess(integral_list,app_integral);
                    }
            }
        };
      HashMap params = new HashMap();
      pageIndex ++;
      params.put("p", pageIndex);
      params.put("ps", ps);
      request.url("user/integral_list").type(JSONObject.class).params(params).method(1);
      aq.ajax(request);
	}
  	/**
  	 * Appends the next page of orders from cshop/order_list, comparing the accumulated order_list
  	 * size with count to set hasNext.
  	 */
  	public void getMoreOrderList(final IIntegralModelDelegate delegate){
		ModelCallback    request  =   new  ModelCallback<JSONObject>() {

            @Override
            public  void  callback(String url, JSONObject jo, RequestStatus status) {
                    IntegralModel.this.callback(url, jo, delegate);
                    if(responStatus.code==0){
                    	JSONArray jo_array = dataJson.optJSONArray("order_list");
                 	    if(jo_array!=null&&jo_array.length()>0){
                 	    	for(int i=0;i<jo_array.length();i++){
                 	    		CREDIT_ORDER mCREDIT_ORDER = CREDIT_ORDER.fromJson(jo_array.optJSONObject(i));
                 	    		order_list.add(mCREDIT_ORDER);
                 	    	}
                     	}
	           		    int count = dataJson.optInt("count");
                    	if(order_list.size() < count){
                    			hasNext = true;
                    	}else{
                    			hasNext = false;
                    	}
                	delegate.net4getOrderListSuccess(order_list);
                    }
            }
        };
      HashMap params = new HashMap();
      pageIndex ++;
      params.put("p", pageIndex);
      params.put("ps", ps);
      request.url("cshop/order_list").type(JSONObject.class).params(params).method(1);
      aq.ajax(request);
	}
	
	/**
	 * Fetches one order by order_id and assembles a CREDIT_ORDER from separate objects in the
	 * reply.
	 */
	public void getOrderDetailList(int order_id,final IIntegralModelDelegate delegate){
		  ModelCallback    request  =   new  ModelCallback<JSONObject>() {
		     
		      @Override
		      public  void  callback(String url, JSONObject jo, RequestStatus status) {
		              IntegralModel.this.callback(url, jo, delegate);
		             if(responStatus.code==0){
		            	 CREDIT_ORDER mCREDIT_ORDER = CREDIT_ORDER.fromJson(dataJson.optJSONObject("order"));
		            	 mCREDIT_ORDER.goods = CREDIT.fromJson(dataJson.optJSONObject("goods"));
		            	 // The shipping address is read from the same order object as the order
		            	 // itself, while logistics comes from shipping and goods from goods.
		            	 mCREDIT_ORDER.shipaddress = SHIPADDRESS.fromJson(dataJson.optJSONObject("order"));
		            	 mCREDIT_ORDER.logistics = LOGISTICS.fromJson(dataJson.optJSONObject("shipping"));
		             delegate.net4getOrderDetailSuccess(mCREDIT_ORDER);
		             }
		          
		      }
		  };
		  HashMap params = new HashMap();
		  params.put("order_id", order_id);
		  request.url("cshop/order_detail").type(JSONObject.class).params(params).method(1);
		  aq.ajax(request);	
	}
	
	/**
	 * Loads page 0 of orders into a cleared order_list and reports the list, with hasNext set from
	 * count.
	 */
	public void getOrderList(final IIntegralModelDelegate delegate){
		ModelCallback    request  =   new  ModelCallback<JSONObject>() {

            @Override
            public  void  callback(String url, JSONObject jo, RequestStatus status) {
                    IntegralModel.this.callback(url, jo, delegate);
                   if(responStatus.code==0){
                	   order_list.clear();
                       JSONArray jo_array = dataJson.optJSONArray("order_list");
               		    if(jo_array!=null&&jo_array.length()>0){
               	    	  for(int i=0;i<jo_array.length();i++){
               	    		CREDIT_ORDER mCREDIT_ORDER = CREDIT_ORDER.fromJson(jo_array.optJSONObject(i));
               	    		order_list.add(mCREDIT_ORDER);
               	    	  }
                   	}
               		    int count = dataJson.optInt("count");
                   		if(order_list.size() < count){
                   			hasNext = true;
                   		}else{
                   			hasNext = false;
                   		}
                   	delegate.net4getOrderListSuccess(order_list);
                   }
                
            }
        };
      HashMap params = new HashMap();
      // Reset so the next getMoreOrderList requests page 1.
      pageIndex = 0;
      params.put("p", pageIndex);
      params.put("ps", ps);
      request.url("cshop/order_list").type(JSONObject.class).params(params).method(1);
      aq.ajax(request);
	}
}
