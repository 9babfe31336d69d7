/*
 * Stand-in for static-gson's annotation (not served): marks a class whose Gson type adapter is
 * generated as <Type>_StaticGsonTypeAdapter; XflagGson looks that adapter up at run time.
 */
package com.github.gfx.static_gson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonSerializable {
}
