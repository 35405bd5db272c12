/*
 * A list row that inflates a recognition search layout into itself and fills it from a Content:
 * title, date, poster, recognized users, description and image. bind stores the click listener,
 * the Content and the row position, then runs each bind step in turn. Any exception stops the
 * remaining steps and is logged. Every interaction shown here (a tap on the parent layout or the
 * title, a user click, or view-more) reports onItemSelected(0, content, position), so bind must
 * run before any click arrives.
 */
package com.cybenex.content.views;

import callbacks.CommentCallbacks;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.content4.RecognizedUsersAdapter;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;
import com.makeramen.roundedimageview.RoundedImageView;

import app.listeners2.ContentClickListener;

public class RecognitionSearchView extends LinearLayout implements View.OnClickListener, CommentCallbacks, RecognizedUsersAdapter.OnUserClickListener {
  public RelativeLayout parentLayout;
  public TextView title;
  public TextView date;
  public RecognizedUserView userListView;
  public RelativeLayout postedByLayout;
  public TextView postedByLabel;
  public TextView postedByName;
  public UserProfileImageView userImage;
  public TextView descriptionView;
  public ContentClickListener listener;
  public RoundedImageView image;
  public Content content;
  /**
   * The position passed to bind; clicks report it back instead of any position inside the user
   * list.
   */
  public int position;

  public RecognitionSearchView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecognitionSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public RecognitionSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews(context);
  }

  @Override
  public void onUserClick(int position, UserData userData) {
    // The clicked user's own position and data are ignored, so tapping a user selects the whole
    // row.
    listener.onItemSelected(0, content, this.position);
  }

  @Override
  public void onViewMoreClick(int position, boolean isCollapsed) {
    // Expanding or collapsing is not handled here; it selects the row just like a tap.
    listener.onItemSelected(0, content, this.position);
  }

  public void bindDate(Content content) throws Exception {
    // Content decides whether the date is shown; the text is set whichever way that goes.
    date.setVisibility(content.getDateVisibility());
    date.setText(content.getFormattedDate());
  }

  public void bindDescription(Content content) throws Exception {
    descriptionView.setVisibility(content.getDescriptionVisibility());
    // The text is set only when the trimmed description is non-empty; otherwise the TextView keeps
    // whatever text it had before.
    if (!TextUtils.isEmpty(content.getTrimmedDescription()))
      descriptionView.setText(content.getTrimmedDescription());
  }

  public final void bindImage(Content content) throws Exception {
    // The image is made visible first so that a view hidden by an earlier bind shows again when a
    // source exists.
    image.setVisibility(VISIBLE);
    // Sources are tried in order: template image, then content image, then video URL. When none
    // has a URL, the image is hidden.
    if (content.getRecognitionTemplate() != null && !TextUtils.isEmpty(content.getRecognitionTemplate().getImageUrl())) {
      ImageLoader.getInstance().loadImage(getContext(), content.getRecognitionTemplate().getImageUrl(), image);
    } else if (!TextUtils.isEmpty(content.getImageUrl())) {
      ImageLoader.getInstance().loadImage(getContext(), content.getImage().getImageUrl(), image);
    } else if (content.getVideo() != null && !TextUtils.isEmpty((content.getVideo().getVideoUrl()))) {
      ImageLoader.getInstance().loadImage(getContext(), content.getVideo().getVideoUrl(), image);
    } else {
      image.setVisibility(GONE);
    }
  }

  public final void bindUserList(Content content) throws Exception {
    // The user strip appears only when the list is non-null and non-empty.
    if (content.getRecognizedUsers() != null && !content.getRecognizedUsers().isEmpty()) {
      userListView.setVisibility(VISIBLE);
      // DEFAULT type makes a cut-down strip show the list size rather than content.getCount(), and
      // passing this routes user taps to the row click.
      userListView.setupUsers(getContext().getResources().getColor(ColorIds.gray), RecognizedUserView.RecognitionType.DEFAULT, this, content.getRecognizedUsers(), content.getCount());

    } else
      userListView.setVisibility(GONE);
  }

  public final void bindTitle(Content content) throws Exception {
    title.setVisibility(content.getTitleVisibility());
    title.setText(content.getTitle());
  }

  public void bindPostedBy(Content content) throws Exception {
    // The poster is shown only when a creator exists and the content was not submitted by an
    // admin.
    if (content.getCreatedBy() != null && !content.isAdminSubmitted()) {
      postedByLayout.setVisibility(VISIBLE);
      postedByLabel.setText(getContext().getResources().getString(StringIds.recognized_by));
      // Only the first name goes into the label, with an empty second argument, while the profile
      // image below gets the full name.
      postedByName.setText(Utilities.getUserName(content.getCreatedBy().getFirstName(), ""));

      userImage.setUserProfile(Utilities.getName(content.getCreatedBy().getFirstName(), content.getCreatedBy().getLastName()),
        content.getCreatedBy().getPreferredIdentifier());
    } else
      postedByLayout.setVisibility(GONE);
  }

  public final void initViews(Context context) {
    try {

      LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Because this view is the inflate root, the layout is attached to it and the returned view
      // is this view, which is where the lookups run.
      View view = mInflater.inflate(LayoutRes.row_recognition_search, this);


      title = (TextView) view.findViewById(ViewIds.tvRecognitionTitle);
      userListView = (RecognizedUserView) view.findViewById(ViewIds.rvUserList);
      date = (TextView) view.findViewById(ViewIds.tvDate);
      parentLayout = (RelativeLayout) view.findViewById(ViewIds.rlParent);
      descriptionView = (TextView) view.findViewById(ViewIds.expand_text_view);

      SparseBooleanArray collapsedStatus = new SparseBooleanArray();
      image = (RoundedImageView) view.findViewById(ViewIds.ivImage);
      postedByLayout = (RelativeLayout) view.findViewById(ViewIds.layout_posted_by_user);
      userImage = (UserProfileImageView) view.findViewById(ViewIds.ivImageUser);
      postedByLabel = (TextView) view.findViewById(ViewIds.tvPostedBy);
      postedByName = (TextView) view.findViewById(ViewIds.tvName);

      // Both listeners wrap this view, so taps on the parent layout and the title end up in
      // onClick below.
      parentLayout.setOnClickListener(new ThrottledClickListener(this));
      title.setOnClickListener(new ThrottledClickListener(this));
    } catch (Exception e) {
      // Any failure here, such as a cast that does not match the layout, is logged, and the later
      // fields stay null.
      Utilities.Log(e);
    }
  }

  public void bind(ContentClickListener contentClickListener, Content content, int pos) {
    // A null Content is ignored, so the view keeps whatever it showed before.
    if (content != null) {
      try {
        // The fields are stored before binding, so clicks still report this content even if a
        // later bind step throws.
        this.content = content;
        this.listener = contentClickListener;
        this.position = pos;

        bindTitle(content);
        bindDate(content);
        bindPostedBy(content);
        bindUserList(content);
        bindDescription(content);
        bindTitle(content);
        bindImage(content);
      } catch (Exception e) {
        Utilities.Log(e);
      }
    }
  }



  @Override
  public void onClick(View v) {
    // Both branches make the same call; taps on other views do nothing.
    if (v == parentLayout)
      listener.onItemSelected(0, content, position);
    else if (v == title)
      listener.onItemSelected(0, content, position);
  }
}
