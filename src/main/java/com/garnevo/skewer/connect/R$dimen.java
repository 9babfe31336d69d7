/*
 * An empty final class whose private constructor rules out any instance.
 */
package com.garnevo.skewer.connect;

public final class R$dimen {
  private R$dimen() {}
}
