package com.quabetix.yiyangtv.model.accountModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.USER;

/**
 * 功能：注册部分数据处理
 */
public interface IRegisterModelDelegate extends ModelDelegate {
    /**
     * 获取验证码
     */
    void net4getRegisterCodeSuccess();
    /**
     * 验证验证码是否正确。
     */
    void net4verifyRegisterCodeSuccess();
    /**
     * 完成密码填写
     */
    void net4fillRegisterPwdSuccess(USER user);
}
