/*
 * Empty holder class; its private constructor prevents any instance being created.
 */
package com.garnevo.skewer;

public final class R$style {
    private R$style() {
    }
}
