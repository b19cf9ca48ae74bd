package com.quabetix.yiyangtv.model.LiteratureModel;

import com.belraria.framework.b.a.a_2;

/**
 * Inherits the framework's a_2 callbacks for error handling.
 */
public interface ILiteratureModelDelegate extends a_2{
	void net4releaseSuccess();
}
