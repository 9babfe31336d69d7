/*
 * An empty final class with a private constructor and no other members.
 */
package com.garnevo.skewer.connect;

public final class R$style {
  private R$style() {}
}
