package listeners;

/**
 * Opens the profile of a user named in text: a mention span reports its user here when it is
 * tapped in a read-only view.
 */
public interface ProfileLinkHandler {
    void openUserProfile(int userId, String username);
}
