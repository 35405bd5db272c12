package com.cybenex.settings.activities;

/**
 * Edit profile opened from the profile screen: the profile editor outside the onboarding flow
 * (no "extra_is_from_profile" extra), which returns IS_PROFILE_EDITED to the caller.
 */
public class EditProfileActivity extends EditProfileInitialActivity {
}
