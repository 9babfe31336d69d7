/*
 * Builds ActionDialog instances, either parsed from a JSON response or assembled for fixed error
 * cases. createActionDialog reads the keys that ActionDialog.toJson writes and hands each button
 * string to ActionDialog.buildActionButton. The other factories fill title, message and labels
 * from AssetsHelper, whose lookups return null for a missing key. A button with a null action
 * carries only a label.
 */
package com.lorrivia.xgen.core.drm.licensing;

import android.content.Context;

import org.json.JSONObject;

public class ActionDialog$Factory {

        /**
         * Null input and any parse failure both return null, including a shouldShowNotification
         * that is not a boolean. Missing keys leave fields null, so callers must check the dialog
         * and each of its parts.
         */
        public static ActionDialog createActionDialog(String rawResponse) {
            if( rawResponse == null ) {
                Logger.error(ActionDialog.TAG + ": buildResponseDialog: String IS NULL");
                return null;
            }
            try {


                JSONObject responseJson = new JSONObject(rawResponse);

                String title = null;
                String message = null;

                ActionDialog$ActionButton posActionButton = null;
                ActionDialog$ActionButton negActionButton = null;
                ActionDialog$ActionButton neuActionButton = null;

                // Starts true, as the constructors set it, so the flag changes only when the key
                // is present.
                boolean shouldShowNotification = true;

                if (responseJson.has("title"))
                    title = responseJson.getString("title");

                if (responseJson.has("message"))
                    message = responseJson.getString("message");

                // A button is held as a nested JSON string, the form toJson writes, and parsed on
                // its own. A bad string or one with neither label nor action yields a null button
                // without failing the dialog.
                if (responseJson.has("posActionButton"))
                {
                    posActionButton = ActionDialog.buildActionButton(responseJson.getString("posActionButton"));
                }

                if (responseJson.has("negActionButton"))
                {
                    negActionButton = ActionDialog.buildActionButton(responseJson.getString("negActionButton"));
                }

                if (responseJson.has("neuActionButton"))
                {
                    neuActionButton = ActionDialog.buildActionButton(responseJson.getString("neuActionButton"));
                }

                if (responseJson.has("shouldShowNotification"))
                    shouldShowNotification = responseJson.getBoolean("shouldShowNotification");


                ActionDialog d = new ActionDialog(title, message, posActionButton, negActionButton, neuActionButton);
                d.setShouldShowNotification(shouldShowNotification);

                return d;

            } catch (Exception e) {
                Logger.error(ActionDialog.TAG + ": buildResponseDialog: Exception: " + e);
                Logger.printStackTrace(e);
            }
            return null;
        }


        /**
         * Uses fixed English text rather than AssetsHelper, so it can be shown when the strings
         * file cannot be opened; its Exit button has no action.
         */
        public static ActionDialog createAssetsNotFoundActionDialog() {
            ActionDialog$ActionButton btn = new ActionDialog$ActionButton("Exit", null);
            return new ActionDialog("Application Error", "Failed to load or find assets files.", btn);
        }

        public static ActionDialog createServiceConnectionErrorActionDialog(final Context context) {
            String helpUrl = "mma://contact";
            String title = AssetsHelper.get(context, "LORRIVIA_TITLE");
            String message = AssetsHelper.get(context, "LORRIVIA_REGISTRATION_ERROR");
            String posLabel = AssetsHelper.get(context, "LORRIVIA_LABEL_HELP");
            String negLabel = AssetsHelper.get(context, "LORRIVIA_LABEL_EXIT");
            ActionDialog$ActionButton posActionButton = new ActionDialog$ActionButton(posLabel, helpUrl);
            ActionDialog$ActionButton negActionButton = new ActionDialog$ActionButton(negLabel, null);
            return new ActionDialog(title, message, posActionButton, negActionButton);
        }

        /**
         * The positive action is the store URL from the strings file; if that key is absent it is
         * null, like the negative action.
         */
        public static ActionDialog createStorefrontNotFoundActionDialog(final Context context) {
            String title = AssetsHelper.get(context, "LORRIVIA_TITLE");
            String message = AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE");
            String storeUrl = AssetsHelper.get(context, "LORRIVIA_STORE_URL");
            String posLabel = AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE_POS_BTN_TEXT");
            String posAction = storeUrl;
            String negLabel = AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE_NEG_BTN_TEXT");
            String negAction = null;
            ActionDialog$ActionButton posActionButton = new ActionDialog$ActionButton(posLabel, posAction);
            ActionDialog$ActionButton negActionButton = new ActionDialog$ActionButton(negLabel, negAction);
            return new ActionDialog(title, message, posActionButton, negActionButton);
        }


        /**
         * Shows the same title and message as the service connection dialog, but offers only a
         * label-only exit button.
         */
        public static ActionDialog createStorefrontNotSecureActionDialog(final Context context) {
            String title = AssetsHelper.get(context, "LORRIVIA_TITLE");
            String message = AssetsHelper.get(context, "LORRIVIA_REGISTRATION_ERROR");
            String btnText = AssetsHelper.get(context, "LORRIVIA_LABEL_EXIT");
            ActionDialog$ActionButton btn = new ActionDialog$ActionButton(btnText, null);
            return new ActionDialog(title, message, btn);
        }


        /**
         * Reuses the store-message button labels but sends the positive button to the contact
         * action instead of the store URL.
         */
        public static ActionDialog getDefaultActionDialog(final Context context) {
            String helpUrl = "mma://contact";
            String title = AssetsHelper.get(context, "LORRIVIA_TITLE");
            String message = AssetsHelper.get(context, "LORRIVIA_REGISTRATION_ERROR");
            String posLabel = AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE_POS_BTN_TEXT");
            String negLabel = AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE_NEG_BTN_TEXT");
            ActionDialog$ActionButton posActionButton = new ActionDialog$ActionButton(posLabel, helpUrl);
            ActionDialog$ActionButton negActionButton = new ActionDialog$ActionButton(negLabel, null);
            return new ActionDialog(title, message, posActionButton, negActionButton);
        }

    }
