/*
 * Renders a link preview card with an optional image, a title, a description and a host label.
 * setData wraps the model and this view in a new presenter and calls its display method. The
 * view-side operations that presenter can use are showPreview for the text rows, bindPreview for
 * the image and hidePreview to collapse the card. Child views are looked up once, during
 * construction, by inflateViews. loadImage hands a Glide CustomTarget to the image loader, which
 * sets both the bitmap and a blurred background.
 */
package com.cybenex.socialfeed.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybenex.customview.AspectRatioImageView;
import com.cybenex.util.Utilities;

import socialfeed.presenter.UrlPreviewPresenterImpl;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import background.BackgroundHelper;

import app.resources2.DrawableIds;

import java.net.URI;

import app.contract.UrlPreviewPresenter;
import app.contract.UrlPreviewView;

import app.image.BitmapHelper;
import app.image.ImageLoader;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class UrlPreview extends RelativeLayout implements UrlPreviewView {

    /**
     * These are assigned once, by inflateViews during construction. They stay null if inflation
     * threw, because the constructor only logs the failure.
     */
    public RelativeLayout infoLayout;
    public RelativeLayout parentLayout;
    public TextView titleView;
    public TextView descriptionView;
    public TextView urlView;
    public ImageView closeButton;
    public AspectRatioImageView previewImage;
    /**
     * Each setData call replaces this with a fresh presenter.
     */
    public UrlPreviewPresenter presenter;

    public UrlPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrlPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Both shorter constructors delegate here. Inflation errors are caught and logged, so
     * construction itself does not throw.
     */
    public UrlPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        try {
            inflateViews(context);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void hidePreview() {
        // Only the outer layout is hidden. Child visibility and text are left as they were, and
        // showPreview or bindPreview makes the outer layout visible again.
        parentLayout.setVisibility(GONE);
    }

    @Override
    public void bindPreview(com.cybenex.socialfeed.newmodels.UrlPreview data) throws Exception {
        // This handles the image only, and showPreview fills the text rows. A null or empty image
        // URL hides the image view rather than leaving an earlier bitmap on screen.
        parentLayout.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(data.getImage())) {
            Utilities.e("Image Url", data.getImage());
            previewImage.setVisibility(VISIBLE);
            loadImage(data.getImage(), previewImage);
        } else {
            previewImage.setVisibility(GONE);
        }
    }


    @Override
    public void showPreview(com.cybenex.socialfeed.newmodels.UrlPreview data) throws Exception {
        infoLayout.setVisibility(VISIBLE);
        parentLayout.setVisibility(VISIBLE);
        // TextUtils.isEmpty treats null and "" alike, so a missing value collapses its row instead
        // of showing a blank line.
        if (!TextUtils.isEmpty(data.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(data.getTitle());
        } else {
            titleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(data.getDescription())) {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(data.getDescription());
        } else {
            descriptionView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(data.getDomain())) {
            urlView.setVisibility(VISIBLE);
            String url = data.getDomain();
            if (url.startsWith("www.")) {
                url = url.substring(4);
            }
            urlView.setText(url);
        } else if (!TextUtils.isEmpty(data.getUrl())) {
            URI uri = new URI(data.getUrl());
            String domain = uri.getHost();
            if (domain.startsWith("www.")) {
                domain = domain.substring(4);
            }
            urlView.setVisibility(VISIBLE);
            urlView.setText(domain);
        } else {
            urlView.setVisibility(GONE);
        }
    }

    /**
     * Returns the card to a collapsed, empty state. Any failure is logged, not propagated.
     */
    public void reset() throws Exception {
        try {
            hidePreview();
            previewImage.setVisibility(GONE);
            infoLayout.setVisibility(GONE);
            titleView.setText("");
            descriptionView.setText("");
            urlView.setText("");
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void inflateViews(Context context) throws Exception {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as the root, the inflated layout is attached as children of this
        // RelativeLayout. The returned view is therefore this view, and the lookups below search
        // its subtree.
        View view = inflater.inflate(LayoutRes.layout_editor_url_preview, this);

        infoLayout = view.findViewById(ViewIds.rlUrlPreviewInfo);
        parentLayout = view.findViewById(ViewIds.rlParent);
        titleView = view.findViewById(ViewIds.tvUrlTitle);
        descriptionView = view.findViewById(ViewIds.tvUrlDescription);
        urlView = view.findViewById(ViewIds.tvCannonicalUrl);
        closeButton = view.findViewById(ViewIds.ivUrlPreviewClose);
        previewImage = view.findViewById(ViewIds.ivUrlPreviewImage);
    }

    /**
     * Does nothing for an empty URL. The placeholder drawable is shown when loading starts and
     * again if loading fails.
     */
    public final void loadImage(String url,final ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            CustomTarget bitmapTarget;

            bitmapTarget = new CustomTarget<Bitmap>() {

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Utilities.e("ImageUrl", url);
                    imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        try {
                            // The foreground uses the prepared bitmap. prepareBitmap is then
                            // called again on the original resource to feed the asynchronous
                            // background build, with radius 10 and sampling 8, applied to the same
                            // image view.
                            Bitmap saturatedBitmap = BitmapHelper.prepareBitmap(resource);
                            imageView.setImageBitmap(saturatedBitmap);

                            BackgroundHelper.newBuilder(imageView.getContext())
                                    .enableAsync()
                                    .radius(10)
                                    .sampling(8)
                                    .build(BitmapHelper.prepareBitmap(resource))
                                    .applyTo(imageView);
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }
                    }
                }
            };
            // The anonymous target captures imageView, so every callback writes to the view passed
            // in to this call.
            ImageLoader.getInstance().loadBitmap(imageView.getContext(), url, bitmapTarget);
        }
    }

    /**
     * A new presenter is built on each call, bound to this view and the given model, and display()
     * starts the rendering.
     */
    public void setData(com.cybenex.socialfeed.newmodels.UrlPreview dataOfCreatePost) {
        presenter = new UrlPreviewPresenterImpl(this, dataOfCreatePost);
        presenter.display();
    }
}
