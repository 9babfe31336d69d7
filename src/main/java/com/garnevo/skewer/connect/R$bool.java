/*
 * An empty final class that cannot be instantiated, given its private constructor.
 */
package com.garnevo.skewer.connect;

public final class R$bool {
  private R$bool() {}
}
