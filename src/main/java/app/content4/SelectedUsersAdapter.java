/*
 * Shows the users picked so far, each with an avatar, a name and a close button. onBindViewHolder
 * fills the row and wires the close button, which reports the row's current index and user to
 * OnUserRemoveListener. The shown code never changes userList; it only reads it.
 */
package app.content4;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ThrottledClickListener;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class SelectedUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty starting list is replaced by the constructor's list, which is stored as given.
     */
    private ArrayList<UserData> userList = new ArrayList();
    private OnUserRemoveListener removeListener;

    public interface OnUserRemoveListener {
        void onUserRemove(int index, UserData user);
    }


    public SelectedUsersAdapter(OnUserRemoveListener removeListener, ArrayList<UserData> data) {
        this.removeListener = removeListener;
        userList = data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final SelectedUserViewHolder userHolder = (SelectedUserViewHolder) holder;
            final UserData user = userList.get(position);
            // This adapter passes the profile image URL to the avatar, not the preferred
            // identifier.
            userHolder.profileImage.setUserProfile(Utilities.getName(user.getFirstName(), user.getLastName()), user.getProfileImageUrl());

            String name = "";

            // The name is built from whichever parts are non-empty. For example, "Ann" and "Lee"
            // give "Ann Lee", while an empty first name with "Lee" gives " Lee", which trim turns
            // into "Lee".
            if (!TextUtils.isEmpty(user.getFirstName())) {
                name = user.getFirstName();
            }
            if (!TextUtils.isEmpty(user.getLastName())) {
                name = (name + " " + user.getLastName()).trim();
            }
            userHolder.nameText.setText(name);
            // The click reads the adapter position at click time, so item-level notifies keep the
            // reported index current.
            userHolder.closeImage.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = userHolder.getAdapterPosition();
                    if (removeListener != null && index != RecyclerView.NO_POSITION) {
                        // The user is read again at the click-time index rather than taken from
                        // the bind-time user, so the index and the user passed always agree.
                        UserData data = userList.get(index);
                        removeListener.onUserRemove(index, data);
                    }
                }
            }));
        } catch (Exception e) {
            // A row that fails to bind is logged and left as it was.
            Utilities.Log(e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        try {
            View view = inflater.inflate(LayoutRes.pick_recognition_user, parent, false);
            return new SelectedUserViewHolder(view);
        } catch (Exception exception) {
            exception.printStackTrace();
            // An inflation failure is printed and no holder is returned.
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public class SelectedUserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private UserProfileImageView profileImage;
        private ImageView closeImage;

        public SelectedUserViewHolder(View itemView) {
            super(itemView);
            profileImage = (UserProfileImageView) itemView.findViewById(ViewIds.ivUserProfile);
            nameText = (TextView) itemView.findViewById(ViewIds.tvUserName);
            closeImage = (ImageView) itemView.findViewById(ViewIds.ivClose);
        }
    }
}
