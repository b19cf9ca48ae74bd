/*
 * Callbacks that ShipAddressModel calls, one for each kind of request, only after the server
 * reports status code 0; the list and single-address calls carry parsed SHIPADDRESS data, the rest
 * carry none.
 */
package com.quabetix.yiyangtv.model.ShipAddressModel;

import com.belraria.framework.model.base.ModelDelegate;
import com.quabetix.yiyangtv.protocol.SHIPADDRESS;

import java.util.ArrayList;

public interface IShipAddressModelDelegate extends ModelDelegate {
    void net4getAddressSuccess(ArrayList<SHIPADDRESS> list);

    void net4deleteAddressSuccess();

    void net4addAddressSuccess();

    void net4updateAddressSuccess();

    void net4setDefaultAddressSuccess();

    void net4getOneAddressSuccess(SHIPADDRESS address);

}
