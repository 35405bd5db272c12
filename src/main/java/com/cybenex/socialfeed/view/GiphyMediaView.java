/*
 * Shows one GIF either through the Giphy SDK media view or, when useGiphyMedia is false, through a
 * plain image or an embedded AsymmetricView. Construction records the host activity if there is
 * one, configures the SDK and inflates the layout into this view. bindMedia picks the path, wires
 * clicks to the given MenuListener and, on the SDK path, fetches the media by id asynchronously. A
 * per-call token in pendingRequest lets only the latest request's response update the view. As a
 * CommentClickListener it forwards taps from the embedded AsymmetricView to the stored
 * MenuListener.
 */
package com.cybenex.socialfeed.view;

import callbacks.CommentClickListener;
import callbacks.MenuListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ThrottledClickListener;
import app.resources2.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.giphy.sdk.core.GPHCore;

import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.core.network.response.MediaResponse;
import com.giphy.sdk.ui.Giphy;
import com.giphy.sdk.ui.views.GPHMediaView;
import com.cybenex.socialfeed.models.GiphyMedia;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.util.UiHelper;

import kotlin.Unit;

import java.util.ArrayList;

public class GiphyMediaView extends RelativeLayout implements CommentClickListener {
    public GPHMediaView mediaView;

    public AppCompatActivity activity;
    /**
     * Chooses the path in bindMedia: true, the default, uses the SDK view, and false uses the
     * image or AsymmetricView layouts.
     */
    public Boolean useGiphyMedia = true;

    public  RelativeLayout mainGiphyLayout, giphyLayout, commentLayout , socialLayout;
    public AsymmetricView socialFeedView;

    public  ImageView giphyImage;
    public  ImageView  playButton ;
    public   ImageView watermarkImage;

    public MenuListener actionListener;

    public GiphyMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiphyMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GiphyMediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The activity is recorded before the views are inflated.
        setContext(context);
        initViews(context);
    }

    private void setContext(Context context) {
        try {
            // activity stays null when the context is not a AppCompatActivity instance.
            if (context instanceof AppCompatActivity)
                activity = (AppCompatActivity)context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initViews(Context context) {
        try {

            Giphy.INSTANCE.configure(getContext(), "YOUR_API_KEY", false);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing this as the root attaches the inflated layout as children of this view, and
            // the lookups below search the returned root.
            View view = inflater.inflate(LayoutRes.view_giphy_media, this);
            mainGiphyLayout=(RelativeLayout)view.findViewById(ViewIds.mainGiphyLay);
            giphyLayout=(RelativeLayout)view.findViewById(ViewIds.relGiphyMedia);
            commentLayout=(RelativeLayout)view.findViewById(ViewIds.rel_comment);
            socialLayout=(RelativeLayout)view.findViewById(ViewIds.rel_social);
            socialFeedView=view.findViewById(ViewIds.asymmtricview_social_feed_details);

            giphyImage=(ImageView)view.findViewById(ViewIds.imgGiphy);
            playButton=(ImageView)view.findViewById(ViewIds.imgPlayBtnGiphyMedia );
            watermarkImage=(ImageView)view.findViewById(ViewIds.imgWatermarkGiphy);
            mediaView = view.findViewById(ViewIds.gphMediaView);
            mediaView.setClickable(false);
            // Long clicks stay off. The setOnClickListener call in bindMedia makes the view
            // clickable again.
            mediaView.setLongClickable(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set to true only when a response with data arrives in onMediaResponse, or through the
     * setter.
     */
    public boolean itemAvailable= false;

    // Token of the latest bindMedia call; responses for earlier binds are ignored.
    private Object pendingRequest;

    public boolean isItemAvailable() {
        return itemAvailable;
    }

    public void setItemAvailble(boolean itemAvailable) {
        this.itemAvailable = itemAvailable;
    }

    public void bindMedia(GiphyMedia media, String type, int position, int count, MenuListener listener) {
        actionListener=listener;
        // Example: bind A, then bind B before A's response comes back. pendingRequest now holds
        // B's token, so A's callback finds request != pendingRequest and returns without touching
        // the view.
        final Object request = new Object();
        pendingRequest = request;
        if (useGiphyMedia) {
            giphyLayout.setVisibility(View.GONE);
            mediaView.setBackgroundVisible(false);
            mediaView.setAspectRatio(media.getAspectRatio());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mainGiphyLayout.setLayoutParams(layoutParams);


            mediaView.setOnClickListener(new ThrottledClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGiphyClick(type,position,count,mediaView);
                }
            } ));

            // The view is hidden and cleared of earlier media while the new one loads.
            // onMediaResponse shows it again.
            mediaView.setVisibility(INVISIBLE);
            mediaView.setMedia (null, RenditionType.original,null);

            // The SDK callback must return a Kotlin Unit, and onMediaResponse returns null for it.
            GPHCore.INSTANCE.gifById(media.getId(), (response, error) -> {
                if (request != pendingRequest) {
                    return null;
                }
                return onMediaResponse(response, error);
            });

        } else {
            giphyLayout.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
            // The type is compared ignoring case, and any value other than "social" uses the
            // comment layout.
            if(type.equalsIgnoreCase("social"))
            {
                socialLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
                ArrayList<MediaData> mediaList = new ArrayList<>();
                MediaData mediaData = new MediaData();
                mediaData.setImageVisibility(View.VISIBLE);
                mediaData.setImageUrl(media.getUrl());
                mediaData.setHasVideo(false);
                mediaList.add(mediaData);
                // The single item is bound with this view as its listener, so taps come back
                // through onMediaClick.
                socialFeedView.bindMedia(mediaList,this);

            }
            else {
                socialLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                // The placeholder stays until loadImageInto replaces it with the image from the
                // URL.
                giphyImage.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
                playButton.requestLayout();
                watermarkImage.requestLayout();
                giphyImage.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onGiphyClick(type, position, count, giphyImage);
                        }
                    }));
                UiHelper.loadImageInto(media.getUrl(), giphyImage, playButton);
            }
        }
    }


    private Unit onMediaResponse(MediaResponse mediaResponse, Throwable throwable) {
        // The response and the error are checked separately. If both are non-null, the placeholder
        // set for the error is applied last and wins.
        if (mediaResponse != null) {
            mediaView.setMedia (mediaResponse.getData(), RenditionType.original,null);
            mediaView.setVisibility(View.VISIBLE);
            itemAvailable=true;
        }

        if (throwable != null) {
            mediaView.setMedia (null, RenditionType.original,getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
            mediaView.setVisibility(View.VISIBLE);

        }
        return null;
    }


    /**
     * Index changes from the embedded AsymmetricView are ignored.
     */
    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onMediaClick(int position, View sender, String type, int viewPosition, int count) {
        // The tapped item's position and sender are dropped. The stored MenuListener gets the
        // type, viewPosition and count, with the whole AsymmetricView as the sender.
        actionListener.onGiphyClick(type,viewPosition,count,socialFeedView);

    }
    }
