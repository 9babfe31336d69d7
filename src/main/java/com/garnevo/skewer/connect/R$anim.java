/*
 * Declares an empty final class whose private constructor blocks instantiation.
 */
package com.garnevo.skewer.connect;

public final class R$anim {
  private R$anim() {}
}
