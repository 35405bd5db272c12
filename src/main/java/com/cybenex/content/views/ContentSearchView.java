/*
 * Renders one content search result as a list row. The constructors inflate the row layout and
 * cache its child views. bind stores the item, listener and position, then fills the title,
 * caption, description, image, date, event location and posted-by block from the Content getters.
 * A row tap or a view-more callback reports the stored item to the ContentClickListener, and a tap
 * on a non-empty location opens it with a view intent. bind must run before any click is handled,
 * because onClick and onViewMoreClick read the fields it sets.
 */
package com.cybenex.content.views;

import callbacks.CommentCallbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybenex.content.new_models.Content;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;
import com.makeramen.roundedimageview.RoundedImageView;

import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import app.listeners2.ContentClickListener;

import app.listeners.ThrottledClickListener;

import app.image.ImageLoader;

public class ContentSearchView extends LinearLayout implements View.OnClickListener, CommentCallbacks {
    public TextView titleView;
    public TextView dateView;
    public ImageView eventCapView;
    public TextView captionView;
    public TextView locationView;
    public TextView nameView;
    public TextView postedByView;
    public TextView expandTextView;
    public RoundedImageView imageView;
    public RelativeLayout rootLayout;
    public RelativeLayout postedByLayout;
    public UserProfileImageView userImageView;
    /**
     * Set only by bind with a non-null item and read by the click handlers, so clicks act on the
     * most recently bound item and its list position.
     */
    public Content content;
    public ContentClickListener presenter;
    public int position;

    //region initViews()
    public final void initViews(Context context) {
        // Runs from the constructor, so every view field is ready before bind is first called.
        try {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this view as the root attaches the layout as its children, so the
            // lookups below search those children.
            View rootView = inflater.inflate(LayoutRes.row_content_search_list, this);
            titleView = rootView.findViewById(ViewIds.tvTitle);
            dateView = rootView.findViewById(ViewIds.tvDate);
            captionView = rootView.findViewById(ViewIds.tvCaption);
            locationView = rootView.findViewById(ViewIds.tvLocation);
            eventCapView = rootView.findViewById(ViewIds.ivEventCap);
            imageView = rootView.findViewById(ViewIds.ivImage);
            rootLayout = rootView.findViewById(ViewIds.rlParent);
            expandTextView = rootView.findViewById(ViewIds.expand_text_view);
            SparseBooleanArray checkedIndexMap = new SparseBooleanArray();
            postedByLayout = rootView.findViewById(ViewIds.layout_posted_by_user);
            userImageView = rootView.findViewById(ViewIds.ivImageUser);
            postedByView = rootView.findViewById(ViewIds.tvPostedBy);
            nameView = rootView.findViewById(ViewIds.tvName);

            // Both row and location taps are wrapped in ThrottledClickListener around this view
            // and reach onClick, which tells them apart by comparing the view instance.
            rootLayout.setOnClickListener(new ThrottledClickListener(this));
            locationView.setOnClickListener(new ThrottledClickListener(this));
        } catch (Exception ex) {
            // A failure here is only logged, and any view field after the failing lookup stays
            // null.
            Utilities.Log(ex);
        }
    }
    //endregion

    //region Constructors
    public ContentSearchView(Context context, AttributeSet attrs) {
        // Each constructor passes 0 for the missing style arguments, and all of them reach the
        // four-argument constructor that builds the views.
        this(context, attrs, 0);
    }

