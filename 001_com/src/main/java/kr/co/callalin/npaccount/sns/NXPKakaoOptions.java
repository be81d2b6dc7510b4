/*
 * Holds the settings for two Kakao popups, connect and disconnect. Each starts enabled with empty
 * title and message and can be swapped whole or edited in place through the returned PopupOptions.
 */
package kr.co.callalin.npaccount.sns;

import com.callalin.core.util.NXStringUtil;

public class NXPKakaoOptions {
    private PopupOptions connectPopup = new PopupOptions();
    private PopupOptions disconnectPopup = new PopupOptions();

    public static class PopupOptions {
        private boolean enabled;
        private String message;
        private String title;

        public String getMessage() {
            return this.message;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        /**
         * Defaults to enabled with empty title and message.
         */
        public PopupOptions() {
            this(true, "", "");
        }

        /**
         * Stores title and message as given, including null; only the setters normalize.
         */
        public PopupOptions(boolean enabled, String title, String message) {
            this.enabled = enabled;
            this.title = title;
            this.message = message;
        }

        public void setEnabled(boolean isEnabled) {
            this.enabled = isEnabled;
        }

        public void setMessage(String message) {
            // Stores "" whenever NXStringUtil.isNotBlank is false for the input, so null becomes
            // "", while other text is kept unchanged.
            this.message = !NXStringUtil.isNotBlank(message) ? "" : message;
        }

        public void setTitle(String title) {
            this.title = !NXStringUtil.isNotBlank(title) ? "" : title;
        }
    }

    /**
     * Returns the live object, so edits to it change these options directly.
     */
    public PopupOptions getConnectPopupOptions() {
        return this.connectPopup;
    }

    public PopupOptions getDisconnectPopupOptions() {
        return this.disconnectPopup;
    }

    /**
     * Stores the reference as given; passing null makes the getter return null.
     */
    public void setConnectPopupOptions(PopupOptions options) {
        this.connectPopup = options;
    }

    public void setDisconnectPopupOptions(PopupOptions options) {
        this.disconnectPopup = options;
    }
}
