/*
 * An empty, final, non-instantiable class with no fields or methods.
 */
package com.garnevo.skewer.backup;

/** Resource map. */
public final class R$style {
    private R$style() {}
}
