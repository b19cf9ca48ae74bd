/*
 * Wraps the shop endpoints: a paged goods list, the mall home page, goods detail, and adding or
 * removing a favourite. Each method sends a ModelCallback whose handler first passes the reply to
 * the inherited callback. Only when responStatus.code is 0 does it parse dataJson and call one
 * IGoodsModelDelegate method. getGoodsList and getMoreGoodsList share goods_list, pageIndex and
 * hasNext: the first resets the page and the list, and the second appends the next page. The other
 * methods keep no model state.
 */
package com.quabetix.yiyangtv.model.GoodsModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.GOODS_CATE;
import com.quabetix.yiyangtv.protocol.GOODS_IMG;
import com.quabetix.yiyangtv.protocol.NORMS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsModel extends BaseModel {
	
	/**
	 * Ordering strings, each a field name followed by asc or desc.
	 */
	public static final String ORDER_PRICE_UP = "shop_price desc";
	public static final String ORDER_PRICE_DOWN = "shop_price asc";
	public static final String ORDER_SELLER = "goods_sales desc";
	public static final String ORDER_TIME = "listorder desc";
	
	
	/**
	 * pageIndex is the last page number sent: 0 after getGoodsList, and one more for each
	 * getMoreGoodsList call.
	 */
	private int pageSize=10,pageIndex;
	// 是否还有下一页
	public boolean hasNext;
	
	// 商品列表
	public ArrayList<GOODS> goods_list = new ArrayList<GOODS>();
	
	// 获取商品列表
    public void getGoodsList(HashMap<String, Object> params, final IGoodsModelDelegate delegate) {

        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject imdata, com.belraria.framework.net.http.callback.RequestStatus errMsg) {

                GoodsModel.this.callback(url, imdata, delegate);
                if (responStatus.code == 0) {
                	// Cleared only on code 0, so a failed refresh leaves the previous goods in
                	// place.
                	goods_list.clear();
                	JSONArray array = dataJson.optJSONArray("goods_list");
                	if (array!=null && array.length()>0) {
						for (int i=0;i<array.length();i++) {
							GOODS goods = GOODS.fromJson(array.optJSONObject(i));
							goods_list.add(goods);
						}
					}
                	// The total here is read from goods_sum, not count. For example, 30 goods at
                	// 10 per page gives hasNext true after 10 and 20, and false at 30.
                	int total_num = dataJson.optInt("goods_sum");
                	if (goods_list.size()<total_num) {
						hasNext = true;
					}
                	else {
						hasNext =false;
					}
                    delegate.net4getGoodsListSuccess(goods_list);
                }
            }
        };        
		// The caller's map is modified in place: p and ps are written into it, so passing the same
		// map to getMoreGoodsList later overwrites p with the next page.
		pageIndex = 0;
		params.put("p", pageIndex);
		params.put("ps", pageSize);
        request.url("shop/goods_list").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }
    
    // 获取更多商品列表
    public void getMoreGoodsList(HashMap<String, Object> params, final IGoodsModelDelegate delegate) {

        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject imdata, com.belraria.framework.net.http.callback.RequestStatus errMsg) {

                GoodsModel.this.callback(url, imdata, delegate);
                if (responStatus.code == 0) {
                	
                	// Appends the next page to goods_list, so the caller's other filter entries in
                	// params should match the getGoodsList call that began the list.
                	JSONArray array = dataJson.optJSONArray("goods_list");
                	if (array!=null && array.length()>0) {
						for (int i=0;i<array.length();i++) {
							GOODS goods = GOODS.fromJson(array.optJSONObject(i));
							goods_list.add(goods);
						}
					}
                	int total_num = dataJson.optInt("goods_sum");
                	if (goods_list.size()<total_num) {
						hasNext = true;
					}
                	else {
						hasNext =false;
					}
                    delegate.net4getGoodsListSuccess(goods_list);
                }
            }
        };        
		// The increment runs before sending, so the first call after getGoodsList sends p=1.
		pageIndex += 1;
		params.put("p", pageIndex);
		params.put("ps", pageSize);
        request.url("shop/goods_list").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }
    
    // 商城首页
    public void getMallHome(final IGoodsModelDelegate delegate) {

        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject imData, com.belraria.framework.net.http.callback.RequestStatus errMsg) {

                GoodsModel.this.callback(url, imData, delegate);
                if (responStatus.code == 0) {
                	ArrayList<GOODS_AD> ad_list = new ArrayList<GOODS_AD>();
                	ArrayList<GOODS_CATE> cate_list = new ArrayList<GOODS_CATE>();
                	// This local goods_list shadows the field, so the home-page goods never touch
                	// the paged list or hasNext.
                	ArrayList<GOODS> goods_list = new ArrayList<GOODS>();
                	
                	
                	JSONArray array =  dataJson.optJSONArray("cate");
                	if (array!= null && array.length()>0) {
						for (int i = 0; i < array.length(); i++) {
							// Categories use GOODS_CATE.from, while ads and goods use fromJson.
							// Any missing or empty array yields an empty list for the delegate.
							GOODS_CATE cate = GOODS_CATE.from(array.optJSONObject(i));
							cate_list.add(cate);
						}
                	}
                	JSONArray array1 =  dataJson.optJSONArray("shop_ad");
                	if (array1!= null && array1.length()>0) {
						for (int i = 0; i < array1.length(); i++) {
							GOODS_AD ad = GOODS_AD.fromJson(array1.optJSONObject(i));
							ad_list.add(ad);
						}
                	}
                	
                	JSONArray array2 =  dataJson.optJSONArray("goods_list");
                	if (array2!= null && array2.length()>0) {
						for (int i = 0; i < array2.length(); i++) {
							GOODS goods = GOODS.fromJson(array2.optJSONObject(i));
							goods_list.add(goods);
						}
                	}
                	

                    delegate.net4getMallHomeSuccess(ad_list,cate_list,goods_list);
                }
            }
        };        

        request.url("shop/shopping_mall").type(JSONObject.class).method(1);
        aq.ajax(request);
    }
    
    // 商品详情
    public void getGoodsDetails(int goods_id, final IGoodsModelDelegate delegate) {

        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject imData, com.belraria.framework.net.http.callback.RequestStatus errMsg) {

                GoodsModel.this.callback(url, imData, delegate);
                if (responStatus.code == 0) {
                	// Assumes "goods" is present; a missing "goods_img_list" or "norms" leaves its
                	// list empty.
                	GOODS goods = GOODS.fromJson(dataJson.optJSONObject("goods"));
                	
                	JSONArray array = dataJson.optJSONArray("goods_img_list");
                	// The null test sits in the loop condition, so a missing array runs zero
                	// times.
                	for (int i=0;array != null && i<array.length();i++) {
                		GOODS_IMG img = GOODS_IMG.fromJson(array.optJSONObject(i));
                		goods.goods_img_list.add(img);
					}
                	
                	JSONArray array1 = dataJson.optJSONArray("norms");
                	for (int i=0;array1 != null && i<array1.length();i++) {
                		NORMS norms = NORMS.fromJson(array1.optJSONObject(i));
                		goods.norms_list.add(norms);
					}
                	
                	// is_collect and cart_sum come from the top level of the reply, beside goods,
                	// and default to 0 when absent.
                	goods.is_collect = dataJson.optInt("is_collect");
                	int cart_sum = dataJson.optInt("cart_sum");

                    delegate.net4getGoodsDetailsSuccess(goods,cart_sum);
                }
            }
        };        
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", goods_id);
        request.url("shop/goods_details").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }
    
    // 添加收藏
    public void addCollect(int goods_id, final IGoodsModelDelegate delegate) {

        // Sends only goods_id and reports success without reading the reply body; cancelollect
        // does the same against shop/del_collect.
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject imData, com.belraria.framework.net.http.callback.RequestStatus errMsg) {

                GoodsModel.this.callback(url, imData, delegate);
                if (responStatus.code == 0) {
                	
                	delegate.net4collectSuccess();
                }
            }
        };        
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", goods_id);
        request.url("shop/add_collect").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }
    
    // 取消收藏
    public void cancelollect(int goods_id, final IGoodsModelDelegate delegate) {

        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject imData, com.belraria.framework.net.http.callback.RequestStatus errMsg) {

                GoodsModel.this.callback(url, imData, delegate);
                if (responStatus.code == 0) {
                	
                	delegate.net4cancelCollectSuccess();
                }
            }
        };        
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", goods_id);
        request.url("shop/del_collect").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);
    }
    
    
}
