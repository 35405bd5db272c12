/*
 * Lists users, each with a full name and a profile avatar. One LayoutInflater is built from the
 * constructor's context and reused for every row. Each holder finds its views once, and binding
 * sets the name from getUserName and passes the full name with the preferred identifier to the
 * avatar view.
 */
package app.content4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class RecognizedUsersListAdapter extends RecyclerView.Adapter<RecognizedUsersListAdapter.UserViewHolder> {
    private ArrayList<UserData> users;
    private LayoutInflater inflater;

    public RecognizedUsersListAdapter(ArrayList<UserData> data, Context context) {
        // Rows are inflated with this context rather than the parent's, so they take its theme.
        inflater = LayoutInflater.from(context);
        this.users = data;

    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.recognized_users, parent, false);
        return new UserViewHolder(view);

    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, final int position) {
        // The name and the avatar each read the same list entry by position.
        holder.nameText.setText(Utilities.getUserName(users.get(position).getFirstName(), users.get(position).getLastName()));
        String image = users.get(position).getPreferredIdentifier();
        // The preferred identifier is passed through as is, even when it is null or empty.
        holder.profileImage.setUserProfile(Utilities.getName(users.get(position).getFirstName(), users.get(position).getLastName()), image);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public UserProfileImageView profileImage;

        public UserViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(ViewIds.tvUserName);
            profileImage = (UserProfileImageView) itemView.findViewById(ViewIds.ivUserProfile);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }
}
