/*
 * Stand-in for static-gson's annotation (not served): marks a generated type adapter.
 */
package com.github.gfx.static_gson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface StaticGsonGenerated {
}
