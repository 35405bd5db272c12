/*
 * Builds the media-upload answer page: during onCreateView it inflates an
 * InteractionUploadMediaView into the inherited content layout and configures it for the
 * question's subtype. It passes onPermissionsGranted to setPositionListener so permission results
 * reach the view. Next gathers what the view holds for that subtype (images, video, audio,
 * documents, or general media by default). It builds an AnswerSubmissionModel with those files, a
 * title from the first file and any comment. It then stores the model and navigates, unless a
 * mandatory question got neither files nor a comment. Upload-view audio is paused on Skip, on a
 * successful Next and when the view is destroyed.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.interactions.NewInteraction.customview.InteractionUploadMediaView;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;
import com.cybenex.util.Utilities;
import constants.QuestionType;

import java.util.ArrayList;

public class UploadMediaFragment extends BaseQuestionFragment implements BaseQuestionFragment.PositionListener {

    /**
     * Null until setupUploadView succeeds; stopAudioPlayer, onDestroyView and onPermissionsGranted
     * each check for that.
     */
    public InteractionUploadMediaView uploadMediaView;
    /**
     * Untyped list of the files picked at the latest Next tap; it is used only to test whether
     * anything was selected.
     */
    public ArrayList<Object> selectedMedia;


    /**
     * Can be called before setup or after teardown: it checks the view and player for null, and
     * logs any exception instead of throwing it.
     */
    public final void stopAudioPlayer() {
        try {
            if (uploadMediaView != null && uploadMediaView.getAudioPlayer() != null) {
                uploadMediaView.getAudioPlayer().pausePlayback();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static UploadMediaFragment newInstance(Bundle args) {
        UploadMediaFragment frag = new UploadMediaFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup runs right after super builds the view; a setup failure is printed, and the base
        // view is still returned.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        try {

            setupUploadView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses playback as the view goes away; the uploadMediaView field itself is not cleared.
        try {
            if (uploadMediaView != null && uploadMediaView.getAudioPlayer() != null) {
                uploadMediaView.getAudioPlayer().pausePlayback();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void setupUploadView() {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Routes permission results from the base fragment to onPermissionsGranted, which
            // forwards them to the upload view.
            setPositionListener(this::onPermissionsGranted);
            uploadMediaView = (InteractionUploadMediaView) inflater.inflate(LayoutRes.fragment_question_upload, null);
            uploadMediaView.setSubType(viewModel.getQuestion().getQuestionSubType());
            uploadMediaView.initViews();
            uploadMediaView.setStylingToView(ToolbarStyleHelper.getButtonBackgroundColor(getContext()));
            uploadMediaView.setBaseFragment(this);
            contentLayout.addView(uploadMediaView, 0);
            mBtnSkip.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        stopAudioPlayer();
                        interactionQuestionView.stopAudio();
                        actionListener.onSkip();
                    }
                }
            }));
            btnNext.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh model is built on each tap, and the question id and comment are set
                    // before any files are looked at.
                    AnswerSubmissionModel answerSubmissionModel = new AnswerSubmissionModel();
                    answerSubmissionModel.setQuestionId(viewModel.getQuestion().getIdentifier());
                    if (viewModel.getQuestion().isIncludeComment() && !TextUtils.isEmpty(getCommentText()))
                        answerSubmissionModel.setComment(getCommentText());

                    // Each subtype branch replaces this empty list only when files were picked, so
                    // picking nothing leaves it empty.
                    selectedMedia = new ArrayList<>();
                    // IMAGE and VIDEO both read getMedia and store the files with setAlbumFiles.
                    // AUDIO takes its title from getDisplayName. The fallback also reads getMedia
                    // but stores through setPickedAlbumFiles. For example, picking "a.jpg" then
                    // "b.jpg" for IMAGE gives the title "a.jpg".
                    if (viewModel.getQuestion().getQuestionSubType() == QuestionType.IMAGE) {
                        ArrayList<AlbumFile> pickedAlbumFiles = uploadMediaView.getMedia();
                        if (pickedAlbumFiles != null && pickedAlbumFiles.size() > 0) {
                            selectedMedia = new ArrayList<>(pickedAlbumFiles);
                            answerSubmissionModel.setAlbumFiles(pickedAlbumFiles);
                            answerSubmissionModel.setTitle(pickedAlbumFiles.get(0).getName());
                        }
                    } else if (viewModel.getQuestion().getQuestionSubType() == QuestionType.VIDEO) {
                        ArrayList<AlbumFile> pickedAlbumFiles = uploadMediaView.getMedia();
                        if (pickedAlbumFiles != null && pickedAlbumFiles.size() > 0) {
                            selectedMedia = new ArrayList<>(pickedAlbumFiles);
                            answerSubmissionModel.setAlbumFiles(pickedAlbumFiles);
                            answerSubmissionModel.setTitle(pickedAlbumFiles.get(0).getName());
                        }
                    } else if (viewModel.getQuestion().getQuestionSubType() == QuestionType.AUDIO) {
                        ArrayList<AudioFile> pickedAlbumFiles = uploadMediaView.getAudio();
                        if (pickedAlbumFiles != null && pickedAlbumFiles.size() > 0) {
                            selectedMedia = new ArrayList<>(pickedAlbumFiles);
                            answerSubmissionModel.setAudioFiles(pickedAlbumFiles);
                            answerSubmissionModel.setTitle(pickedAlbumFiles.get(0).getDisplayName());
                        }
                    } else if (viewModel.getQuestion().getQuestionSubType() == QuestionType.DOCUMENT) {
                        ArrayList<DocFile> pickedAlbumFiles = uploadMediaView.getAttachment();
                        if (pickedAlbumFiles != null && pickedAlbumFiles.size() > 0) {
                            selectedMedia = new ArrayList<>(pickedAlbumFiles);
                            answerSubmissionModel.setDocFiles(pickedAlbumFiles);
                            answerSubmissionModel.setTitle(pickedAlbumFiles.get(0).getName());
                        }
                    } else //default case is regarded as type = media
                    {
                        ArrayList<AlbumFile> pickedAlbumFiles = uploadMediaView.getMedia();
                        if (pickedAlbumFiles != null && pickedAlbumFiles.size() > 0) {
                            selectedMedia = new ArrayList<>(pickedAlbumFiles);
                            answerSubmissionModel.setPickedAlbumFiles(pickedAlbumFiles);
                            answerSubmissionModel.setTitle(pickedAlbumFiles.get(0).getName());
                        }
                    }

                    // selectedMedia is reset on each tap, so only media picked now counts as
                    // selected.
                    if (selectedMedia != null && selectedMedia.size() > 0) {
                        // When files are present the model is stored here, and it is stored again
                        // below once the mandatory check passes.
                        viewModel.getQuestion().setAnswerSubmission(answerSubmissionModel);
                    } else if (TextUtils.isEmpty(answerSubmissionModel.getComment())) {
                        answerSubmissionModel = null;
                    }

                    // Navigation happens only when this becomes true; a mandatory question with a
                    // null model shows the alert and stays on the page.
                    boolean status = false;
                    if (viewModel.getQuestion().isMandatory()) {
                        if (answerSubmissionModel == null) {
                            showSurveyMandatoryAlert();
                        } else {
                            viewModel.getQuestion().setAnswerSubmission(answerSubmissionModel);
                            status = true;
                        }
                    } else {
                        // Optional questions always navigate, and store the model only when it is
                        // non-null.
                        status = true;
                        if (answerSubmissionModel != null) {
                            viewModel.getQuestion().setAnswerSubmission(answerSubmissionModel);
                        }
                    }
                    if (status) {
                        stopAudioPlayer();
                        interactionQuestionView.stopAudio();
                        proceedNavigation();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reached through the listener registered in setupUploadView; the result is ignored if the
     * upload view was never created.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        if (uploadMediaView != null) {
            uploadMediaView.onPermissionResult(requestCode);
        }
    }
}
