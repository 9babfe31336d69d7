/*
 * Declares an empty final class; the private constructor prevents creating instances.
 */
package com.garnevo.skewer.connect;

public final class R$color {
  private R$color() {}
}
