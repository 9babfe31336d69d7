/*
 * Declares an empty final class; its private constructor blocks any instance.
 */
package com.garnevo.skewer.connect;

public final class R$attr {
  private R$attr() {}
}
