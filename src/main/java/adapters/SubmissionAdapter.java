/*
 * Shows a paged list of form submissions in a RecyclerView, one row per submitter with each
 * question and its answer laid out below. A null entry in the submissions list stands for a
 * loading spinner row: getItemViewType maps it to type 2, onCreateViewHolder builds a
 * ProgressViewHolder for it, and addLoadingItem/removeLoadingItem add and remove it at the tail.
 * For other entries, onBindViewHolder inflates one question view per question and picks widgets by
 * question type and subtype. Those widgets are image, video thumbnail, audio player, document
 * attachment or a numbered text list. Taps on media, attachments and the user row go through
 * openContent, playVideo, openFileUrl or the profile helper, all launched from the stored
 * Activity.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import background.BackgroundHelper;
import app.date.ToolbarStyleHelper;
import androidx.core.content.ContextCompat;
import app.image.BitmapHelper;
import app.image.ImageLoader;
import app.listeners.ThrottledClickListener;
import app.prefs.HubPrefs;
import constants.QuestionType;
import app.resources4.AppHelper;
import app.resources4.ColorIds;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.cybenex.base.model.Department;
import com.cybenex.base.model.UserData;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.customview.ListAspectRatioImageViewWithFixedWidth;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.hemediapicker.audioplayer.AudioPlayer;
import com.cybenex.interactions.NewInteraction.models.AnswerModel;
import com.cybenex.interactions.NewInteraction.models.QuestionModel;
import com.cybenex.interactions.NewInteraction.models.SubmissionModel;
import com.cybenex.location.new_models.Location;
import com.cybenex.pdfviewpager.activities.PDFViewPagerActivity;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.UiHelper;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

/**
 * Uses two view types: 1 for a submission row and 2 for the trailing progress row; any other type
 * value also falls back to a submission row.
 */
