// Replacement for the outside framework's shared-model registry (com.belraria.framework is not served
// anywhere): one instance per model class, built with its no-argument constructor on first request.
package com.belraria.framework.core.model;

import com.belraria.framework.model.base.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class ModelFactory {
    private static final Map<Class<?>, BaseModel> MODELS = new HashMap<>();

    public static synchronized <T extends BaseModel> T getInstance(Class<T> modelClass) {
        BaseModel model = MODELS.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot build " + modelClass.getName(), e);
            }
            MODELS.put(modelClass, model);
        }
        return modelClass.cast(model);
    }
}
