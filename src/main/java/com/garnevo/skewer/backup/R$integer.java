/*
 * Holds nothing; the private constructor stops any code outside it from creating instances.
 */
package com.garnevo.skewer.backup;

/** Resource map. */
public final class R$integer {
    private R$integer() {}
}
