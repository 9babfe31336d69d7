/*
 * States of a contacts check; getValue gives the ints 0, 1 and 2 for CHEKING, ON and OFF.
 */
package jp.co.oblato.monsterstrike.contacts;

public enum ContactsDispatcher$CheckState {
        CHEKING(0), ON(1), OFF(2);

        private final int value;

        private ContactsDispatcher$CheckState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
