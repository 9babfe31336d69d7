package com.lorrivia.xgen.core.drm.licensing;

import org.json.JSONException;
import org.json.JSONObject;

    /**
     * Immutable label and action pair; either may be null.
     */
    public class ActionDialog$ActionButton {
        private final String label;
        private final String action;

        /**
         * Creates a new action button.
         * <p/>
         * Providing a label and an action are optional but chances are the button will
         * be useless if either of the values are null or empty.
         */
        public ActionDialog$ActionButton(String label, String action) {
            this.label = label;
            this.action = action;
        }

        /**
         * Null fields are omitted, so a button with neither field serialises to "{}" and
         * buildActionButton turns that back into null.
         */
        private String toJson() throws JSONException {

            JSONObject responseJson = new JSONObject();

            if (this.label != null)
                responseJson.put("label", this.label);

            if (action != null)
                responseJson.put("action", this.action);

            return responseJson.toString();
        }

        public String getLabel() {
            return label;
        }

        public String getAction() {
            return action;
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
