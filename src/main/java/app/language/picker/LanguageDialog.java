/*
 * Shows a list of Language entries in a dialog without a title and relays the user's choice. The
 * dialog acts as the adapter's LanguageSelectListener: a pick clears the default flag on every
 * other entry, refreshes the list, closes the dialog and then forwards the choice to the listener
 * the caller supplied. The list is only built when languages is non-empty, so otherwise adapter
 * stays null.
 */
package app.language.picker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ThrottledClickListener;

import com.cybenex.settings.models.Language;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.ArrayList;

import app.content4.LanguageAdapter;

import settings.listeners.LanguageSelectListener;

public class LanguageDialog extends Dialog implements LanguageSelectListener {

    public Activity activity;
    public ArrayList<Language> languages;
    public RecyclerView languageList;
    public LanguageAdapter adapter;
    public LinearLayoutManager layoutManager;
    public LanguageSelectListener listener;

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public LanguageDialog(Activity activity, ArrayList<Language> languages,LanguageSelectListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.languages = languages;
    }

    @Override
    public void onLanguageChanged(Language language, int position) {

                    // Only the other entries are reset here. The chosen entry's own flag is left
                    // as it is.
                    for (int i=0; i< languages.size() ; i++) {
                        if(i != position) {
                            languages.get(i).setDefault(false);
                        }
                    }
                adapter.notifyDataSetChanged();
                dismiss();
                // The caller hears about the choice after the dialog has been dismissed. A null
                // listener is skipped.
                if (listener != null) listener.onLanguageChanged(language,position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must come before it.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.languages_dialog);
        setCancelable(true);
        // initViews must run before setupList, because setupList uses the RecyclerView and layout
        // manager that initViews assigns.
        initViews();

        if (!(languages==null || languages.isEmpty()))
            setupList();
    }

    public final void initViews(){
        languageList = findViewById(ViewIds.rvLanguages);
        layoutManager = new LinearLayoutManager(activity);

        TextView title = findViewById(ViewIds.tvTitle);
        ImageView close = findViewById(ViewIds.ivClose);
        close.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
    }

    public final void setupList(){
        adapter = new LanguageAdapter(activity,languages,this);
        languageList.setLayoutManager(layoutManager);
        languageList.setAdapter(adapter);
    }
}
