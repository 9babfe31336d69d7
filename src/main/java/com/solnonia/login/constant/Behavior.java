/*
 * Interface whose only member redeclares Object's toString.
 */
package com.solnonia.login.constant;

public interface Behavior {

        @Override
        String toString();

}