public class SubmissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the context for inflating layouts, reading strings and drawables, and starting every
     * screen the taps open.
     */
    public Activity activity;
    /**
     * Held by reference as passed in, so changes made through addLoadingItem and removeLoadingItem
     * also change the caller's list; null entries mark the loading row.
     */
    public ArrayList<SubmissionModel> submissions;

    /**
     * Stores both arguments as given; nothing is validated, so a null list fails later in
     * getItemCount.
     */
    public SubmissionAdapter(Activity activity, ArrayList<SubmissionModel> submissions) {
        this.activity = activity;
        this.submissions = submissions;
    }

    /**
     * Caches the header views of a submission row; the per-question views are inflated on each
     * bind and held only inside questionsLayout.
     */
    public class SubmissionViewHolder extends RecyclerView.ViewHolder {
        public TextView username, timeText;
        public UserProfileImageView profileImage;
        public LinearLayout questionsLayout;
        public RelativeLayout userRow;

        public SubmissionViewHolder(View view) {
            super(view);

            username = view.findViewById(ViewIds.tvUsername);
            timeText = view.findViewById(ViewIds.tvTimeElapsed);
            profileImage = view.findViewById(ViewIds.ivUser);
            // Raises the profile image above its overlapping siblings in the same parent so it is
            // drawn on top of them.
            profileImage.bringToFront();

            questionsLayout = view.findViewById(ViewIds.llQuestions);
            userRow = view.findViewById(ViewIds.rlUser);

        }
    }

    /**
     * Holder for the spinner row shown while more submissions load; its tint is fixed once when
     * the holder is created.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(ViewIds.progressBar);

            // A button colour of -1 from ToolbarStyleHelper falls back to the
            // social_feed_username_color resource; any other value tints the spinner directly with
            // SRC_IN.
            if (ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ToolbarStyleHelper.getButtonBackgroundColor(v.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Binds one row: the header first (time, name, avatar), then one inflated question view per
     * question, then the user-row click; the progress row only has its spinner shown.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The whole bind runs inside this try, so any exception, for example from an answer list
        // the media branches expect to be non-empty, is logged and the row stays partly bound.
        try {
            if (holder != null) {
                // Type 2 is returned by getItemViewType only for a null list entry, so this cast
                // matches the holder built in onCreateViewHolder.
                if (holder.getItemViewType() == 2) {
                    ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);

                } else {
                    SubmissionViewHolder submissionViewHolder = (SubmissionViewHolder) holder;

                    // Only reached for type 1, so the entry is non-null here.
                    final SubmissionModel submission = submissions.get(position);

                    try {
                        String time = DateTimeUtils.getTimeAgo(HubPrefs.appContext, submission.getSubmittedOn());
                        // The submitted label and the relative time are joined with no added
                        // separator, so any spacing must come from the string resource or the time
                        // text.
                        submissionViewHolder.timeText.setText(activity.getString(StringIds.submitted) + time);
                        submissionViewHolder.timeText.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the text is cleared but visibility is left as it was, so a
                        // recycled row can show an empty time line.
                        submissionViewHolder.timeText.setText("");
                    }
                    // Name text and avatar both come from getSubmittedBy(), so a null submitter
                    // throws here and ends the bind through the outer catch.
                    String username = com.cybenex.util.Utilities.getUserName(submission.getSubmittedBy().getFirstName(), submission.getSubmittedBy().getLastName());
                    submissionViewHolder.username.setText(username);

                    String id = submission.getSubmittedBy().getIdentifier();

                    // The avatar is keyed by the submitter's identifier along with a display name
                    // from Utilities.getName.
                    submissionViewHolder.profileImage.setUserProfile(Utilities.getName(submission.getSubmittedBy().getFirstName(), submission.getSubmittedBy().getLastName()), id);

                    // A null or empty question list goes to the else branch, which only clears old
                    // question views.
                    if (submission.getQuestions() != null && submission.getQuestions().size() > 0) {
                        // Recycled holders still hold the question views of the last item bound;
                        // without clearing, questions from several submissions would pile up in
                        // one row.
                        submissionViewHolder.questionsLayout.removeAllViews();
                        for (int i = 0; i < submission.getQuestions().size(); i++) {

                            // Inflated with no parent, so the layout's root layout_ attributes are
                            // not applied and addView gives the view the default LinearLayout
                            // params.
                            View vQuestion = LayoutInflater.from(activity).inflate(LayoutRes.component_question_answers, null, false);

                            final ProgressBar pbLoader = vQuestion.findViewById(ViewIds.pbLoader);
                            // Tints the per-question loader with a fixed colour rather than the
                            // toolbar colour used for the list spinner.
                            pbLoader.getIndeterminateDrawable().setColorFilter(0xFFCC0000, PorterDuff.Mode.MULTIPLY);

                            TextView tvQuestion = vQuestion.findViewById(ViewIds.tvQuestion);
                            View viewSeparator = vQuestion.findViewById(ViewIds.viewSeperator);
                            TextView tvQuestionHint = vQuestion.findViewById(ViewIds.tvQuestionHint);
                            final TextView tvAnswers = vQuestion.findViewById(ViewIds.tvAnswers);
                            final RelativeLayout rlQuestionMedia = vQuestion.findViewById(ViewIds.rlQuestionMedia);
                            final LinearLayout llComment = vQuestion.findViewById(ViewIds.llComment);
                            final TextView tvCommentLabel = vQuestion.findViewById(ViewIds.tvCommentLabel);
                            final TextView tvComment = vQuestion.findViewById(ViewIds.tvComment);

                            final ListAspectRatioImageViewWithFixedWidth ivQueImage = vQuestion.findViewById(ViewIds.ivQueImage);
                            final ImageView ivExpand = vQuestion.findViewById(ViewIds.ivExpand);
                            ivExpand.setVisibility(View.GONE);
                            final ImageView playButton = vQuestion.findViewById(ViewIds.playButton);

                            final AudioPlayer aplayer = vQuestion.findViewById(ViewIds.audioPlayer);
                            final LinearLayout llAttachment = vQuestion.findViewById(ViewIds.llAttachment);
                            final ImageView ivAttachment = vQuestion.findViewById(ViewIds.ivAttachment);
                            final TextView tvAttachment = vQuestion.findViewById(ViewIds.tvAttachment);

                            // Resets listeners and text so each type branch below starts from an
                            // empty state before setting only what it needs.
                            llAttachment.setOnClickListener(null);
                            ivQueImage.setOnClickListener(null);
                            playButton.setOnClickListener(null);
                            tvAnswers.setText("");
                            tvComment.setText("");
                            // Each question is shown with a "Q. " prefix before its text.
                            tvQuestion.setText("Q. " + submission.getQuestions().get(i).getQuestionText());

                            // The media, people, location and department branches read only the
                            // first answer; the final free-text branch lists every answer.
                            ArrayList<AnswerModel> answers = submission.getQuestions().get(i).getAnswers();

                            // Only the first answer's comment is shown; with no answers, a null
                            // first answer, or an empty comment, the comment block is hidden.
                            if (answers != null && answers.size() > 0) {
                                if (answers.get(0) != null && !TextUtils.isEmpty(answers.get(0).getComment())) {
                                    llComment.setVisibility(View.VISIBLE);
                                    // Appends a colon to whatever label text the layout holds, so
                                    // the label reads as the layout text followed by ":".
                                    tvCommentLabel.setText(tvCommentLabel.getText() + ":");
                                    tvComment.setText(answers.get(0).getComment());
                                } else {
                                    llComment.setVisibility(View.GONE);
                                }
                            } else {
                                llComment.setVisibility(View.GONE);
                            }


                            // Branches are tried in order: MEDIA with IMAGE, VIDEO, AUDIO or
                            // DOCUMENT subtype, then PEOPLE, LOCATION and DEPARTMENT by type
                            // alone, and any other combination falls to the free-text branch.
                            if (submission.getQuestions().get(i).getQuestionType() == QuestionType.MEDIA &&
                                    submission.getQuestions().get(i).getQuestionSubType() == QuestionType.IMAGE) {

                                tvAnswers.setVisibility(View.GONE);
                                rlQuestionMedia.setVisibility(View.VISIBLE);
                                ivQueImage.setVisibility(View.VISIBLE);
                                ivExpand.setVisibility(View.GONE);
                                playButton.setVisibility(View.GONE);
                                aplayer.setVisibility(View.GONE);
                                llAttachment.setVisibility(View.GONE);
                                // Reads the first answer's media with no size or null check, so an
                                // empty answer list throws here and the outer catch stops adding
                                // the remaining questions of this row.
                                final String imageUrl = submission.getQuestions().get(i).getAnswers().get(0).getMedia().getImageUrl();

                                // The Glide target drives the loader: shown on start, hidden on
                                // success or failure; a null bitmap leaves the loader visible.
                                final CustomTarget target = new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                        if (resource != null) {
                                            try {
                                                ivQueImage.setImageBitmap(resource);
                                                pbLoader.setVisibility(View.GONE);

                                                // After showing the raw bitmap, builds a processed
                                                // copy with radius 10 and sampling 8 asynchronously
                                                // and applies it to the same image view; a failure
                                                // here is logged and the plain bitmap stays.
                                                BackgroundHelper.newBuilder(holder.itemView.getContext()).enableAsync().radius(10).sampling(8).build(BitmapHelper.prepareBitmap(resource)).applyTo(ivQueImage);
                                            } catch (Exception ex) {
                                                Utilities.Log(ex);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        pbLoader.setVisibility(View.GONE);
                                    }

                                    // Left empty, so when Glide clears the target the image view
                                    // keeps its last bitmap.
                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        super.onLoadStarted(placeholder);
                                        pbLoader.setVisibility(View.VISIBLE);
                                    }
                                };

                                // Loads the same URL captured in imageUrl, which the click handler
                                // below also uses.
                                ImageLoader.getInstance().loadBitmap(holder.itemView.getContext(), submission.getQuestions().get(i).getAnswers().get(0).getMedia().getImageUrl(), target);

                                // Taps are wrapped in ThrottledClickListener and opened through
                                // openContent, which shows image extensions in the drag-to-dismiss
                                // viewer and others in a web view.
                                ivQueImage.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            openContent(imageUrl, ivQueImage);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }));

                            } else if (submission.getQuestions().get(i).getQuestionType() == QuestionType.MEDIA &&
                                    submission.getQuestions().get(i).getQuestionSubType() == QuestionType.VIDEO) {

                                tvAnswers.setVisibility(View.GONE);
                                rlQuestionMedia.setVisibility(View.VISIBLE);
                                ivQueImage.setVisibility(View.VISIBLE);
                                playButton.setVisibility(View.VISIBLE);
                                ivExpand.setVisibility(View.GONE);
                                aplayer.setVisibility(View.GONE);
                                llAttachment.setVisibility(View.GONE);

                                // Unlike the image branch, the thumbnail shown is the bitmap after
                                // BitmapHelper.prepareBitmap, and no background processing is
                                // applied.
                                CustomTarget target = new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                        if (resource != null) {
                                            ivQueImage.setImageBitmap(BitmapHelper.prepareBitmap(resource));
                                            pbLoader.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                        pbLoader.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        super.onLoadStarted(placeholder);
                                        pbLoader.setVisibility(View.VISIBLE);

                                    }
                                };

                                // Uses the thumbnail URL when it is non-empty, otherwise the video
                                // URL itself; for a media item with an empty thumbnail the loader
                                // is asked to decode a frame-sized bitmap from the video URL.
                                ImageLoader.getInstance().loadBitmap(holder.itemView.getContext(), !TextUtils.isEmpty(submission.getQuestions().get(i).getAnswers().get(0).getMedia().getThumbnailUrl()) ? submission.getQuestions().get(i).getAnswers().get(0).getMedia().getThumbnailUrl() : submission.getQuestions().get(i).getAnswers().get(0).getMedia().getVideoUrl(), target);

                                // Captured once so both tap targets below start the same video.
                                final String videoUrl = submission.getQuestions().get(i).getAnswers().get(0).getMedia().getVideoUrl();

                                // The thumbnail and the play button both start the player; each
                                // gets its own throttled listener.
                                ivQueImage.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            playVideo(videoUrl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }));

                                playButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            playVideo(videoUrl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }));

                            } else if (submission.getQuestions().get(i).getQuestionType() == QuestionType.MEDIA &&
                                    submission.getQuestions().get(i).getQuestionSubType() == QuestionType.AUDIO) {

                                // Audio answers show only the audio player; the image area, play
                                // button and attachment row are hidden.
                                tvAnswers.setVisibility(View.GONE);
                                rlQuestionMedia.setVisibility(View.GONE);
                                ivQueImage.setVisibility(View.GONE);
                                playButton.setVisibility(View.GONE);
                                ivExpand.setVisibility(View.GONE);
                                aplayer.setVisibility(View.VISIBLE);
                                llAttachment.setVisibility(View.GONE);
                                // The same audio URL is passed to both setters on the player.
                                aplayer.setUrl(submission.getQuestions().get(i).getAnswers().get(0).getMedia().getAudioUrl());
                                aplayer.setAudioUrl(submission.getQuestions().get(i).getAnswers().get(0).getMedia().getAudioUrl());
                                aplayer.setShowAudioDialog(true);

                            } else if (submission.getQuestions().get(i).getQuestionType() == QuestionType.MEDIA &&
                                    submission.getQuestions().get(i).getQuestionSubType() == QuestionType.DOCUMENT) {
                                tvAnswers.setVisibility(View.GONE);
                                rlQuestionMedia.setVisibility(View.GONE);
                                ivQueImage.setVisibility(View.GONE);
                                playButton.setVisibility(View.GONE);
                                ivExpand.setVisibility(View.GONE);
                                aplayer.setVisibility(View.GONE);
                                llAttachment.setVisibility(View.VISIBLE);

                                // Starts with the generic document icon so that, if reading the
                                // URL or extension throws, the row still shows an icon, but no
                                // click listener is set.
                                Drawable drawable = ContextCompat.getDrawable(activity, DrawableIds.ic_doc);
                                try {
                                    final String fileUrl = Utilities.getFileUrl(submission.getQuestions().get(i).getAnswers().get(0).getMedia().getFileUrl());
                                    // Runs the URL through getFileUrl again, the same transform
                                    // used for fileUrl above, before taking the extension.
                                    String extension = Utilities.getFileExtension(Utilities.getFileUrl(submission.getQuestions().get(i).getAnswers().get(0).getMedia().getFileUrl()));

                                    // Matching ignores case, so "PDF" gets the PDF icon; png, jpg
                                    // and jpeg get the image icon; anything else, including gif,
                                    // keeps the document icon.
                                    if (extension.equalsIgnoreCase("pdf")) {
                                        drawable = ContextCompat.getDrawable(activity, DrawableIds.ic_pdf);
                                    } else if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                                        drawable = ContextCompat.getDrawable(activity, DrawableIds.ic_image);
                                    } else
                                        drawable = ContextCompat.getDrawable(activity, DrawableIds.ic_doc);

                                    // Passes the already-transformed fileUrl; openFileUrl applies
                                    // getFileUrl once more before choosing a viewer.
                                    llAttachment.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            openFileUrl(fileUrl, llAttachment);
                                        }
                                    }));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Set after the try so the icon is applied whether or not the URL
                                // handling succeeded.
                                ivAttachment.setImageDrawable(drawable);

                            } else if (submission.getQuestions().get(i).getQuestionType() == QuestionType.PEOPLE) {
                                rlQuestionMedia.setVisibility(View.GONE);
                                ivQueImage.setVisibility(View.GONE);
                                playButton.setVisibility(View.GONE);
                                ivExpand.setVisibility(View.GONE);
                                aplayer.setVisibility(View.GONE);
                                llAttachment.setVisibility(View.GONE);
                                tvAnswers.setVisibility(View.VISIBLE);
                                // Lists the first answer's users as a numbered list; for two users
                                // A and B the text becomes "1. A\n2. B", with no newline after the
                                // last.
                                if (answers != null && answers.size() > 0 && answers.get(0) != null && answers.get(0).getHubUsers() != null && answers.get(0).getHubUsers().size() > 0) {
                                    ArrayList<UserData> userData = answers.get(0).getHubUsers();
                                    for (int j = 0; j < userData.size(); j++) {
                                        if (j == userData.size() - 1) {
                                            tvAnswers.append((j + 1) + ". " + com.cybenex.util.Utilities.getUserName(userData.get(j).getFirstName(), userData.get(j).getLastName()));
                                        } else {
                                            tvAnswers.append((j + 1) + ". " + com.cybenex.util.Utilities.getUserName(userData.get(j).getFirstName(), userData.get(j).getLastName()) + "\n");
                                        }
                                    }
                                }

                            } else if (submission.getQuestions().get(i).getQuestionType() == QuestionType.LOCATION) {
                                rlQuestionMedia.setVisibility(View.GONE);
                                ivQueImage.setVisibility(View.GONE);
                                playButton.setVisibility(View.GONE);
                                ivExpand.setVisibility(View.GONE);
                                aplayer.setVisibility(View.GONE);
                                llAttachment.setVisibility(View.GONE);
                                tvAnswers.setVisibility(View.VISIBLE);
                                // Same numbered-list layout as the people branch, using each
                                // location's name.
                                if (answers != null && answers.size() > 0 && answers.get(0) != null && answers.get(0).getLocations() != null && answers.get(0).getLocations().size() > 0) {
                                    ArrayList<Location> locations = answers.get(0).getLocations();
                                    for (int j = 0; j < locations.size(); j++) {
                                        if (j == locations.size() - 1) {
                                            tvAnswers.append((j + 1) + ". " + locations.get(j).getName());
                                        } else {
                                            tvAnswers.append((j + 1) + ". " + locations.get(j).getName() + "\n");
                                        }
                                    }
                                }
                            } else if (submission.getQuestions().get(i).getQuestionType() == QuestionType.DEPARTMENT) {
                                rlQuestionMedia.setVisibility(View.GONE);
                                ivQueImage.setVisibility(View.GONE);
                                playButton.setVisibility(View.GONE);
                                ivExpand.setVisibility(View.GONE);
                                aplayer.setVisibility(View.GONE);
                                llAttachment.setVisibility(View.GONE);
                                tvAnswers.setVisibility(View.VISIBLE);
                                // Same numbered-list layout again, using each department's name.
                                if (answers != null && answers.size() > 0 && answers.get(0) != null && answers.get(0).getDepartments() != null && answers.get(0).getDepartments().size() > 0) {
                                    ArrayList<Department> departments = answers.get(0).getDepartments();
                                    for (int j = 0; j < departments.size(); j++) {
                                        if (j == departments.size() - 1) {
                                            tvAnswers.append((j + 1) + ". " + departments.get(j).getName());
                                        } else {
                                            tvAnswers.append((j + 1) + ". " + departments.get(j).getName() + "\n");
                                        }
                                    }
                                }
                            } else {
                                rlQuestionMedia.setVisibility(View.GONE);
                                ivQueImage.setVisibility(View.GONE);
                                playButton.setVisibility(View.GONE);
                                ivExpand.setVisibility(View.GONE);
                                aplayer.setVisibility(View.GONE);
                                llAttachment.setVisibility(View.GONE);
                                tvAnswers.setVisibility(View.VISIBLE);
                                // Adds 5 pixels to the extra line spacing; the view was just
                                // inflated, so this is always 5 above the layout's own value and
                                // does not grow across binds.
                                tvAnswers.setLineSpacing(tvAnswers.getLineSpacingExtra() + 5, tvAnswers.getLineSpacingMultiplier());
                                if (answers != null && answers.size() > 0) {
                                    for (int j = 0; j < answers.size(); j++) {
                                        if (j == answers.size() - 1) {
                                            // getAnswerText falls back to the answer's other text
                                            // and then to an empty string, so an answer with
                                            // neither still adds an empty line when it is not
                                            // last.
                                            tvAnswers.append(getAnswerText(answers.get(j)));
                                        } else {
                                            tvAnswers.append(getAnswerText(answers.get(j)) + "\n");
                                        }
                                    }
                                }
                            }
                            // The separator is hidden under the last question only; with three
                            // questions, indexes 0 and 1 show it and index 2 does not.
                            if (i == submission.getQuestions().size() - 1) {
                                viewSeparator.setVisibility(View.GONE);
                            } else {
                                viewSeparator.setVisibility(View.VISIBLE);
                            }


                            // Views are added in question order, so the row lists questions in the
                            // order the model returns them.
                            submissionViewHolder.questionsLayout.addView(vQuestion);
                        }
                    } else {
                        // Clears leftover question views from a recycled row when this submission
                        // has no questions.
                        submissionViewHolder.questionsLayout.removeAllViews();
                    }
                    // This listener is not throttled, unlike the media and attachment taps; it
                    // opens the submitter's profile by id and identifier.
                    submissionViewHolder.userRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UiHelper.openUserProfile(activity, submission.getSubmittedBy().getId(), submission.getSubmittedBy().getIdentifier(), false);
                        }
                    });

                }
            }
        } catch (Exception e) {
            // Logs through Utilities.Log, unlike the inner catches that print the stack trace.
            Utilities.Log(e);
        }
    }


    /**
     * Builds a holder from the view type produced by getItemViewType: 2 gives the progress row,
     * and 1 or any other value gives a submission row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(activity);

        try {

            switch (viewType) {
                case 1: {
                    // Inflated against the parent with attachToRoot false so the row gets the
                    // RecyclerView's layout params without being added to it here.
                    View row = inflater.inflate(LayoutRes.he_individual_submission_row, parent, false);
                    vh = new SubmissionAdapter.SubmissionViewHolder(row);
                    break;
                }
                case 2: {
                    View progressView = inflater.inflate(LayoutRes.progress_item, parent, false);
                    vh = new ProgressViewHolder(progressView);
                    break;
                }
                default: {
                    View v = inflater.inflate(LayoutRes.he_individual_submission_row, parent, false);
                    vh = new SubmissionAdapter.SubmissionViewHolder(v);
                    break;
                }
            }

            // If inflation throws, the catch below prints the stack trace and returns null instead
            // of a holder.
            return vh;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * A null entry means the loading placeholder (type 2); every real submission is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return this.submissions.get(position) == null ? 2 : 1;
    }

    /**
     * Counts the null placeholder too, so while loading the list has one more item than there are
     * submissions.
     */
    @Override
    public int getItemCount() {
        return submissions.size();
    }

    /**
     * Returns the position as the id, so an item's id changes whenever items before it are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only forwards to the RecyclerView.Adapter implementation.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Opens a document URL with one of three viewers: the PDF pager, the image viewer or a web
     * view, with a toast when the URL is empty.
     */
    public final void openFileUrl(String fileUrl, View v) {
        try {
            String urlPath = Utilities.getFileUrl(fileUrl);
            if (urlPath != null && urlPath.length() > 0) {
                if (!urlPath.startsWith("http://") && !urlPath.startsWith("https://")) {
                    urlPath = "http://" + urlPath;
                }
                com.cybenex.util.Utilities.logDebug("Url", urlPath);


                // The PDF check runs before the extension check, so a URL it accepts never reaches
                // the image or web-view paths.
                if (com.cybenex.util.Utilities.checkToShowPdfViewer(urlPath)) {
                    PDFViewPagerActivity.launch(activity, com.cybenex.util.Utilities.extractUrlForAttachment(urlPath, urlPath), "", true, false);

                } else {

                    String extension = Utilities.getFileExtension(urlPath);

                    // Unlike the icon choice in onBindViewHolder, gif is included here, so a gif
                    // attachment shows the document icon but opens in the image viewer.
                    if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")) {
                        try {
                            ArrayList<MediaData> data = new ArrayList<>();
                            MediaData mediaData = new MediaData();
                            // The same value 17 is set as the item's duration and passed to
                            // DragToDismissActivity.start; openContent uses -1 in both places.
                            mediaData.setDuration(17);
                            mediaData.setPath(urlPath);
                            data.add(mediaData);
                            // Passes the tapped view as the last view argument, alongside the
                            // single-item list.
                            DragToDismissActivity.start(activity, data, 17, -1, v, false);
                        } catch (Exception ex) {
                            Utilities.Log(ex);
                        }
                    } else {
                        // Any non-image extension that did not match the PDF check opens in a web
                        // view with the attachment flag arguments true, false.
                        AppHelper.openWebViewWithAttachment(activity, urlPath, "", true, false);
                    }

                }

            } else {
                // Shown when getFileUrl yields null or an empty string.
                Toast.makeText(activity, activity.getString(StringIds.url_not_found), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Prefers the answer text, then the "other" text, then an empty string; with answer text ""
     * and other "Blue" the result is "Blue".
     */
    public final String getAnswerText(AnswerModel answerModel) {
        return !TextUtils.isEmpty(answerModel.getAnswerText()) ? answerModel.getAnswerText() : !TextUtils.isEmpty(answerModel.getOther()) ? answerModel.getOther() : "";
    }

    /**
     * Adds the null spinner entry only when the list is non-empty and its last entry is not
     * already null, so an empty list gets no spinner and repeated calls add only one.
     */
    public void addLoadingItem() {
        if (submissions != null && submissions.size() > 0 && submissions.get(submissions.size() - 1) != null) {
            submissions.add(null);
            notifyItemInserted(submissions.size() - 1);
        }

    }

    /**
     * Removes the tail entry only if it is the null placeholder, so a real submission at the end
     * is never removed.
     */
    public void removeLoadingItem() {
        if (submissions != null && !submissions.isEmpty() && submissions.get(submissions.size() - 1) == null) {
            submissions.remove(submissions.size() - 1);
            // After removal the size equals the removed index; a list of 6 removes index 5, leaves
            // 5 entries, and notifies position 5.
            notifyItemRemoved(submissions.size());
        }
    }

    /**
     * Although declared to throw, every exception is caught and printed inside, so callers never
     * receive one.
     */
    public final void openContent(String url, View v) throws Exception {
        try {
            if (!TextUtils.isEmpty(url)) {

                // The extension is taken after getFileUrl, but the viewer receives the raw url.
                String extension = Utilities.getFileExtension(Utilities.getFileUrl(url));

                if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")) {

                    try {
                        ArrayList<MediaData> data = new ArrayList<>();
                        MediaData mediaData = new MediaData();
                        // Uses -1 both as the item's duration and as the value passed to
                        // DragToDismissActivity.start.
                        mediaData.setDuration(-1);
                        mediaData.setPath(url);
                        data.add(mediaData);
                        DragToDismissActivity.start(activity, data, -1, -1, v, false);
                    } catch (Exception ex) {
                        Utilities.Log(ex);
                    }
                } else {
                    // Any non-empty URL without an image extension opens in a web view, with flags
                    // false, false rather than the true, false that openFileUrl passes.
                    AppHelper.openWebViewWithAttachment(activity, url, "", false, false);
                }
            } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                activity.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the video player screen with the given URL; despite the throws clause, launch
     * failures are caught and printed here.
     */
    public final void playVideo(String videoUrl) throws Exception {
        try {
            VideoPlayerActivity.start(activity, videoUrl);
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
