/*
 * An empty final class that its private constructor keeps from being instantiated.
 */
package com.garnevo.skewer.connect;

public final class R$layout {
  private R$layout() {}
}
