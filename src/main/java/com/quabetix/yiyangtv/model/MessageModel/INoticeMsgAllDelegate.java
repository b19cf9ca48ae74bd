/*
 * Callback through which MessageModel.getNoticeListAll returns, in one call, the latest notice and
 * its count for each of five categories; a count is 0 when absent, and a notice may be null or
 * left from an earlier response.
 */
package com.quabetix.yiyangtv.model.MessageModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.NOTICE_MESSAGE;

public interface INoticeMsgAllDelegate extends ModelDelegate {
    void net4readNoticeMsgAllSuccess(NOTICE_MESSAGE system_notice,int system_count,
                                     NOTICE_MESSAGE my_notice,int my_count,
                                     NOTICE_MESSAGE nice_notice,int nice_count,
                                     NOTICE_MESSAGE comments_notice,int comments_count,
                                     NOTICE_MESSAGE return_notice,int return_count);

}
