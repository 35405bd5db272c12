/*
 * Stand-in for the Giphy SDK's GiphyGridView, which no registry serves: a scrolling grid of the
 * records of a GPHContent feed (read from GiphyCatalog, the stand-in for the Giphy service). A tap
 * hands the record to the GPHGridCallback and remembers it among the recents; a long press and
 * scrolling go to the GPHSearchGridCallback.
 */
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.giphy.sdk.core.GiphyCatalog;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.ui.drawables.ImageFormat;
import com.giphy.sdk.ui.pagination.GPHContent;

import java.util.ArrayList;
import java.util.List;

public class GiphyGridView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final StaggeredGridLayoutManager layoutManager;
    private final GridAdapter adapter = new GridAdapter();
    private final List<Media> items = new ArrayList<>();
    private GPHContent content;
    private GPHGridCallback callback;
    private GPHSearchGridCallback searchCallback;
    private boolean fixedSizeCells;
    private boolean showCheckeredBackground = true;
    private int cellPadding;

    public GiphyGridView(Context context) {
        this(context, null);
    }

    public GiphyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int half = cellPadding / 2;
                outRect.set(half, half, half, half);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (searchCallback != null && (dx != 0 || dy != 0)) {
                    searchCallback.didScroll(dx, dy);
                }
            }
        });
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** RecyclerView.VERTICAL (1) or RecyclerView.HORIZONTAL (0). */
    public void setDirection(int direction) {
        layoutManager.setOrientation(direction);
    }

    public void setSpanCount(int spanCount) {
        layoutManager.setSpanCount(spanCount);
    }

    public void setContent(GPHContent content) {
        this.content = content;
        reload();
    }

    /** Reads the feed again from the service. */
    public void reload() {
        items.clear();
        if (content != null) {
            // The feed is read synchronously here, so setContent reports contentDidUpdate before
            // it returns; the real grid loads its pages from the Giphy API over the network and
            // reports once they arrive.
            items.addAll(content.load());
        }
        adapter.notifyDataSetChanged();
        if (callback != null) {
            callback.contentDidUpdate(items.size());
        }
    }

    /** Square cells when true; otherwise each cell keeps its record's aspect ratio. */
    public void setFixedSizeCells(boolean fixedSizeCells) {
        this.fixedSizeCells = fixedSizeCells;
        adapter.notifyDataSetChanged();
    }

    public void setShowCheckeredBackground(boolean showCheckeredBackground) {
        this.showCheckeredBackground = showCheckeredBackground;
        adapter.notifyDataSetChanged();
    }

    /** Whether a long press may offer the record's page; the stand-in service has no pages. */
    public void setShowViewOnGiphy(boolean showViewOnGiphy) {
    }

    /** The stand-in loads each record's one image, whatever the format asked for. */
    public void setImageFormat(ImageFormat imageFormat) {
    }

    public void setCellPadding(int cellPadding) {
        this.cellPadding = cellPadding;
        recyclerView.invalidateItemDecorations();
    }

    public void setCallback(GPHGridCallback callback) {
        this.callback = callback;
        if (callback != null && content != null) {
            callback.contentDidUpdate(items.size());
        }
    }

    public void setSearchCallback(GPHSearchGridCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    private final class GridAdapter extends RecyclerView.Adapter<CellHolder> {
        @NonNull
        @Override
        public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GifView cell = new GifView(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CellHolder(cell);
        }

        @Override
        public void onBindViewHolder(@NonNull CellHolder holder, int position) {
            Media media = items.get(position);
            GifView cell = (GifView) holder.itemView;
            cell.setBackgroundVisible(showCheckeredBackground);
            if (fixedSizeCells) {
                cell.setAspectRatio(1f);
            } else {
                cell.setAspectRatio(0f);
            }
            cell.setMedia(media, RenditionType.original, null);
            cell.setContentDescription(media.getTitle());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private final class CellHolder extends RecyclerView.ViewHolder {
        CellHolder(final GifView cell) {
            super(cell);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Media media = items.get(position);
                    GiphyCatalog.addRecent(media);
                    if (callback != null) {
                        callback.didSelectMedia(media);
                    }
                }
            });
            cell.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (searchCallback != null) {
                        searchCallback.didLongPressCell(cell);
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
