// Replacement for the outside framework's bundled ORM (com.belraria.framework is not served
// anywhere): names the SQLite table a Model class is stored in.
package com.belraria.framework.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
