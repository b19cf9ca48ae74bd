package com.quabetix.yiyangtv.model.LiteratureModel;

import com.belraria.framework.model.base.ModelDelegate;

/**
 * Inherits the framework's ModelDelegate callbacks for error handling.
 */
public interface ILiteratureModelDelegate extends ModelDelegate{
	void net4releaseSuccess();
}
