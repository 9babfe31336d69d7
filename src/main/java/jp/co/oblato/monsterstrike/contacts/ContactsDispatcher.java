/*
 * Contract for starting and stopping a check and reading its state.
 */
package jp.co.oblato.monsterstrike.contacts;

public interface ContactsDispatcher {
    void startCheck();
    void stopCheck();
    ContactsDispatcher$CheckState getCheckState();

}
