/*
 * Shows users in a single row layout with a name, a title, a list of profile attributes and a
 * message button, and forwards attribute and message taps to an AttributeListener.
 * onBindViewHolder fills a UserHolder from the UserData at that position and builds one
 * UserAttributeDetailsView per attribute that passes the filter. When attributes are missing and
 * the user flags a load error, it shows an error text instead. onViewRecycled hides the error and
 * empties the attribute container, so the next bind starts from an empty row. The listener is
 * optional and may be set at any time, since each tap checks it for null.
 */
package app.content4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.date.ToolbarStyleHelper;
import app.listeners.ThrottledClickListener;
import app.resources4.AppHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.cybenex.base.model.UserData;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.users.views.UserAttributeDetailsView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class RecognizedUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<UserData> users;
    /**
     * Used to inflate rows, create attribute views, read strings and check whether profile actions
     * are allowed.
     */
    private Context context;
    private AttributeListener listener;

    public void setListener(AttributeListener listener) {
        this.listener = listener;
    }

    public RecognizedUserAdapter(ArrayList<UserData> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not read.
        View view = LayoutInflater.from(context).inflate(LayoutRes.row_horizontal_recognized_user, parent, false);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        if ((viewHolder instanceof UserHolder)) {
            UserHolder holder = (UserHolder) viewHolder;
            if (users.get(position) != null) {
                // The name is set only when a first name exists. Otherwise the name view is
                // cleared.
                if (!TextUtils.isEmpty(users.get(position).getFirstName())) {
                    if (!TextUtils.isEmpty(users.get(position).getLastName()))
                        holder.nameView.setText(Utilities.getUserName(users.get(position).getFirstName(), users.get(position).getLastName()));
                    else holder.nameView.setText(Utilities.getUserName(users.get(position).getFirstName(), ""));
                } else {
                    holder.nameView.setText("");
                }
                // The title view is hidden when the title is empty, so a reused row does not show
                // an earlier title.
                if (!TextUtils.isEmpty(users.get(position).getTitle())) {
                    holder.designationView.setVisibility(View.VISIBLE);
                    holder.designationView.setText(users.get(position).getTitle());
                } else {
                    holder.designationView.setVisibility(View.GONE);
                }

                if (users.get(position).getAttributes() != null && !users.get(position).getAttributes().isEmpty()) {
                    holder.errorView.setVisibility(View.GONE);
                    // The container is cleared before attribute views are added, so a second bind
                    // of the same holder does not add duplicate views.
                    holder.attributeContainer.removeAllViews();
                    for (UserProfileAttribute attribute : users.get(position).getAttributes()) {
                        // A view is built only for a non-null attribute whose name is neither
                        // firstname nor lastname (ignoring case) and whose display value is
                        // non-empty. The name itself is already shown in nameView.
                        if (attribute != null && !attribute.getAttributeName().equalsIgnoreCase("firstname") && !attribute.getAttributeName().equalsIgnoreCase("lastname") && !TextUtils.isEmpty(attribute.getDisplayValue())) {
                            UserAttributeDetailsView view = new UserAttributeDetailsView(context);
                            view.setData(attribute);
                            view.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (listener != null) {
                                        // Passes the attribute and the position captured at bind
                                        // time.
                                        listener.onAttributeClick(attribute, position);
                                    }
                                }
                            }));
                            // Views are added in the order that getAttributes returns them.
                            holder.attributeContainer.addView(view);
                        }
                    }
                }
                else {
                    // With no attributes, the error text appears only when loading them failed;
                    // otherwise that area stays empty. The container is emptied in both cases.
                    if (users.get(position).hasAttributesLoadError()) {
                        holder.errorView.setVisibility(View.VISIBLE);
                        holder.errorView.setText(context.getString(StringIds.something_went_wrong));
                    }
                    else {
                        holder.errorView.setVisibility(View.GONE);
                    }
                    holder.attributeContainer.removeAllViews();
                }

                // The message button shows only when AppHelper allows profile actions for this
                // user, and its stroke takes the toolbar button color.
                if (AppHelper.isProfileActionAllowed(context, users.get(position))) {
                    holder.messageButton.setVisibility(View.VISIBLE);
                    ToolbarStyleHelper.toggleBtnStroke(holder.messageButton, ToolbarStyleHelper.getButtonBackgroundColor(context));
                    holder.messageButton.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onMessageClick(position);
                            }
                        }
                    }));
                }
                else {
                    holder.messageButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof UserHolder) {
            try {
                UserHolder userHolder = (UserHolder) holder;
                // After the base call, the error is hidden and the attribute views are removed, so
                // a reused holder starts empty before its next bind.
                userHolder.errorView.setVisibility(View.GONE);
                if (userHolder.attributeContainer != null)
                    userHolder.attributeContainer.removeAllViews();
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    @Override
    public int getItemCount() {
        // users must not be null; null entries still count as rows.
        return users.size();
    }

    class UserHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView designationView;
        private TextView errorView;
        private LinearLayout attributeContainer;
        private Button messageButton;

        public UserHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.tvProfileName);
            designationView = itemView.findViewById(ViewIds.tvProfileDesignation);
            messageButton = itemView.findViewById(ViewIds.btnSendMessage);
            attributeContainer = itemView.findViewById(ViewIds.llAttributeContainer);
            // The label is set once per holder from the adapter's context rather than on each
            // bind.
            messageButton.setText(context.getResources().getString(StringIds.message));

            errorView = itemView.findViewById(ViewIds.tvError);
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Both calls carry the row position captured at bind time.
     */
    public interface AttributeListener {
        void onAttributeClick(UserProfileAttribute attribute, int position);

        void onMessageClick(int position);
    }

}
