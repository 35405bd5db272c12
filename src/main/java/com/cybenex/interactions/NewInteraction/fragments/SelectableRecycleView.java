/*
 * A RecyclerView that lists a question's answers in one of three modes: multi-select with
 * AnswerAdapter, single-select with AnswerAdapter2, or drag-to-rank with QuestionAdapter. The mode
 * flags come from XML attributes in the constructor, and the setters can override them.
 * setAnswerList and configure read those flags once when they build the layout manager, divider
 * and adapter, so the setters must run first. Item clicks and drag starts come back through the
 * listener methods this class implements, and the getters read the selection or ranking back for
 * the fragment.
 */
package com.cybenex.interactions.NewInteraction.fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.interactions.NewInteraction.models.AnswerModel;
import com.cybenex.interactions.NewInteraction.models.QuestionModel;

import adapters.AnswerAdapter;
import adapters.AnswerAdapter2;
import androidx.core.content.ContextCompat;
import app.interactions.DragListener;
import app.interactions.QuestionAdapter;
import app.interactions.SwipeCallback;
import app.resources4.ContactChipsStyleable;
import app.resources4.DrawableIds;
import app.date.ToolbarStyleHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectableRecycleView extends RecyclerView implements
		AnswerAdapter2.AnswerClickListener,AnswerAdapter.AnswerClickListener, DragListener
{

	/**
	 * Only the adapter for the chosen mode is created; each callback and getter uses the adapter
	 * of its own mode.
	 */
	public AnswerAdapter multiSelectAdapter;
	public AnswerAdapter2 singleSelectAdapter;
	public QuestionAdapter rankingAdapter;
	public ArrayList<AnswerModel> answerList;
	public boolean multiSelect;
	public boolean draggable;
	public LinearLayoutManager layoutManager;
	public ItemTouchHelper itemTouchHelper;
	/**
	 * White until setToolbarColor is called; SelectableQuestionFragment sets it right after
	 * inflating.
	 */
	public int toolbarColor = Color.WHITE;


	public SelectableRecycleView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}


	public SelectableRecycleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		readAttributes(attrs, context);
	}


	/**
	 * Single-select taps only refresh the adapter; the selected position is read later through
	 * getSelectedPosition.
	 */
	@Override
	public void onItemClick(int itemPosition, View v)
	{
		singleSelectAdapter.refresh();
	}


	@Override
	public void onAnswerClick(int itemPosition, View view)
	{
		multiSelectAdapter.toggleSelection(itemPosition);
	}


	/**
	 * Called through the ranking adapter's drag callback; itemTouchHelper exists only after
	 * configure has run in draggable mode.
	 */
	@Override
	public void startDrag(RecyclerView.ViewHolder viewHolder)
	{
		itemTouchHelper.startDrag(viewHolder);
	}


	public final void readAttributes(AttributeSet attrs, Context context)
	{
		// Both flags default to false when the attribute is absent; answerList starts empty so the
		// getters have a list before setAnswerList or configure replaces it.
		final TypedArray typedArray = context.obtainStyledAttributes(attrs,
				ContactChipsStyleable.SelectableRecycleView);

		this.multiSelect = typedArray
					.getBoolean(ContactChipsStyleable.SelectableRecycleView_isMultiSelect, false);
		this.draggable = typedArray
					.getBoolean(ContactChipsStyleable.SelectableRecycleView_isDraggable, false);

		answerList = new ArrayList<>();
	}


	/**
	 * Method to get the selected item in case of single selection Question type.
	 *
	 * @return the selected answer Model
	 */
	public AnswerModel getSelectedItem()
	{
		AnswerModel answerModel = null;
		// -1 means no selection; the position indexes answerList directly, so the adapter's rows
		// must match that list one to one.
		if (singleSelectAdapter.getSelectedPosition() != -1)
		{
			if (answerList != null && answerList.size() > 0)
			{
				answerModel = (answerList.get(singleSelectAdapter.getSelectedPosition()));
			}
		}
		return answerModel;
	}


	public List<AnswerModel> getSelectedItems()
	{
		// Returns a new list that is empty when nothing is selected and never null; selection is
		// read from each model's isSelected flag.
		List<AnswerModel> selectedList = new ArrayList<>();
		if (answerList != null && answerList.size() > 0)
		{
			for (AnswerModel model : answerList)
			{
				if (model.isSelected())
				{
					selectedList.add(model);
				}
			}
		}
		return selectedList;
	}


	public ArrayList<Object> getAnswerRanking()
	{
		// When present, this is the adapter's own list, which configure seeded with the question
		// object ahead of the answers.
		if (rankingAdapter != null && rankingAdapter.getItemList() != null)
		{
			return rankingAdapter.getItemList();
		}
		else
		{
			return new ArrayList<>();
		}
	}


	public void setAnswerList(final ArrayList<AnswerModel> answerList)
	{
		// Keeps the caller's list object rather than a copy; every call adds one more divider
		// decoration.
		this.answerList = answerList;
		layoutManager = new LinearLayoutManager(getContext());
		setLayoutManager(layoutManager);
		final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
					getContext(),
					LinearLayout.VERTICAL);
		dividerItemDecoration
					.setDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.divider_socialfeed_item));
		addItemDecoration(dividerItemDecoration);

		// Check whether the question type is Multiple or single selection.
		if (multiSelect)
		{
			multiSelectAdapter = new AnswerAdapter(this.answerList);
			multiSelectAdapter.setListener(this::onAnswerClick);
			setAdapter(multiSelectAdapter);
			multiSelectAdapter.notifyDataSetChanged();
			setNestedScrollingEnabled(false);
		}
		else
		{
			singleSelectAdapter = new AnswerAdapter2(this.answerList);
			singleSelectAdapter.setListener(this::onItemClick);
			setAdapter(singleSelectAdapter);
			singleSelectAdapter.notifyDataSetChanged();
			setNestedScrollingEnabled(false);
		}
	}


	public void configure(QuestionModel question, ArrayList<AnswerModel> answerList, int questionType)
	{
		this.answerList = answerList;
		layoutManager = new LinearLayoutManager(getContext());
		setLayoutManager(layoutManager);
		final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
					getContext(),
					LinearLayout.VERTICAL);
		dividerItemDecoration
					.setDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.divider_socialfeed_item));
		addItemDecoration(dividerItemDecoration);
		// Check whether the question type is Multiple or single selection.
		if (draggable)
		{
			// The ranking list holds the question at index 0 followed by the answers, as plain
			// Objects; the caller of getAnswerRanking filters the question back out.
			final ArrayList<Object> mappedList = new ArrayList<>();
			mappedList.add(0, question);
			mappedList.addAll(this.answerList);

			rankingAdapter =  new QuestionAdapter(mappedList, this::startDrag,questionType);
			// The ItemTouchHelper built on SwipeCallback is what startDrag uses when the adapter
			// asks to drag a row.
			SwipeCallback callback = new SwipeCallback(rankingAdapter);
			itemTouchHelper = new ItemTouchHelper(callback);
			itemTouchHelper.attachToRecyclerView(this);
			setAdapter(rankingAdapter);
		}
		else
		{
			if (multiSelect)
			{
				// This path matches setAnswerList, except that the multi-select adapter is also
				// given the toolbar button colour.
				multiSelectAdapter = new AnswerAdapter(this.answerList);
				multiSelectAdapter.setListener(this::onAnswerClick);
				int toolbarColor = ToolbarStyleHelper.getButtonBackgroundColor(getContext());
				multiSelectAdapter.onItemRemoved(toolbarColor);
				setAdapter(multiSelectAdapter);
				multiSelectAdapter.notifyDataSetChanged();
				setNestedScrollingEnabled(false);
			}
			else
			{
				singleSelectAdapter = new AnswerAdapter2(this.answerList);
				singleSelectAdapter.setListener(this::onItemClick);
				setAdapter(singleSelectAdapter);
				singleSelectAdapter.notifyDataSetChanged();
				setNestedScrollingEnabled(false);
			}
		}
	}


	public int getToolbarColor()
	{
		return toolbarColor;
	}


	public void setToolbarColor(final int toolbarColor)
	{
		this.toolbarColor = toolbarColor;
	}


	/**
	 * Must run before configure, which reads the flag only once.
	 */
	public void setDraggable(final boolean draggable)
	{
		this.draggable = draggable;
	}


	/**
	 * Must run before setAnswerList or configure, which read the flag only once.
	 */
	public void setMultiSelect(boolean set)
	{
		multiSelect = set;
	}
}
