/*
 * Empty, non-instantiable class with only a private constructor.
 */
package com.garnevo.skewer.account;

public final class R$bool {
    private R$bool() {
    }
}
