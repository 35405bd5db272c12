/*
 * ArrayAdapter over an array of PublicLanguage that shows each entry's toString text and hides the
 * separator line on the row at selectedPosition. getView and getDropDownView both delegate to
 * buildView, so the closed view and drop-down rows are built the same way.
 */
package app.publiccontent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.publiccontent.models.PublicLanguage;

public class LanguageAdapter extends ArrayAdapter<PublicLanguage> {

    public Activity activity;
    public PublicLanguage[] languages;
    /**
     * Defaults to 0 until setSelectedPosition is called, so the first row's separator is hidden at
     * first.
     */
    public int selectedPosition;


    public LanguageAdapter(Activity activity, int resource, PublicLanguage[] languages) {
        super(activity, resource, languages);
        this.activity = activity;
        this.languages = languages;
    }

    /**
     * Inflates a new row on every call; convertView is ignored, so rows are never reused.
     */
    public View buildView(int position, View convertView, ViewGroup parent){
        View view = activity.getLayoutInflater().inflate(LayoutRes.language_item_layout, parent, false);
        ((TextView)view.findViewById(ViewIds.text1)).setText(languages[position].toString());
        View separator = view.findViewById(ViewIds.vSeparator);
        // With selectedPosition 2, row 2 hides its separator while rows 0, 1, 3 and so on show
        // theirs.
        if(position == selectedPosition){
            separator.setVisibility(View.GONE);
        }
        else{
            separator.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Only stores the value; no refresh is triggered, so the change appears when rows are next
     * built.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }
}
