/*
 * Empty class that declares no fields, constants or methods.
 */
package com.lorrivia.xgen.core.drm.licensing;

public class Constants {

}
