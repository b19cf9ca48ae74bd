package com.quabetix.yiyangtv.model.accountModel;

import com.belraria.framework.model.base.ModelDelegate;

/**
 * 功能：忘记密码页面的Model
 */
public interface IForgetModelDelegate extends ModelDelegate {
    /**
     * 获取验证码
     */
    void net4getForgetCodeSuccess();
    /**
     * 验证验证码是否正确。
     */
    void net4verifyForgetSuccess();
    /**
     * 提交新密码成功
     */
    void net4fillForgetPwdSuccess();
}
