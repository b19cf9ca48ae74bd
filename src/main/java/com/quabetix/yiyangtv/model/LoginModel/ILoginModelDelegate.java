package com.quabetix.yiyangtv.model.LoginModel;

import com.belraria.framework.b.a.a_2;
import com.quabetix.yiyangtv.protocol.USER;

/**
 * Each login path reports through one of these; failures go through the inherited a_2 callbacks.
 */
public interface ILoginModelDelegate extends a_2{
	void LoginSucess(USER userInfo);
	void net4noRegister();
	void net4noBound();
	void loginoutSuceess();
	void net4getThirdCodeSuccess();
	void net4registerSuccess(USER userInfo);
}
