/*
 * Lists recognition filters, one row per title, with titles and values read as parallel lists by
 * position. A row with a non-empty value shows the localized "Selected" label followed by that
 * value; an empty or null value shows a prompt to pick a recognition instead. A tap on a row
 * passes its position to OnRecognitionSelectedListener through a ThrottledClickListener.
 */
package app.content4;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.cybenex.util.Utilities;

import java.util.List;

/**
 * Adapter for filtering recognition items
 */
public class RecognitionFilterAdapter extends RecyclerView.Adapter<RecognitionFilterAdapter.FilterViewHolder> {
    public OnRecognitionSelectedListener listener;
    /**
     * The titles list sets the row count, so values must be at least as long as titles.
     */
    public List<String> titles;
    public List<String> values;

    public RecognitionFilterAdapter(OnRecognitionSelectedListener listener, List<String> titles, List<String> values) {
        this.listener = listener;
        this.titles = titles;
        this.values = values;
    }


    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, final int position) {
        try {
            holder.titleView.setText(titles.get(position));
            // TextUtils.isEmpty covers both null and "", and either one gets the prompt text.
            if(!TextUtils.isEmpty(values.get(position))){
                String selectedString = holder.valueView.getContext().getResources().getString(StringIds.Selected);

                holder.valueView.setText(selectedString + ": " +values.get(position));
            }else {
                holder.valueView.setText(holder.itemView.getContext().getResources().getString(StringIds.select_recognition));

            }
            holder.itemView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored.
                    if(listener != null)
                        listener.onItemSelected(position);
                }
            }));
        }catch (Exception e){
            Utilities.Log(e);
        }
    }


    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.item_filter_recognition, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Ids are just positions, so they change whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is only ever reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, valueView;

        public FilterViewHolder(View view) {
            super(view);
            titleView = view.findViewById(ViewIds.tvTitle);
            valueView = view.findViewById(ViewIds.tvDescription);
        }
    }


    /**
     * RecognitionFilterAdapter listener
     */
    public interface OnRecognitionSelectedListener {
        /**
         * Item selected
         *
         * @param position -> items position
         */
        void onItemSelected(int position);
    }






}
