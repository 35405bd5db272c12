package app.overlay;

import android.view.View;

/**
 * One step of an onboarding overlay tour: the preference key that records it as seen, the card's
 * title and message, and the view the card points at. OverlayMenus walks a list of these.
 */
public class MenuItem2 {
    private String key;
    private String title;
    /**
     * The card's body text; setDescription fills the same text.
     */
    private String message;
    /**
     * Whether the step was already shown; such steps are skipped.
     */
    private boolean shown;
    private View targetView;

    public MenuItem2() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDescription(String description) {
        this.message = description;
    }

    public boolean isSeen() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public View getView() {
        return targetView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }
}
