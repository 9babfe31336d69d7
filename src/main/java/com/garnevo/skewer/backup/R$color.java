/*
 * An empty holder with no members; its private constructor prevents instances.
 */
package com.garnevo.skewer.backup;

/** Resource map. */
public final class R$color {
    private R$color() {}
}
