/*
 * Sends logistics requests through the inherited aq executor and turns each JSON response into
 * LOGISTICS objects for an ILogisticsModelDelegate. Every public method builds an anonymous
 * ModelCallback, sets its path, parameters and response type, and executes it. The callback first
 * runs the inherited callback with the response. It goes on only when the inherited responStatus
 * code is 0, and then it reads the inherited dataJson. getExpress fills the shared logistics_list.
 * The two detail methods build a new LOGISTICS from the shipping object plus its exp entries.
 * sendGoods only acknowledges.
 */
package com.quabetix.yiyangtv.model.LogisticsModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.CREDIT;
import com.quabetix.yiyangtv.protocol.EXPRESS;
import com.quabetix.yiyangtv.protocol.LOGISTICS;
import com.quabetix.yiyangtv.protocol.ORDER;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogisticsModel extends BaseModel {

    /**
     * Shared across requests: getExpress empties it before appending, and getLogisticsDetail and
     * sendGoods also empty it.
     */
    private ArrayList<LOGISTICS> logistics_list = new ArrayList<>();
    //获取物流列表
    public void getExpress(final ILogisticsModelDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                // This call must come before the code check, because responStatus and dataJson are
                // read from inherited state right after it.
                LogisticsModel.this.callback(url, jo, delegate);
                // With any non-zero code the parsing and the success method are skipped, so the
                // delegate hears nothing through net4getExpressSuccessed.
                if (responStatus.code == 0) {
                    // The list is cleared first, so each call hands the delegate only this response's entries.
                    logistics_list.clear();
                    JSONArray jLogistics = dataJson.optJSONArray("result");
                    // A response without "result" leaves the list empty.
                    for (int i = 0; jLogistics != null && i < jLogistics.length(); i ++){
                        // Elements are parsed in index order, so the list keeps the order of the
                        // response array.
                        LOGISTICS liogistics = LOGISTICS.fromJson(jLogistics.optJSONObject(i));
                        logistics_list.add(liogistics);
                    }
                    // The delegate receives the model's own list object, not a copy, so a later
                    // getExpress response, getLogisticsDetail or sendGoods call empties or refills
                    // the list the caller holds.
                    delegate.net4getExpressSuccessed(logistics_list);

                }

            }
        };
        // Requests shop/getComs with no parameters.
        request.url("shop/getComs").type(JSONObject.class).method(0);
        aq.execute(request);
    }

    //查询物流详情
    public void getLogisticsDetail(final ILogisticsModelDelegate delegate,int order_goods_id) {
        // The list is cleared when the request is issued, not when its response arrives, so a list
        // the caller holds from an earlier getExpress is emptied at once.
        logistics_list.clear();
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                LogisticsModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {
                    LOGISTICS logistics = new LOGISTICS();
                    // When dataJson is null an empty LOGISTICS is kept.
                    if(dataJson != null)
                    {   logistics = LOGISTICS.fromJson(dataJson.optJSONObject("shipping"));
                        // Each exp entry is appended in array order to the exp_list of the
                        // shipping record just parsed; a missing or empty exp array leaves that
                        // list as LOGISTICS created it.
                        JSONArray jExp = dataJson.optJSONArray("exp");
                        if(jExp != null && jExp.length() > 0)
                        {
                            for (int i = 0;i<jExp.length();i++)
                            {
                                EXPRESS one_exp = EXPRESS.fromJson(jExp.optJSONObject(i));
                                logistics.exp_list.add(one_exp);
                            }
                        }

                    }
                    // An empty ORDER is kept too when dataJson is null, since the caller reads it.
                    logistics.order = dataJson != null ? ORDER.fromJson(dataJson.optJSONObject("order")) : new ORDER();
                    // The order field is assigned on both branches before this call, whether or
                    // not dataJson was present.
                    delegate.net4getDetailSuccessed(logistics);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        // The id is boxed to an Integer and sent under order_goods_id to shop/logistics_detail.
        params.put("order_goods_id", order_goods_id);
        request.url("shop/logistics_detail").params(params).type(JSONObject.class).method(1);
        aq.execute(request);
    }



    /**
     * Sends the caller's params map as given to shop/refund_logistics; the callback passes no
     * data, only the acknowledgement when the code is 0.
     */
    public void sendGoods(final ILogisticsModelDelegate delegate,HashMap<String, Object> params ) {
        // Like getLogisticsDetail, this empties the list shared with getExpress when the request
        // is issued.
        logistics_list.clear();
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                LogisticsModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {

                    delegate.net4snedGoodsSuccessed();
                }

            }
        };

        request.url("shop/refund_logistics").params(params).type(JSONObject.class).method(0);
        aq.execute(request);
    }

    /**
     * 通过物流查询积分兑换商品信息
     * @param order_id 积分订单id
     */
    public void getIntegralLogisticsDetail(final ILogisticsModelDelegate delegate,int order_id) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, RequestStatus status) {
                LogisticsModel.this.callback(url, jo, delegate);
                if (responStatus.code == 0) {
                    // When dataJson is null an empty LOGISTICS with an empty CREDIT is kept, as
                    // in getLogisticsDetail.
                    if (dataJson == null) {
                        LOGISTICS empty = new LOGISTICS();
                        empty.credit = new CREDIT();
                        delegate.net4getDetailSuccessed(empty);
                        return;
                    }
                    // Reads the same shipping and exp layout as getLogisticsDetail, but attaches a
                    // CREDIT parsed from the goods object instead of an ORDER.
                    LOGISTICS logistics = LOGISTICS.fromJson(dataJson.optJSONObject("shipping"));
                    logistics.credit = CREDIT.fromJson(dataJson.optJSONObject("goods"));
                    JSONArray jLogistics = dataJson.optJSONArray("exp");
                    if(jLogistics != null && jLogistics.length() > 0)
                    {
                        for (int i = 0;i<jLogistics.length();i++)
                        {
                            EXPRESS one_exp = EXPRESS.fromJson(jLogistics.optJSONObject(i));
                            logistics.exp_list.add(one_exp);
                        }
                    }
                    // The result goes through net4getDetailSuccessed, the same delegate method
                    // that getLogisticsDetail uses, so a delegate serving both gets both kinds of
                    // result through one method.
                    delegate.net4getDetailSuccessed(logistics);
                }

            }
        };
        HashMap<String,Object> params = new HashMap<>();
        // Unlike getLogisticsDetail, the key is order_id and the path is cshop/logistics_detail.
        params.put("order_id",order_id);
        request.url("cshop/logistics_detail").params(params).type(JSONObject.class).method(1);
        aq.execute(request);
    }

}
