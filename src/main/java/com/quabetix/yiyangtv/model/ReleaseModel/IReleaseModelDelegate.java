/*
 * Callback contract for release requests: it carries the fetched or appended release list, a
 * completed add, and the array of strings an upload returns.
 */
package com.quabetix.yiyangtv.model.ReleaseModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.RELEASE;

import java.util.ArrayList;

import org.json.JSONArray;

public interface IReleaseModelDelegate extends ModelDelegate {
    //获取发布列表
    public void net4getReleaseListSuccess(ArrayList<RELEASE> list);
    //添加发布
    public void net4addReleaseSuccess();
    //上传视频或图片
    public void net4uploadSuccess(JSONArray array);
}
