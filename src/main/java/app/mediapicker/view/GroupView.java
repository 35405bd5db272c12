/*
 * Group screen callbacks for the mention list, group info and loading indicator. It also covers
 * member changes by index, renames, member list updates with MentionedUser entries, deletion and
 * message edits.
 */
package app.mediapicker.view;

import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.hemediapicker.album.mvp.BasePresenter;

import java.util.ArrayList;

public interface GroupView extends BasePresenter {

    void showMentionList();
    void showGroupInfo();
    void showLoading();
    void hideLoading();

    void onMemberAdded(int index);
    void onMemberRemoved(int index);
    void onMemberSelected(int index);
    void onMemberDeselected(int index);

    void onNameChanged(int index, String newName);
    void onMembersUpdated(int index, ArrayList<MentionedUser> members);

    void delete();
    void onMessageEdited(int index, String newMessage);

}
