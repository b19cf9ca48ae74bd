/*
 * Wraps the discount endpoints: the category list, a paged shop list, shop detail and submitting a
 * discount. Each method sends a ModelCallback whose handler first passes the reply to the
 * inherited callback. It then reads the inherited responStatus and dataJson, and only when the
 * code is 0 does it parse the reply and call the matching IDiscountModelDelegate method.
 * getShopList and getMoreShopList share shop_list, pageIndex and hasNext, so getShopList must run
 * before getMoreShopList to reset the page and the list.
 */
package com.quabetix.yiyangtv.model.DiscountModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.quabetix.yiyangtv.protocol.DISCOUNT_CATE;
import com.quabetix.yiyangtv.protocol.GOODS_IMG;
import com.quabetix.yiyangtv.protocol.SHOP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountModel extends BaseModel {
	
	/**
	 * True while shop_list holds fewer shops than the reply's count, for example 10 loaded of 25;
	 * a reply without count reads as 0 and gives false.
	 */
	public boolean hasNext;
	/**
	 * pageIndex is the last page number sent: getShopList resets it to 0 and each getMoreShopList
	 * call raises it by one before sending. pageSize fixes ps at 10.
	 */
	private int pageSize=10,pageIndex;

	// 商家列表
	public ArrayList<SHOP> shop_list = new ArrayList<SHOP>();
	
	 // 优惠分类列表
    public void getCateList(final IDiscountModelDelegate delegate) {

        // A new list is built on each reply, so categories are not kept on the model; a missing or
        // empty cate_list still calls the delegate with an empty list.
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject imdata, com.belraria.framework.net.http.callback.RequestStatus errMsg) {

                // The base callback runs first with the delegate, and the code check below reads
                // the inherited responStatus afterwards; only code 0 reaches a delegate method
                // here.
                DiscountModel.this.callback(url, imdata, delegate);
                if (responStatus.code == 0) {
                    ArrayList<DISCOUNT_CATE> cate_list = new ArrayList<DISCOUNT_CATE>();

                    JSONArray array = dataJson.optJSONArray("cate_list");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            cate_list.add(DISCOUNT_CATE.fromJson(array.optJSONObject(i)));
                        }
                    }
                    
                    delegate.net4getCateSuccess(cate_list);
                }
            }
        };

        request.url("Discount/cate_list").type(JSONObject.class).method(1);
        aq.ajax(request);
    }
    
	// 更多商家列表
	public void getMoreShopList(final boolean isSearch,String search_name,int category_id,final IDiscountModelDelegate delegate){
		
		// Appends the next page to shop_list instead of replacing it, so it relies on getShopList
		// having run first with the same search or category. The delegate receives the whole
		// accumulated list, not just the new page.
		ModelCallback<JSONObject> request=new ModelCallback<JSONObject>(){
			
			@Override
			public void callback(String url, JSONObject imdata, com.belraria.framework.net.http.callback.RequestStatus errMsg) {
				DiscountModel.this.callback(url, imdata, delegate);
				
				if (responStatus.code==0) {
					
					JSONArray array1=dataJson.optJSONArray("shop_list");
					if (array1!=null&&array1.length()>0) {
						
						for (int j=0;j<array1.length();j++) {
							
							SHOP shop=SHOP.fromJson(array1.optJSONObject(j));
							shop_list.add(shop);
						}
					}
					
					// count is the server's total: with count 25, hasNext stays true after pages
					// that bring the list to 10 and 20 shops, and turns false at 25.
					int total_num=dataJson.optInt("count");
					if (shop_list.size()<total_num) {
						hasNext=true;
					}
					else {
						hasNext=false;
					}
					
					delegate.net4getShopListSuccess(shop_list);
				}
			}
		};
		
		Map<String, Object> params =new HashMap<String, Object>();
		// Pre-increment: after getShopList has sent p=0, the first call here sends p=1, then 2,
		// and so on.
		params.put("p", ++pageIndex);
		params.put("ps", pageSize);
		// When isSearch is true, search_name must not be null, because isEmpty is called on it. A
		// search with an empty name falls back to category_id, and only one of keyword or
		// category_id is ever sent.
		if (isSearch && !search_name.isEmpty()) {
			params.put("keyword", search_name);
		}
		else {
			params.put("category_id", category_id);
		}

		request.url("Discount/shop_list").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
	
	// 商家列表
	public void getShopList(final boolean isSearch,String search_name,int category_id,final IDiscountModelDelegate delegate){
		
		// Replaces shop_list with the first page, but the list is cleared only once a code-0 reply
		// arrives, so on any other code the previous shops stay.
		ModelCallback<JSONObject> request=new ModelCallback<JSONObject>(){
			
			@Override
			public void callback(String url, JSONObject imdata, com.belraria.framework.net.http.callback.RequestStatus errMsg) {
				DiscountModel.this.callback(url, imdata, delegate);
				
				if (responStatus.code==0) {
					shop_list.clear();
					JSONArray array1=dataJson.optJSONArray("shop_list");
					if (array1!=null&&array1.length()>0) {
						
						for (int j=0;j<array1.length();j++) {
							
							SHOP shop=SHOP.fromJson(array1.optJSONObject(j));
							shop_list.add(shop);
						}
					}
					
					int total_num=dataJson.optInt("count");
					if (shop_list.size()<total_num) {
						hasNext=true;
					}
					else {
						hasNext=false;
					}
					
					delegate.net4getShopListSuccess(shop_list);
				}
			}
		};
		
		Map<String, Object> params =new HashMap<String, Object>();
		// Resetting here sends p=0 and restarts the counter that getMoreShopList increments.
		pageIndex=0;
		params.put("p", pageIndex);
		params.put("ps", pageSize);
		if (isSearch && !search_name.isEmpty()) {
			params.put("keyword", search_name);
		}
		else {
			params.put("category_id", category_id);
		}

		request.url("Discount/shop_list").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}	
	
	// 商家详情
	public void getShopDetail(int dis_id,final IDiscountModelDelegate delegate){
		
		ModelCallback<JSONObject> request=new ModelCallback<JSONObject>(){
			
			@Override
			public void callback(String url, JSONObject imdata, com.belraria.framework.net.http.callback.RequestStatus errMsg) {
				DiscountModel.this.callback(url, imdata, delegate);
				
				if (responStatus.code==0) {
					// Builds the shop from the top-level data object, then fills its time,
					// discount and image lists from plain string arrays. An absent or empty array
					// leaves its list as SHOP.fromJson made it.
					SHOP shop=SHOP.fromJson(dataJson);
					JSONArray array1=dataJson.optJSONArray("operating_time");
					if (array1!=null&&array1.length()>0) {
						for (int i = 0; i < array1.length(); i++) {
							// TIME is an inner class of SHOP, so a throwaway SHOP instance is
							// created only to construct it; the same holds for DISCOUNT below.
							SHOP.TIME time =new SHOP().new TIME();
							time.time=array1.optString(i);
							shop.time_list.add(time);
						}
					}
					
					JSONArray array2=dataJson.optJSONArray("discount");
					if (array2!=null&&array2.length()>0) {
						for (int i = 0; i < array2.length(); i++) {
							SHOP.DISCOUNT discount=new SHOP().new DISCOUNT();
							discount.discount=array2.optString(i);
							shop.discount_list.add(discount);
						}
					}
					
					JSONArray array3=dataJson.optJSONArray("dis_img");
					if (array3!=null&&array3.length()>0) {
						for (int i = 0; i < array3.length(); i++) {
							GOODS_IMG img=new GOODS_IMG();
							img.img_url=array3.optString(i);
							shop.img_list.add(img);
						}
					}
					
					delegate.net4getShopDetailSuccess(shop);
				}
			}
		};
		
		Map<String, Object> params =new HashMap<String, Object>();
		params.put("dis_id", dis_id);

		request.url("Discount/shop").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
	
	
	 // 发起优惠
    public void sendDiscount(int shop_id, String dis_price, double discount, final IDiscountModelDelegate delegate) {

        // Only success is reported here; the reply body is not parsed.
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject imdata, com.belraria.framework.net.http.callback.RequestStatus errMsg) {

                DiscountModel.this.callback(url, imdata, delegate);
                if (responStatus.code == 0) {
                	delegate.net4discountSuccess();
                }
            }
        };
        Map<String, Object> params =new HashMap<String, Object>();
        // The server keys are dis_id and all_spice, filled from shop_id and dis_price
        // respectively.
        params.put("dis_id", shop_id);
        params.put("all_spice", dis_price);
        params.put("discount", discount);
        
        request.url("Discount/add_discount_list").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }
}
