/*
 * Empty final class; it carries no fields, methods or nested types.
 */
package jp.co.oblato.monsterstrike.lib;

public final class R$color {
  }
