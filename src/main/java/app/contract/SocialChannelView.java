package app.contract;

import android.app.Activity;

import com.cybenex.base.model.SocialChannelModel;

import java.util.ArrayList;

import error.WrappedException;

/**
 * A list of social channels driven by a SocialChannelContract.
 */
public interface SocialChannelView {
    void showChannels(ArrayList<SocialChannelModel> channels);

    void showError(WrappedException error);

    Activity getActivityContext();
}
