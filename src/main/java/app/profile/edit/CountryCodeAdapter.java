/*
 * Binds a list of CountryCode entries into RecyclerView rows, each showing a country's name and
 * phone code. Every row is inflated from one item layout, and the adapter reads the list it was
 * handed directly, so later changes to that list appear only after the adapter is notified.
 */
package app.profile.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.settings.models.CountryCode;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import java.util.ArrayList;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryViewHolder> {

    public LayoutInflater inflater;
    public ArrayList<CountryCode> countries;

    /**
     * The inflater is made once from the given context and reused for every row.
     */
    public CountryCodeAdapter(Context context, ArrayList<CountryCode> countries) {
        inflater = LayoutInflater.from(context);
        this.countries = countries;
    }

    @Override
    public void onBindViewHolder(@NonNull CountryCodeAdapter.CountryViewHolder holder, int position) {
        // position indexes countries directly, so it stays within zero to size minus one, the
        // count getItemCount reports.
        holder.nameView.setText(countries.get(position).getName());
        holder.codeView.setText(countries.get(position).getPhoneCode());
    }

    @NonNull
    @Override
    public CountryCodeAdapter.CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.dialog_country_item, parent, false);
        return new CountryCodeAdapter.CountryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its enclosing adapter.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, codeView;
        public CountryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.tvCountryName);
            codeView = itemView.findViewById(ViewIds.tvCountryCode);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
