/*
 * Shows a choice, dropdown, yes-no or ranking question in a SelectableRecycleView and turns the
 * user's selection into an answer submission. initSelectableView configures the list for the
 * question type, adds a synthetic other answer when the question allows one, and wires skip and
 * next. Next calls submitAnswer, which builds answer ids or an other value for the type, checks
 * the mandatory and other rules, stores the submission on the question and moves on. The list
 * reads its mode flags only when its adapter is built, so setMultiSelect and setDraggable are
 * called before setAnswerList and configure.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.cybenex.interactions.NewInteraction.models.AnswerModel;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;
import com.cybenex.util.Utilities;

import androidx.core.content.ContextCompat;
import constants.QuestionType;
import app.listeners.ThrottledClickListener;
import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.date.ToolbarStyleHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectableQuestionFragment extends BaseQuestionFragment
{

	/**
	 * Added to contentLayout in initSelectableView; submitAnswer reads the selection back from it.
	 */
	public SelectableRecycleView selectableView;


	public SelectableQuestionFragment()
	{
	}


	public static SelectableQuestionFragment newInstance(Bundle bundle)
	{
		SelectableQuestionFragment fragment = new SelectableQuestionFragment();
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		try
		{
			initSelectableView();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public final void initSelectableView()
	{
		// Inflated with no parent and added at index 0 of contentLayout, so it sits above the
		// content already there.
		selectableView = (SelectableRecycleView) ((LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					LayoutRes.fragment_question_selectable,
					null);
		int toolbarColor = ToolbarStyleHelper.getButtonBackgroundColor(getActivity());
		selectableView.setToolbarColor(toolbarColor);

		constraintLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), ColorIds.divider_color));
		if (viewModel.getQuestion().getQuestionType() == QuestionType.MULTIPLE_CHOICE ||
					viewModel.getQuestion().getQuestionType() == QuestionType.DROPDOWN ||
					viewModel.getQuestion().getQuestionType() == QuestionType.SINGLE_CHOICE ||
					viewModel.getQuestion().getQuestionType() == QuestionType.YES_NO)
		{
			// Choice types get 10 dp of extra top spacing; ranking gets a top padding of zero.
			selectableView.setPadding(selectableView.getPaddingLeft(), selectableView.getTop() +  Utilities.dpToPx(10,getResources()),
						selectableView.getPaddingRight(), selectableView.getPaddingBottom());

			if (viewModel.getQuestion().getQuestionType() == QuestionType.MULTIPLE_CHOICE)
			{
				// Must come before setAnswerList, which reads the flag once to choose the adapter.
				selectableView.setMultiSelect(true);
				mScroll.setNestedScrollingEnabled(false);
			}
			if (viewModel.getQuestion().isIncludeOther())
			{
				// Answer id 273 marks the free-text "other" option
				AnswerModel otherAnswer = new AnswerModel();
				// The "other" option is added only when the question already has answers, so an
				// empty answer list stays empty. A page made again finds it last in the list and
				// keeps that one, with what the user chose or typed.
				otherAnswer.setAnswerId(273);

				otherAnswer.setFlagged(true);
				otherAnswer.setAnswerText(getResources().getString(StringIds.other_option));
				List<AnswerModel> answers = viewModel.getQuestion().getAnswers();
				// Example: answers with ids 4 and 9 become 4, 9, 273, while a list already ending
				// in 4, 9, 273 gains nothing.
				if (answers != null && !answers.isEmpty() && answers.get(answers.size() - 1).getAnswerId() != 273)
				{
					viewModel.getQuestion().getAnswers().add(otherAnswer);
				}
			}

			// The view keeps this same list object, so the models it reads selection from are the
			// question's own answers.
			selectableView.setAnswerList(viewModel.getQuestion().getAnswers());
		}
		else
		{
			if (viewModel.getQuestion().getQuestionType() == QuestionType.RANKING)
			{
				selectableView.setPadding(selectableView.getPaddingLeft(), 0,
							selectableView.getPaddingRight(), selectableView.getPaddingBottom());

				// Must be set before configure, which reads the flag once; configure puts the
				// question object at the head of the ranking list, and the separate question view
				// is hidden.
				selectableView.setDraggable(true);
				interactionQuestionView.setVisibility(View.GONE);
				selectableView.configure(viewModel.getQuestion(),viewModel.getQuestion().getAnswers(), viewModel.getQuestionId());
			}
		}
		// A question type outside these five still gets the view added, but with no adapter.
		contentLayout.addView(selectableView, 0);

		mBtnSkip.setOnClickListener(new ThrottledClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (actionListener != null)
				{
					interactionQuestionView.stopAudio();
					actionListener.onSkip();
				}
			}
		}));

		btnNext.setOnClickListener(new ThrottledClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				submitAnswer();
			}
		}));
	}


	public final void submitAnswer()
	{
		// Each tap builds a new submission: the comment if comments are enabled and one was typed,
		// then the choice data for the type; a submission with neither choice nor comment becomes
		// null.
		AnswerSubmissionModel answerSubmission = new AnswerSubmissionModel();
		answerSubmission.setQuestionId(viewModel.getQuestion().getIdentifier());
		answerSubmission.setMediaId(null);

		// Set comment if added by the user
		if (viewModel.getQuestion().isIncludeComment() && !TextUtils.isEmpty(getCommentText()))
		{
			answerSubmission.setComment(getCommentText());
		}
		boolean saveAnswer = true;
		if (QuestionType.MULTIPLE_CHOICE == viewModel.getQuestion().getQuestionType())
		{
			// getSelectedItems returns a new list and never null, so in practice only the size
			// test decides this branch.
			if (selectableView.getSelectedItems() != null && selectableView.getSelectedItems().size() > 0)
			{
				List<AnswerModel> selectedAnswers = selectableView.getSelectedItems();
				if (selectedAnswers != null && selectedAnswers.size() > 0)
				{

					List<Integer> answerIdsList = new ArrayList<>();
					for (int i = 0; i < selectedAnswers.size(); i++)
					{
						AnswerModel answerModel = selectedAnswers.get(i);
						// An option with answer id 273 is sent as other, carrying that item's
						// identifier, instead of going into answerIds. Example: picks with ids 4,
						// 273 and 7 send answerIds [4, 7] and other from the 273 item.
						if (answerModel != null && answerModel.getAnswerId() == 273)

						{
							answerSubmission.setOther(answerModel.getIdentifier());

						}
						else
						{
							answerIdsList.add(answerModel.getAnswerId());
						}
					}

					answerSubmission.setAnswerIds(answerIdsList);
				}
				else
				{
					if (TextUtils.isEmpty(answerSubmission.getComment()))
					{
						answerSubmission = null;
					}
				}
			}
			else
			{
				if (TextUtils.isEmpty(answerSubmission.getComment()))
				{
					answerSubmission = null;
				}
			}
			if (viewModel.getQuestion().isMandatory())
			{
				if (answerSubmission != null)
				{
					// If other was chosen but its value is empty, saving is blocked with a prompt
					// to fill it in; a null other (not chosen) or a filled one is stored.
					if(answerSubmission.getOther()==null || !answerSubmission.getOther().isEmpty())
					{
						viewModel.getQuestion().setAnswerSubmission(answerSubmission);
					}
					else
					{
						saveAnswer = false;
						showSnackbar(getString(StringIds.alert_specify_other_option));
					}
				}
				else
				{
					saveAnswer = false;
					showSurveyMandatoryAlert();
				}
			}
			else
			{

				// With nothing chosen and no comment, an optional question stores nothing here,
				// leaving any earlier submission on the question unchanged.
				if (answerSubmission != null)
				{
					if(answerSubmission.getOther()==null || !answerSubmission.getOther().isEmpty())
					{
						viewModel.getQuestion().setAnswerSubmission(answerSubmission);
					}
					else
					{
						saveAnswer = false;
						showSnackbar(getString(StringIds.alert_specify_other_option));
					}

				}
			}
		}
		else if (QuestionType.SINGLE_CHOICE == viewModel.getQuestion().getQuestionType() ||
					QuestionType.DROPDOWN == viewModel.getQuestion().getQuestionType() ||
					QuestionType.YES_NO == viewModel.getQuestion().getQuestionType())
		{
			// Null when nothing is selected; a single pick of the other option sends only other,
			// with no answerIds.
			final AnswerModel selectedAnswer = selectableView.getSelectedItem();

			if (selectedAnswer != null)
			{
				if (selectedAnswer != null && selectedAnswer.getAnswerId() == 273)
				{
					answerSubmission.setOther(selectedAnswer.getIdentifier());
				}
				else
				{
					List<Integer> answerIdsList = new ArrayList<>();
					answerIdsList.add(selectedAnswer.getAnswerId());
					answerSubmission.setAnswerIds(answerIdsList);
				}
			}
			else
			{
				if (TextUtils.isEmpty(answerSubmission.getComment()))
				{
					answerSubmission = null;
				}
			}
			if (viewModel.getQuestion().isMandatory())
			{
				if (answerSubmission != null)
				{
					if(answerSubmission.getOther()==null || !answerSubmission.getOther().isEmpty())
					{
						viewModel.getQuestion().setAnswerSubmission(answerSubmission);
					}
					else
					{
						saveAnswer = false;
						showSnackbar(getString(StringIds.alert_specify_other_option));
					}
				}
				else
				{
					saveAnswer = false;
					showSurveyMandatoryAlert();
				}
			}
			else
			{
				if (answerSubmission != null)
				{
					if(answerSubmission.getOther()==null || !answerSubmission.getOther().isEmpty())
					{
						viewModel.getQuestion().setAnswerSubmission(answerSubmission);
					}
					else
					{
						saveAnswer = false;
						showSnackbar(getString(StringIds.alert_specify_other_option));
					}
				}
			}
		}
		else if (QuestionType.RANKING == viewModel.getQuestion().getQuestionType())
		{

			if (selectableView.getAnswerRanking() != null && selectableView.getAnswerRanking().size() > 0)
			{
				// The list comes from the ranking adapter and starts with the question object that
				// configure put there. The instanceof check drops it, so answerIds follow the
				// adapter's current row order: rows question, 5, 2, 8 send [5, 2, 8].
				List<Object> answerModels = selectableView.getAnswerRanking();
				if (answerModels != null && answerModels.size() > 0)
				{
					List<Integer> answerIdsList = new ArrayList<>();
					for (int i = 0; i < answerModels.size(); i++)
					{

						if(answerModels.get(i) instanceof AnswerModel)
							answerIdsList.add(((AnswerModel) answerModels.get(i)).getAnswerId());
					}
					answerSubmission.setAnswerIds(answerIdsList);
				}
				else
				{
					if (TextUtils.isEmpty(answerSubmission.getComment()))
					{
						answerSubmission = null;
					}
				}
			}
			else
			{
				if (TextUtils.isEmpty(answerSubmission.getComment()))
				{
					answerSubmission = null;
				}
			}
			// Ranking has no other option, so only the mandatory check applies.
			if (viewModel.getQuestion().isMandatory())
			{
				if (answerSubmission != null)
				{
					viewModel.getQuestion().setAnswerSubmission(answerSubmission);
				}
				else
				{
					saveAnswer = false;
					showSurveyMandatoryAlert();
				}
			}
			else
			{
				if (answerSubmission != null)
				{
					viewModel.getQuestion().setAnswerSubmission(answerSubmission);
				}
			}
		}

		// Navigation follows every path that showed no alert, including question types that none
		// of the branches handle.
		if (saveAnswer)
		{
			// Close keyboard if its open
			interactionQuestionView.stopAudio();
			// Navigate to next question
			proceedNavigation();
		}

	}
}
