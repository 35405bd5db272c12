package app.contract;

import android.app.Activity;

import com.cybenex.base.model.SocialChannelModel;

import error.WrappedException;

import java.util.ArrayList;

/**
 * A screen that lists social channels: it is handed each list to show (placeholder rows for
 * loading, error and empty included) and any load error.
 */
public interface SocialChannelView {
    void showChannels(ArrayList<SocialChannelModel> channels);

    void showError(WrappedException exception);

    Activity getActivityContext();
}
