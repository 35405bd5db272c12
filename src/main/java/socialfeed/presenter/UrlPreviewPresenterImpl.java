/*
 * Shows a URL preview on its view when the preview has any text or image, and hides the view
 * otherwise. Exceptions thrown by the view while binding or showing the preview are logged and not
 * rethrown.
 */
package socialfeed.presenter;

import android.text.TextUtils;

import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.cybenex.util.Utilities;

import app.contract.UrlPreviewPresenter;
import app.contract.UrlPreviewView;

public class UrlPreviewPresenterImpl implements UrlPreviewPresenter {

    public UrlPreview preview;
    public UrlPreviewView view;


    public UrlPreviewPresenterImpl(UrlPreviewView view, UrlPreview preview) {
        this.view = view;
        this.preview = preview;
    }

    @Override
    public void display() {

        try{

            if(hasPreviewContent(preview)){
                view.bindPreview(preview);
                view.showPreview(preview);
            } else {
                view.hidePreview();
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }

    }


    /**
     * True when the preview is not null and at least one of its title, description or image is
     * non-empty; a preview with only an image still counts.
     */
    public final boolean hasPreviewContent(UrlPreview urlPreview) {

        return urlPreview != null && ( !TextUtils.isEmpty(urlPreview.getTitle()) || !TextUtils.isEmpty(urlPreview.getDescription()) || !TextUtils.isEmpty(urlPreview.getImage()));
    }
}
