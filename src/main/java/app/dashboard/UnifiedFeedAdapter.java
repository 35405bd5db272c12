/*
 * Feeds one mixed list of UnifiedFeed entries into a RecyclerView. getItemViewType maps each entry
 * to a view type, onCreateViewHolder inflates the matching search-result layout, and
 * onBindViewHolder hands the entry's content, social feed data or interaction details to the view
 * inside that holder, together with the shared ContentClickListener. Paging is signalled by a null
 * entry at the end of the list: addLoadingFooter appends it and removeLoadingFooter drops it. The
 * list is the caller's own, so those calls change it too. Exceptions during creation and binding
 * are logged rather than thrown.
 */
package app.dashboard;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.content.views.ContentSearchView;
import com.cybenex.content.views.RecognitionSearchView;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.interactions.views.InteractionSearchView;
import com.cybenex.socialfeed.view.SocialFeedSearchView;
import com.cybenex.util.Utilities;

import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.date.ToolbarStyleHelper;
import app.listeners2.ContentClickListener;

import java.util.ArrayList;

public class UnifiedFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public ArrayList<UnifiedFeed> feeds;

	public ContentClickListener itemListener;

	public UnifiedFeedAdapter(ContentClickListener clickListener, ArrayList<UnifiedFeed> listOfFeeds) {
		// Keeps the caller's list by reference, so the footer methods and the caller work on the
		// same list.
		this.feeds = listOfFeeds;
		this.itemListener = clickListener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View v;
		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		try {
			switch (viewType) {
				case 0:
					v = inflater.inflate(LayoutRes.item_content_search, parent, false);
					viewHolder = new ContentViewHolder(v);
					break;
				// Spacer entries get a bare View with no layout, and binding skips them.
				case 13:
					v = new View(parent.getContext());
					viewHolder = new RecyclerView.ViewHolder(v) {};
					break;
				case 14:
					v = inflater.inflate(LayoutRes.progress_item, parent, false);
					viewHolder = new ProgressViewHolder(v);
					break;
				case 7:
					v = inflater.inflate(LayoutRes.item_recognition_search, parent, false);
					viewHolder = new RecognitionViewHolder(v);
					break;
				case 8:
					v = inflater.inflate(LayoutRes.item_socialfeed_search, parent, false);
					viewHolder = new SocialFeedViewHolder(v);
					break;
				case 9:
					v = inflater.inflate(LayoutRes.item_interaction_search, parent, false);
					viewHolder = new InteractionViewHolder(v);
					break;
			}
		} catch (Exception e) {
			Utilities.Log(e);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		try {
			// Dispatch goes by the holder's type, not by re-reading the entry. Type 13 matches no
			// case and is left unbound.
			int viewType = holder.getItemViewType();
			switch (viewType) {
				case 0:
					ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
					contentViewHolder.contentView.bind(itemListener,  feeds.get(position).getContent(), position);
					break;
				// The footer entry is null, so only the spinner is touched and feeds is not read.
				case 14:
					ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
					progressViewHolder.progressBar.setVisibility(View.VISIBLE);
					break;
				case 7:
					RecognitionViewHolder recognitionViewHolder = (RecognitionViewHolder) holder;
					recognitionViewHolder.recognitionView.bind(itemListener,  feeds.get(position).getContent(), position);
					break;
				case 8:
					SocialFeedViewHolder socialfeedViewHolder = (SocialFeedViewHolder) holder;
					int postPosition = position;
					 socialfeedViewHolder.socialFeedView.bind(feeds.get(position).getSocialFeedData(), postPosition, itemListener, null);
					break;
				case 9:
					InteractionViewHolder interactionViewHolder = (InteractionViewHolder) holder;
					interactionViewHolder.interactionView.setUpPresenter(itemListener, feeds.get(position).getInteractionDetails(), position  );
					break;
			}
		} catch (Exception e) {
			Utilities.Log(e);
		}
	}

	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
	}

	@Override
	public int getItemCount() {
		int size = 0;
		if (feeds != null) {
			size = feeds.size();
		}
		return size;
	}

	// View types: 0 content, 7 recognition, 8 social feed, 9 interaction, 13 spacer, 14 loading footer
	@Override
	public int getItemViewType(int position) {
		// A null entry is the loading footer. Otherwise the entry's getPosition() selects the
		// kind: 13 is a spacer, 0 is content (or recognition when its content type is 7), 9 is an
		// interaction, and every other value falls to social feed. For example, getPosition() of 3
		// yields 8.
		if (feeds.get(position) == null) {
			return 14;
		} else if (feeds.get(position).getPosition() == 13) {
			return 13;
		} else if (feeds.get(position).getPosition() == 0) {
			if (feeds.get(position).getContent().getType() == 7) {
				return 7;
			}
			return 0;
		}else if (feeds.get(position).getPosition() == 9){
			return 9;
		}
		else {
			int position1 = feeds.get(position).getPosition();
			return 8;
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are the list index, so an entry's id changes whenever entries before it are added or
		// removed.
		return position;
	}

	public void removeLoadingFooter() {
		// Only a trailing null is removed, so calling this without a footer does nothing. Example:
		// 11 entries ending in null drop to 10, and the removed index, 10, equals the new size
		// reported.
		if (this.feeds != null && !this.feeds.isEmpty() && this.feeds.get(this.feeds.size() - 1) == null) {
			this.feeds.remove(this.feeds.size() - 1);
			notifyItemRemoved(this.feeds.size());
		}
	}

	public void addLoadingFooter() {
		// Appends without checking for an existing footer, so two calls leave two nulls while
		// removeLoadingFooter drops only one. feeds must not be null here. Example: 10 entries
		// become 11 and index 10 is reported as inserted.
		this.feeds.add(null);
		notifyItemInserted(this.feeds.size() - 1);
	}

	/**
	 * Each holder looks up one custom search view by id, and binding goes through that view rather
	 * than the holder.
	 */
	public class ContentViewHolder extends RecyclerView.ViewHolder {
		public ContentSearchView contentView;
		public ContentViewHolder(@NonNull View itemView) {
			super(itemView);
			contentView = itemView.findViewById(ViewIds.contentSearchView);
		}
	}

	public class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;
		public ProgressViewHolder(@NonNull View itemView) {
			super(itemView);
			progressBar = itemView.findViewById(ViewIds.progressBar);
			// Tints the spinner with the toolbar button color unless the helper returns -1, in
			// which case the social feed username color is used. SRC_IN keeps the spinner's shape
			// and replaces its color.
			if (ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()) != -1){
				progressBar.getIndeterminateDrawable().setColorFilter(
						ToolbarStyleHelper.getButtonBackgroundColor(itemView.getContext()),
						android.graphics.PorterDuff.Mode.SRC_IN);
			} else {
				progressBar.getIndeterminateDrawable().setColorFilter(
						progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color),
						android.graphics.PorterDuff.Mode.SRC_IN);
			}
		}
	}

	public class RecognitionViewHolder extends RecyclerView.ViewHolder {
		public RecognitionSearchView recognitionView;
		public RecognitionViewHolder(@NonNull View itemView) {
			super(itemView);
			recognitionView = itemView.findViewById(ViewIds.recognitionSearchView);
		}
	}

	public class SocialFeedViewHolder extends RecyclerView.ViewHolder {
		public SocialFeedSearchView socialFeedView;
		public SocialFeedViewHolder(@NonNull View itemView) {
			super(itemView);
			socialFeedView = itemView.findViewById(ViewIds.rlSocialSearch);
		}
	}

	public class InteractionViewHolder extends RecyclerView.ViewHolder{
		public InteractionSearchView interactionView;
		public InteractionViewHolder(@NonNull View itemView) {
			super(itemView);
			interactionView = itemView.findViewById(ViewIds.view_interaction);
		}
	}
}
