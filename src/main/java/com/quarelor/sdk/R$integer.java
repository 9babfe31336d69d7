/*
 * Final class whose private constructor blocks instances; it declares no members.
 */
package com.quarelor.sdk;

public final class R$integer {
    private R$integer() {
    }
}
