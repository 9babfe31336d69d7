/*
 * Declares an empty final class; no instance can be made outside it.
 */
package com.garnevo.skewer.connect;

public final class R$string {
  private R$string() {}
}
