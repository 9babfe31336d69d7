package com.lorrivia.xgen.core.drm.licensing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * Defines an action based dialog.
 */
public class ActionDialog {

    public static final String TAG = "ActionDialog";


    /**
     * Raw parts of this action.
     */
    private final String title;
	private final String message;
	private final ActionDialog$ActionButton posActionButton;
	private final ActionDialog$ActionButton negActionButton;
	private final ActionDialog$ActionButton neuActionButton;


    /**
     * Creates a new action dialog and initializes the
     * shouldShowNotification with true (yes).
     *
     * @param title The dialog title
     * @param message The dialog message
     * @param posActionButton The positive action button
     */
    public ActionDialog(String title, String message, ActionDialog$ActionButton posActionButton) {
        // Negative and neutral buttons are null.
        this(title, message, posActionButton, null, null);
    }

    /**
     * Creates a new action dialog and initializes the
     * shouldShowNotification with true (yes).
     *
     * @param title The dialog title
     * @param message The dialog message
     * @param posActionButton The positive action button
     * @param negActionButton The negative action button
     */
    public ActionDialog(String title, String message, ActionDialog$ActionButton posActionButton, ActionDialog$ActionButton negActionButton) {

        // The neutral button is null.
        this(title, message, posActionButton, negActionButton, null);

    }

    /**
     * Creates a new action dialog and initializes the
     * shouldShowNotification with true (yes).
     *
     * @param title The dialog title
     * @param message The dialog message
     * @param posActionButton The positive action button
     * @param negActionButton The negative action button
     * @param neuActionButton The neutral action button
     */
    public ActionDialog(String title, String message, ActionDialog$ActionButton posActionButton, ActionDialog$ActionButton negActionButton, ActionDialog$ActionButton neuActionButton) {

        this.title = title;
        this.message = message;
        // Every constructor starts with shouldShowNotification true; the factory may overwrite it
        // afterwards.
        this.shouldShowNotification = true;

        this.posActionButton = posActionButton;
        this.negActionButton = negActionButton;
        this.neuActionButton = neuActionButton;

    }


    /**
     * Defaults to true (yes).
     */
    private boolean shouldShowNotification;


    public void setShouldShowNotification(boolean shouldShowNotification) {
        this.shouldShowNotification = shouldShowNotification;
    }


    public boolean getShouldShowNotification() {
        return shouldShowNotification;
    }


    public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public ActionDialog$ActionButton getPosActionButton() {
		return posActionButton;
	}

	public ActionDialog$ActionButton getNegActionButton() {
		return negActionButton;
	}

	public ActionDialog$ActionButton getNeuActionButton() {
		return neuActionButton;
	}

    /**
     * Builds an action button instance from the provided string.
     */
    public static ActionDialog$ActionButton buildActionButton(String actionButton) {
		try {

			JSONObject jsonObj = new JSONObject(actionButton);
			String label = null;
			String action = null;

			if (jsonObj.has("label"))
				label = jsonObj.getString("label");

			if (jsonObj.has("action"))
				action = jsonObj.getString("action");

			if (label != null || action != null)
				return new ActionDialog$ActionButton(label, action);

		} catch (Exception e) {
			Logger.printStackTrace(e);
			Logger.error(TAG + ": Exception: " + e);
		}

		return null;
	}

    /**
     * Returns the JSON string representation of this object.
     */
    private String toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();

		if (title != null)
			jsonObject.put("title", title);

		if (message != null)
			jsonObject.put("message", message);

		if (posActionButton != null)
			jsonObject.put("posActionButton", posActionButton.toString());

		if (negActionButton != null)
			jsonObject.put("negActionButton", negActionButton.toString());

		if (neuActionButton != null)
			jsonObject.put("neuActionButton", neuActionButton.toString());


		// Always written, unlike the optional fields, which are left out when null.
		jsonObject.put("shouldShowNotification", shouldShowNotification);

		return jsonObject.toString();
	}

	@Override
	public String toString() {
		try {
			return toJson();
		} catch (JSONException e) {
			Logger.printStackTrace(e);
			return super.toString();
		}
	}

}
