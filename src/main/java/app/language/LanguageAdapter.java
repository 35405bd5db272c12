/*
 * Supplies Language rows to a spinner-style list, using one row builder for both the closed view
 * and the dropdown. Each row is inflated from language_item_layout, labelled with the language's
 * toString, and shows its separator unless it is at selectedPosition. The caller updates the
 * highlight through setSelectedPosition.
 */
package app.language;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cybenex.settings.models.Language;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

public class LanguageAdapter  extends ArrayAdapter<Language> {


    public Activity activity;
    public Language[] languages;
    /**
     * Defaults to 0, so the first row hides its separator until setSelectedPosition is called.
     */
    public int selectedPosition;

    public LanguageAdapter(Activity activity, int res, Language[] languages) {
        super(activity, res, languages);


        this.activity = activity;
        this.languages = languages;

    }

    // Returns the view for a specific item on the list
    public View getItemView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = null;

        // A fresh row is inflated on every call and convertView is ignored, so rows are never
        // recycled.
        rowView = inflater.inflate(LayoutRes.language_item_layout, parent, false);

        TextView itemText = (TextView) rowView.findViewById(ViewIds.text1);
        itemText.setText(languages[position].toString());

        // The separator is hidden on the selected item
        View separator = rowView.findViewById(ViewIds.vSeparator);

        if (position == selectedPosition)
            separator.setVisibility(View.GONE);
        else
            separator.setVisibility(View.VISIBLE);

        return rowView;
    }

    /**
     * Does not notify the adapter, so rows already drawn keep their separator state until they are
     * redrawn.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown and the closed view share getItemView, so both apply the same separator
        // rule.
        return getItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
