/*
 * Declares an empty final class whose only constructor is private.
 */
package com.garnevo.skewer.connect;

public final class R$integer {
  private R$integer() {}
}
