package com.quabetix.yiyangtv.model.LoginModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.USER;

/**
 * Each login path reports through one of these; failures go through the inherited ModelDelegate callbacks.
 */
public interface ILoginModelDelegate extends ModelDelegate{
	void LoginSucess(USER userInfo);
	void net4noRegister();
	void net4noBound();
	void loginoutSuceess();
	void net4getThirdCodeSuccess();
	void net4registerSuccess(USER userInfo);
}
