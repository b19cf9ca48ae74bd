/*
 * Single callback that MessageModel fires when a notice clear request returns code 0.
 */
package com.quabetix.yiyangtv.model.MessageModel;

import com.belraria.framework.model.base.ModelDelegate;

public interface INoticeClearDelegate extends ModelDelegate {
    void net4clearNoticeMsgSuccess();
}
