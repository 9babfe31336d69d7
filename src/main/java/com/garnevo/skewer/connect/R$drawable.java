/*
 * Declares an empty final class that its private constructor keeps uninstantiable.
 */
package com.garnevo.skewer.connect;

public final class R$drawable {
  private R$drawable() {}
}
