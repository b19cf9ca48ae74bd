// Replacement for the outside framework's model request callback (com.belraria.framework is not
// served anywhere): what every model builds, configures and hands to BaseModel.aq.
package com.belraria.framework.model.base;

import com.belraria.framework.network.ajax.callback.BaseAjaxCallback;

public class ModelCallback<T> extends BaseAjaxCallback<T> {
}
