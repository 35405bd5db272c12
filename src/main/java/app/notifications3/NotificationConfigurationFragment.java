/*
 * The fragment reads the saved notification settings through the view model, shows them on three
 * switches and sends the settings back whenever a switch changes. Both the fetched and the updated
 * settings reach bindPermissions through observers. bindPermissions keeps the latest object in
 * permissions and raises the binding flag, so that setting the switches from code does not trigger
 * a save. onSwitchChanged copies all three switch states into that same object before sending it,
 * so every request carries all three flags. The first load and every retry both go through
 * fetchPermissions.
 */
package app.notifications3;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseFragment;
import com.cybenex.network.LoadingState;
import com.cybenex.settings.models.NotificationPermissionRequestModel;
import com.cybenex.settings.models.NotificationPermissions;

import app.date.ToolbarStyleHelper;
import app.resources4.LayoutRes;
import app.resources4.StringIds;
import app.resources4.ViewIds;
import app.viewmodel3.HubSettingsViewModel;
import app.viewmodel3.HubSettingsViewModelFactory;

/**
 * Notification settings of the signed-in user (GET/POST user/notification-permission): general
 * push notifications, e-mail notifications and SMS campaigns, one switch each. A switch change is
 * saved at once. Opened from the profile menu, or as the last onboarding step ("extra_is_from_flow"),
 * where a Done button closes the screen.
 */
public class NotificationConfigurationFragment extends BaseFragment<HubSettingsViewModel> {

    public SwitchCompat pushSwitch, emailSwitch, smsSwitch;
    public Button doneButton;
    public NotificationPermissions permissions;
    public boolean isFromFlow;
    /**
     * True only while bindPermissions sets the switches; onSwitchChanged returns early while it is
     * set, so values that were just received are not sent back.
     */
    private boolean binding;

    public static NotificationConfigurationFragment newInstance(boolean isFromFlow) {
        NotificationConfigurationFragment fragment = new NotificationConfigurationFragment();
        Bundle args = new Bundle();
        args.putBoolean("extra_is_from_flow", isFromFlow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // No arguments, or a missing key, count as not being in the onboarding flow, so the
            // Done button stays hidden.
            isFromFlow = getArguments() != null && getArguments().getBoolean("extra_is_from_flow");
            setToolbarTitle(getString(StringIds.configure_notification));
            pushSwitch = view.findViewById(ViewIds.switch1);
            emailSwitch = view.findViewById(ViewIds.switch2);
            smsSwitch = view.findViewById(ViewIds.switch3);
            doneButton = view.findViewById(ViewIds.btnDone);
            doneButton.setVisibility(isFromFlow ? View.VISIBLE : View.GONE);
            ToolbarStyleHelper.ToggleCreateEvent(doneButton, ToolbarStyleHelper.getButtonBackgroundColor(getContext()),
                    ToolbarStyleHelper.getButtonForegroundColor(getContext()));
            doneButton.setOnClickListener(v -> requireActivity().finish());

            // One listener serves all three switches, since each change sends all three flags
            // together.
            CompoundButton.OnCheckedChangeListener listener = (button, checked) -> onSwitchChanged();
            pushSwitch.setOnCheckedChangeListener(listener);
            emailSwitch.setOnCheckedChangeListener(listener);
            smsSwitch.setOnCheckedChangeListener(listener);

            // Only LOADING and LOADING_COMPLETED change the progress display; any other state
            // leaves it as it is.
            viewModel.getLoadingState().observe(getViewLifecycleOwner(), state -> {
                if (state == LoadingState.LOADING) {
                    showLoading();
                } else if (state == LoadingState.LOADING_COMPLETED) {
                    hideLoading();
                }
            });
            viewModel.getErrors().observe(getViewLifecycleOwner(), this::handleError);
            viewModel.getPermissions().observe(getViewLifecycleOwner(), this::bindPermissions);
            // The settings the view model gives back after a save are bound the same way as
            // fetched ones, so the switches and permissions follow that answer.
            viewModel.getUpdatedPermissions().observe(getViewLifecycleOwner(), this::bindPermissions);
            // Until this fetch delivers, a switch change is not saved, because onSwitchChanged
            // needs permissions.
            viewModel.fetchPermissions();
        } catch (Exception e) {
            // Any failure while wiring the screen is only logged, and the steps after it are
            // skipped.
            logException(e);
        }
    }

    /** Shows the saved settings without sending them back. */
    public final void bindPermissions(NotificationPermissions saved) {
        if (saved == null) {
            return;
        }
        permissions = saved;
        // setChecked calls the change listener at once when the state changes, so the flag must be
        // raised before the first switch is set and cleared only after the third.
        binding = true;
        pushSwitch.setChecked(saved.isReceivePushFlag());
        emailSwitch.setChecked(saved.isReceiveEmailFlag());
        smsSwitch.setChecked(saved.isReceiveSMS());
        binding = false;
    }

    /** Saves the switches; nothing is sent before the saved settings have arrived. */
    public final void onSwitchChanged() {
        // With permissions still null, a tap changes only the switch on screen and nothing is
        // sent.
        if (binding || permissions == null) {
            return;
        }
        // The last bound object is changed in place, so its other fields go out unchanged next to
        // the new flags.
        permissions.setReceivePushFlag(pushSwitch.isChecked());
        permissions.setReceiveEmailFlag(emailSwitch.isChecked());
        permissions.setReceiveSMS(smsSwitch.isChecked());
        NotificationPermissionRequestModel request = new NotificationPermissionRequestModel();
        request.setPermissions(permissions);
        viewModel.updatePermissions(request);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_notification_configuration;
    }

    @Override
    public Class<HubSettingsViewModel> getViewModelClass() {
        return HubSettingsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new HubSettingsViewModelFactory(requireActivity().getApplication(), requireActivity(), getArguments());
    }

    @Override
    public void refreshContent() {
    }

    @Override
    public boolean isContentVisible() {
        // Content counts as visible once any settings have been bound.
        return permissions != null;
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onRetry() {
        // A retry repeats the first load; it does not resend a save that failed.
        viewModel.fetchPermissions();
    }
}
