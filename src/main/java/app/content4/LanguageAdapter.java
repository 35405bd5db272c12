/*
 * Shows Language entries as rows, each with a name and a radio button, and reports a pick to a
 * LanguageSelectListener. The RecyclerView creates a LanguageHolder per row from row_languages.
 * onBindViewHolder then sets the radio state from isDefault and fills in the name. It also wires
 * both the radio button and the whole row to mark that entry default and call onLanguageChanged
 * with the entry and its position. Because getItemViewType returns the position, each row has its
 * own view type, so a holder is only reused for the same position.
 */
package app.content4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import settings.listeners.LanguageSelectListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.settings.models.Language;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
    private Context context;
    private ArrayList<Language> languages;
    private LanguageSelectListener listener;

    public LanguageAdapter(Context context, ArrayList<Language> languages, LanguageSelectListener listener) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LanguageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.row_languages, parent, false);
        LanguageHolder holder = new LanguageHolder(view);
        return holder;
    }

    public class LanguageHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowLayout;
        TextView languageName;
        RadioButton radioButton;

        public LanguageHolder(@NonNull View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(ViewIds.rlLanguage);
            languageName = itemView.findViewById(ViewIds.tvLanguage);
            radioButton = itemView.findViewById(ViewIds.radioLanguage);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull LanguageHolder holder, int position) {
        try {
            if (languages != null) {

                // The old listener is removed first so that the setChecked call below, which only
                // mirrors isDefault, does not fire a callback left from an earlier bind and report
                // a change the user did not make.
                holder.radioButton.setOnCheckedChangeListener(null);
                if (languages.get(position).isDefault())
                    holder.radioButton.setChecked(true);
                else
                    holder.radioButton.setChecked(false);

                holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton checkBox, boolean status) {

                        // Runs on any change of checked state, including an uncheck. The button is
                        // set back to checked, the entry is marked default, and the listener hears
                        // of this row as chosen, using the position captured at bind time.
                        holder.radioButton.setChecked(true);
                        languages.get(position).setDefault(true);
                        listener.onLanguageChanged(languages.get(position),position);
                    }
                });
                holder.languageName.setText(languages.get(position).getName());

                holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.radioButton.setChecked(true);
                        languages.get(position).setDefault(true);
                        listener.onLanguageChanged(languages.get(position),position);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, matching the null check in onBindViewHolder.
        return languages != null ? languages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
