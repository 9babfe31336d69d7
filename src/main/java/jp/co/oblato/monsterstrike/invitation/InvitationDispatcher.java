/*
 * Contract to show something, either plainly or with completion and display-event callbacks.
 */
package jp.co.oblato.monsterstrike.invitation;

public interface InvitationDispatcher {
    void show();

    void showWithCallback(final Runnable callback, final InvitationDispatcher$DisplayViewCallback displayEvent);
}