    public ContentSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ContentSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }
    //endregion

    //region bind(presenter content)
    public void bind(ContentClickListener presenter, Content content, int position) {
        try {
            // With null content nothing changes, so the row keeps showing the earlier item and its
            // clicks still report that item.
            if (content != null) {
                this.content = content;
                this.presenter = presenter;
                this.position = position;

                // All binders share one try block, so an exception in one skips the binders after
                // it and leaves their views as they were.
                this.bindTitle(content);
                this.bindCaption(content);
                this.bindExpandText(content);
                this.bindImage(content);
                this.bindDate(content);
                this.bindPlaceholder(content);
                this.bindEventLocation(content);
                this.bindPostedBy(content);
            }
        } catch (Exception ex){
            Utilities.Log(ex);
        }
    }
    //endregion

    //region Binder Methods
    public final void bindTitle(Content content) throws Exception{
        titleView.setVisibility(content.getTitleVisibility());
        titleView.setText(content.getTitle());
    }

    public final void bindCaption(Content content) throws Exception {
        captionView.setVisibility(content.getCaptionVisibility());
        captionView.setText(content.getCaption());
    }

    public void bindExpandText(Content content) throws Exception {
        expandTextView.setVisibility(content.getDescriptionVisibility());
        // The text is replaced only when the trimmed description is non-empty; otherwise the view
        // keeps its earlier text, although its visibility is still updated.
        if (!TextUtils.isEmpty(content.getTrimmedDescription())) {
            expandTextView.setText(content.getTrimmedDescription());
        }

    }

    public final void bindImage(Content content) throws Exception{
        // The image URL is preferred, then the video thumbnail. For example, an item with no image
        // URL but a video thumbnail shows the thumbnail, and an item with neither hides the image
        // view.
        if (!TextUtils.isEmpty(content.getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(getContext(), content.getImageUrl(), imageView);
        } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getThumbnailUrl())) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(getContext(), content.getVideo().getThumbnailUrl(),
                    imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public void bindDate(Content content) throws Exception{
        this.dateView.setVisibility(content.getDateVisibility());
        // Type 2 shows its start time in the pattern hour:minute am/pm, weekday, day, short month,
        // year; every other type uses the preformatted date from Content.
        if (content.getType()==2) {
            String newDate= DateTimeUtils.formatDateInPatternWeekdayAlt(content.getStartedOn(),"hh:mm aaa, EEE, d MMM, yyyy");
            dateView.setText(newDate);
        }
        else {
            this.dateView.setText(content.getFormattedDate());
        }

    }

    public final void bindPlaceholder(Content content) throws Exception{

    }

    public final void bindEventLocation(Content content) throws Exception{
        // Type 2 shows the cap icon and the location, with the text made linkable and the location
        // icon on its left; every other type hides both.
        if (content.getType() == 2) {
            eventCapView.setVisibility(View.VISIBLE);
            locationView.setVisibility(View.VISIBLE);
            UiHelper.setLinkableText(locationView, content.getWhere());
            locationView.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.ic_event_location, 0, 0,
                    0);
        } else {
            eventCapView.setVisibility(View.GONE);
            locationView.setVisibility(View.GONE);
        }
    }

    public void bindPostedBy(Content content) throws Exception {
        // The block shows only when a creator exists and the item is not admin-submitted, so a
        // null creator or an admin-submitted item hides it.
        if (!(content.getCreatedBy() == null || content.isAdminSubmitted())) {
            postedByLayout.setVisibility(View.VISIBLE);
            // Type 7 gets the recognized-by label; every other type gets posted-by.
            if (content.getType() == 7) {
                postedByView.setText(getContext().getResources().getString(StringIds.recognized_by));
            } else {
                postedByView.setText(getContext().getResources().getString(StringIds.posted_by));
            }
            // The name line gets only the first name, with an empty last name, while the profile
            // image gets the full name and the preferred identifier.
            nameView.setText(Utilities.getUserName(content.getCreatedBy().getFirstName(),""));
            userImageView.setUserProfile(Utilities.getName(content.getCreatedBy().getFirstName(),
                    content.getCreatedBy().getLastName()), content.getCreatedBy().getPreferredIdentifier());
        } else {
            postedByLayout.setVisibility(View.GONE);
        }
    }
    //endregion

    //region onClick()
    @Override
    public void onClick(View v) {
        try {
            // The two checks are separate, and each compares against the exact view instance that
            // was given a listener in initViews.
            if (v == rootLayout) {
                presenter.onItemSelected(0, content, position);
            }
            // A location tap opens the location text as a URI through an ACTION_VIEW intent; an
            // empty location does nothing.
            if (v == locationView && !TextUtils.isEmpty(content.getWhere())) {
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.getWhere()));
                getContext().startActivity(browseIntent);
            }
        } catch (Exception ex){}
    }
    //endregion

    @Override
    public void onViewMoreClick(int index, boolean isSwitchOn) {
        // The view-more callback reports the item exactly as a row tap does, with 0 and the stored
        // position, and ignores index and isSwitchOn.
        presenter.onItemSelected(0, content, position);
    }
}
