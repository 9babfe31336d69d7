/*
 * An empty final class; the private constructor stops anyone creating one.
 */
package com.garnevo.skewer.connect;

public final class R$id {
  private R$id() {}
}
