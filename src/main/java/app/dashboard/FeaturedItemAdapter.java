/*
 * Binds featured items into cards for a RecyclerView. setItems supplies the list,
 * onCreateViewHolder inflates one card layout per item, and onBindViewHolder picks the banner
 * image, play icon, title and click handler for each position. The list and the click listener are
 * shared adapter state that is read at bind time and at click time, so setItems and
 * setItemClickListener should run before cards are shown. Banners load through ImageLoader, and
 * onViewRecycled cancels the Glide request and restores the gray placeholder, so a reused card
 * starts blank.
 */
package app.dashboard;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.customview.ListAspectRatioImageViewWithFixedWidth;
import com.cybenex.util.Utilities;

import app.resources4.ColorIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.listeners.ThrottledClickListener;
import app.util2.ImageLoader;
import com.bumptech.glide.Glide;
import app.listeners2.SortListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is raw-typed, so onBindViewHolder casts each holder to FeaturedItemViewHolder, the
 * only holder type onCreateViewHolder creates.
 */
public class FeaturedItemAdapter extends RecyclerView.Adapter {

	public Context context;

	public SortListener2 itemClickListener;

	public List<HEFeaturedItem> items = new ArrayList();

	public FeaturedItemAdapter(@NonNull Context context) {
		this.context = context;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Every view type gets the same card layout, because viewType is ignored.
		View v = LayoutInflater.from(context).inflate(LayoutRes.item_viewpager_unified, parent, false);
		return new FeaturedItemAdapter.FeaturedItemViewHolder(v);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		try {
			// Any exception from here on, including a failed cast or an out-of-range position, is
			// logged and the rest of the bind is skipped, which leaves the card partly bound.
			FeaturedItemViewHolder featuredHolder = (FeaturedItemViewHolder) holder;
			// Every bind draws the whole card at full opacity.
			featuredHolder.container.setAlpha(1f);

			boolean isVideo = false;
			boolean showPlay = false;
			// For every item type the image URL wins over the video thumbnail, and the play icon
			// depends only on whether a thumbnail exists. For example, an item with both shows its
			// image with the play icon visible, while an item with neither leaves imgUrl empty.
			String imgUrl = "";
			if (items.get(position).getType() == 7) {

				if (!TextUtils.isEmpty(items.get(position).getImageUrl())) {
					imgUrl = items.get(position).getImageUrl();
					isVideo = false;
				} else if (items.get(position).getVideo() != null && !TextUtils.isEmpty(items.get(position).getVideo().getThumbnailUrl())) {
					imgUrl = items.get(position).getVideo().getThumbnailUrl();
					isVideo = true;
				}

				if (items.get(position).getVideo() != null && !TextUtils.isEmpty(items.get(position).getVideo().getThumbnailUrl())) {
					showPlay = true;
				}

			} else {
				if (!TextUtils.isEmpty(items.get(position).getImageUrl())) {
					imgUrl = items.get(position).getImageUrl();
					isVideo = false;
				} else if (items.get(position).getVideo() != null && !TextUtils.isEmpty(items.get(position).getVideo().getThumbnailUrl())) {
					imgUrl = items.get(position).getVideo().getThumbnailUrl();
					isVideo = true;
				}

				if (items.get(position).getVideo() != null && !TextUtils.isEmpty(items.get(position).getVideo().getThumbnailUrl())) {
					showPlay = true;
				}
			}

			if (showPlay) {
				featuredHolder.playIcon.setVisibility(View.VISIBLE);
			} else {
				featuredHolder.playIcon.setVisibility(View.GONE);
			}

			if (items.get(position).getTitle() != null) {
				featuredHolder.contentText.setText(items.get(position).getTitle());
			}

			// Raises the title above the banner image so the picture does not draw over the text.
			featuredHolder.contentText.bringToFront();

			// The listener captures the position passed to this bind and reads the item from the
			// list at click time. A null itemClickListener makes the click do nothing.
			featuredHolder.container.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null)
						itemClickListener.onFeaturedClicked(items.get(position), position);
				}
			}));

			// With an image, the title is capped at two lines and sits bottom-start over the
			// picture. Without one, it gets four lines centered in the card.
			if (!TextUtils.isEmpty(imgUrl)) {
				featuredHolder.contentText.setMaxLines(2);
				ImageLoader.loadRoundedImage(context, imgUrl, featuredHolder.bannerImage);
				featuredHolder.contentText.setGravity(Gravity.START | Gravity.BOTTOM);
			} else {
				featuredHolder.contentText.setMaxLines(4);
				featuredHolder.contentText.setGravity(Gravity.CENTER);
			}
		} catch (Exception e) {
			Utilities.Log(e);
		}

	}

	/**
	 * Cancels any Glide load for the banner and restores the gray background the holder
	 * constructor sets, so the next bind starts from a blank placeholder.
	 */
	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		try {
			if (holder instanceof FeaturedItemViewHolder) {
				FeaturedItemViewHolder featuredItemViewHolder = (FeaturedItemViewHolder) holder;
				if (featuredItemViewHolder.bannerImage != null) {
					Glide.with(featuredItemViewHolder.bannerImage).clear(featuredItemViewHolder.bannerImage);
					featuredItemViewHolder.bannerImage.setImageDrawable(null);
					featuredItemViewHolder.bannerImage.setBackgroundColor(context.getResources().getColor(ColorIds.gray));
				}
			}
			super.onViewRecycled(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is an inner class, so it reads the adapter's context for the placeholder color. Only a
	 * missing resource is caught in its constructor.
	 */
	public class FeaturedItemViewHolder extends RecyclerView.ViewHolder {
		public ListAspectRatioImageViewWithFixedWidth bannerImage;
		public ImageView playIcon;
		public TextView contentText;

		public View container;

		public FeaturedItemViewHolder(@NonNull View itemView) {
			super(itemView);
			try {
				container = itemView;
				CardView groupCard = itemView.findViewById(ViewIds.cvMain);

				bannerImage = itemView.findViewById(ViewIds.iv_banner_viewpager);

				playIcon = itemView.findViewById(ViewIds.ivPlay);
				contentText = itemView.findViewById(ViewIds.tv_viewpager_content);
				bannerImage.setBackgroundColor(context.getResources().getColor(ColorIds.gray));

			} catch (Resources.NotFoundException e) {
				Utilities.Log(e);
			}
		}


	}

	/**
	 * Null is ignored, so once a listener is set it cannot be cleared through this method.
	 */
	public void setItemClickListener(SortListener2 itemClickListener) {
		if (itemClickListener != null)
			this.itemClickListener = itemClickListener;
	}

	/**
	 * Stores the caller's list by reference and ignores null, which keeps the previous list. It
	 * does not notify the RecyclerView, so callers refresh the view themselves.
	 */
	public void setItems(List<HEFeaturedItem> items) {
		if (items != null) {
			this.items = items;
		}
	}


}
