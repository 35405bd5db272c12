/*
 * Shows one profile avatar per user, with an accessibility description built from the user's name.
 * onBindViewHolder uses the first and last names to form both the description and the name passed
 * to the profile image view, along with the preferred identifier. onViewRecycled clears the image
 * through ImageLoader so a reused row does not keep an old picture. The context is used only to
 * read the "image for" string.
 */
package app.content4;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;

import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class RecognizedUserImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<UserData> users;
    private Context context;


    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public UserProfileImageView profileImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            profileImage = (UserProfileImageView) itemView.findViewById(ViewIds.ivProfileImage);

        }
    }

    public RecognizedUserImageAdapter(Context context, ArrayList<UserData> data) {
        this.users = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_recognized_user, parent, false);
        return new ImageViewHolder(view);

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder intakeholder = (ImageViewHolder) holder;
            if (intakeholder != null && intakeholder.profileImage != null) {

                // This runs after the superclass call and clears only holders whose profile view
                // was found.
                ImageLoader.getInstance().clear(intakeholder.profileImage);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof ImageViewHolder) {
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                // A user with an empty first name is skipped entirely, so the reused holder keeps
                // its earlier content description while its image has already been cleared on
                // recycle.
                if (!TextUtils.isEmpty(users.get(position).getFirstName())) {
                    if (!TextUtils.isEmpty(users.get(position).getLastName())) {
                        // The description is the image_for string followed by the result of
                        // getUserName for the first and last names.
                        imageHolder.profileImage.setContentDescription(context.getResources().getString(StringIds.image_for) + Utilities.getUserName(users.get(position).getFirstName(), users.get(position).getLastName()));
                        // TextUtils.isEmpty is true for null as well as "", so a missing
                        // identifier is always passed on as "".
                        if (!TextUtils.isEmpty(users.get(position).getPreferredIdentifier())) {
                            imageHolder.profileImage.setUserProfile(Utilities.getName(users.get(position).getFirstName(), users.get(position).getLastName()), users.get(position).getPreferredIdentifier());
                        } else {
                            imageHolder.profileImage.setUserProfile(Utilities.getName(users.get(position).getFirstName(), users.get(position).getLastName()), "");
                        }
                    } else {
                        // With no last name, "" is passed in its place to both name helpers.
                        imageHolder.profileImage.setContentDescription(context.getResources().getString(StringIds.image_for) + Utilities.getUserName(users.get(position).getFirstName(), ""));
                        if (!TextUtils.isEmpty(users.get(position).getPreferredIdentifier())) {
                            imageHolder.profileImage.setUserProfile(Utilities.getName(users.get(position).getFirstName(), ""), users.get(position).getPreferredIdentifier());
                        } else {
                            imageHolder.profileImage.setUserProfile(Utilities.getName(users.get(position).getFirstName(), ""), "");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An error in any row is logged, and that row stays as it was.
            Utilities.Log(e);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
