/*
 * Callback pair invoked when a display starts and again when it ends.
 */
package jp.co.oblato.monsterstrike.invitation;

public interface InvitationDispatcher$DisplayViewCallback {

    public void onDisplayStart();

    public void onDisplayEnd();
}
