package app.contract;

/**
 * Shows a link preview on its view.
 */
public interface UrlPreviewPresenter {
    void display();
}
