/*
 * Receives UserModel's sign results: one month's parsed SIGN entries with the server's total, or a
 * sign-in's formatted time and quantity.
 */
package com.quabetix.yiyangtv.model.UserModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.SIGN;

import java.util.ArrayList;

public interface IUserSignDelegate extends ModelDelegate {

    void net4getSignListSuccess(ArrayList<SIGN> signList, int sum);

    void net4signInSuccess(String time, int quantity);
}
