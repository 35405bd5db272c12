/*
 * Stand-in for the Giphy SDK's GiphyDialogFragment, which no registry serves. The picker dialog
 * shows a search field, one tab per content type of its GPHSettings and a list of the matching
 * GIF records of GiphyCatalog (the stand-in for the Giphy service). Typing searches the records
 * of the chosen tab by the typed query; picking a row (after a preview with a Select button when
 * the settings ask for a confirmation screen) remembers it among the recents, hands it to the
 * GifSelectionListener and closes the dialog. Closing reports onDismissed.
 */
package com.giphy.sdk.ui.views;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.giphy.sdk.core.GiphyCatalog;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.themes.GPHCustomTheme;

import java.util.ArrayList;
import java.util.List;

public class GiphyDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();

    private GPHSettings settings = new GPHSettings();
    private GifSelectionListener gifSelectionListener;
    private GPHContentType selectedContentType;
    private String query = "";
    private final List<Media> results = new ArrayList<>();
    private final ResultAdapter adapter = new ResultAdapter();
    private final List<TextView> tabs = new ArrayList<>();
    private EditText searchField;
    private RecyclerView resultList;
    private LinearLayout confirmation;
    private GifView confirmationPreview;
    private Media pending;

    public interface GifSelectionListener {
        void onGifSelected(Media media, String searchTerm, GPHContentType selectedContentType);

        void onDismissed(GPHContentType selectedContentType);

        /** A search was typed; hosts that do not care need not implement it. */
        default void didSearchTerm(String term) {
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public GiphyDialogFragment newInstance(GPHSettings settings) {
            GiphyDialogFragment fragment = new GiphyDialogFragment();
            fragment.settings = settings != null ? settings : new GPHSettings();
            return fragment;
        }
    }

    public void setGifSelectionListener(GifSelectionListener gifSelectionListener) {
        this.gifSelectionListener = gifSelectionListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        GPHContentType[] types = settings.getMediaTypeConfig();
        if (selectedContentType == null) {
            selectedContentType = types.length > 0 ? types[0] : GPHContentType.gif;
        }
        int textColor = GPHCustomTheme.INSTANCE.getTextColor();
        int pad = dp(12);

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(GPHCustomTheme.INSTANCE.getBackgroundColor());
        root.setPadding(pad, pad, pad, pad);

        searchField = new EditText(inflater.getContext());
        searchField.setSingleLine(true);
        searchField.setHint("Search GIFs");
        searchField.setTextColor(textColor);
        searchField.setHintTextColor(Color.GRAY);
        searchField.setText(query);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                query = s.toString();
                if (gifSelectionListener != null && !query.trim().isEmpty()) {
                    gifSelectionListener.didSearchTerm(query);
                }
                // This stub filters GiphyCatalog synchronously on every text change, so the list
                // updates before afterTextChanged returns; the real dialog sends the query to the
                // Giphy API over the network and fills its results later.
                search();
            }
        });
        root.addView(searchField, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout tabRow = new LinearLayout(inflater.getContext());
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        tabs.clear();
        for (final GPHContentType type : types) {
            TextView tab = new TextView(inflater.getContext());
            tab.setText(type.getLabel());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad / 2, 0, pad / 2);
            tab.setTag(type);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedContentType = type;
                    search();
                }
            });
            tabs.add(tab);
            tabRow.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(tabRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        resultList = new RecyclerView(inflater.getContext());
        resultList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        resultList.setAdapter(adapter);
        root.addView(resultList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(360)));

        confirmation = new LinearLayout(inflater.getContext());
        confirmation.setOrientation(LinearLayout.VERTICAL);
        confirmation.setVisibility(View.GONE);
        confirmationPreview = new GifView(inflater.getContext());
        confirmation.addView(confirmationPreview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(240)));
        Button select = new Button(inflater.getContext());
        select.setText("Select GIF");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pending != null) {
                    deliver(pending);
                }
            }
        });
        confirmation.addView(select, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button back = new Button(inflater.getContext());
        back.setText("Back");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pending = null;
                confirmation.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
            }
        });
        confirmation.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(confirmation, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        search();
        return root;
    }

    /** Fills the list with the records of the chosen tab that match the query. */
    private void search() {
        results.clear();
        if (selectedContentType == GPHContentType.recents) {
            for (Media media : GiphyCatalog.recents()) {
                if (media.matches(query)) {
                    results.add(media);
                }
            }
        } else {
            results.addAll(GiphyCatalog.search(selectedContentType.getMediaType(), query));
        }
        adapter.notifyDataSetChanged();
        int textColor = GPHCustomTheme.INSTANCE.getTextColor();
        for (TextView tab : tabs) {
            boolean chosen = tab.getTag() == selectedContentType;
            tab.setTextColor(chosen ? textColor : Color.GRAY);
            tab.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private void pick(Media media) {
        if (settings.getShowConfirmationScreen()) {
            pending = media;
            confirmationPreview.setMedia(media, RenditionType.original, null);
            resultList.setVisibility(View.GONE);
            confirmation.setVisibility(View.VISIBLE);
        } else {
            deliver(media);
        }
    }

    private void deliver(Media media) {
        GiphyCatalog.addRecent(media);
        if (gifSelectionListener != null) {
            gifSelectionListener.onGifSelected(media, query, selectedContentType);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (gifSelectionListener != null) {
            gifSelectionListener.onDismissed(selectedContentType);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                requireContext().getResources().getDisplayMetrics()));
    }

    /**
     * This stub shows results as a vertical list of rows, each with a thumbnail and a title, where
     * the real dialog lays them out as a grid of GIFs.
     */
    private final class ResultAdapter extends RecyclerView.Adapter<ResultHolder> {
        @NonNull
        @Override
        public ResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, dp(4), 0, dp(4));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            GifView thumb = new GifView(parent.getContext());
            thumb.setAspectRatio(1f);
            row.addView(thumb, new LinearLayout.LayoutParams(dp(64), dp(64)));
            TextView title = new TextView(parent.getContext());
            title.setTextColor(GPHCustomTheme.INSTANCE.getTextColor());
            title.setPadding(dp(12), 0, 0, 0);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            return new ResultHolder(row, thumb, title);
        }

        @Override
        public void onBindViewHolder(@NonNull ResultHolder holder, int position) {
            Media media = results.get(position);
            holder.thumb.setMedia(media, RenditionType.original, null);
            holder.title.setText(media.getTitle());
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }

    private final class ResultHolder extends RecyclerView.ViewHolder {
        final GifView thumb;
        final TextView title;

        ResultHolder(View row, GifView thumb, TextView title) {
            super(row);
            this.thumb = thumb;
            this.title = title;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        pick(results.get(position));
                    }
                }
            });
        }
    }
}
