/*
 * Converts lists of MentionedUser to and from JSON with Gson. fromJson uses a TypeToken so the
 * elements come back as MentionedUser objects rather than generic maps.
 */
package mention;

import com.google.gson.Gson;
import com.cybenex.content.new_models.MentionedUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class MentionedUserJson {

    public static String toJson(ArrayList<MentionedUser> mentionedUsersList) {
        Gson gson = new Gson();
        return gson.toJson(mentionedUsersList);
    }

    public static ArrayList<MentionedUser> fromJson(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<MentionedUser>>() {
        }.getType();
        return gson.fromJson(json, type);
    }
}
