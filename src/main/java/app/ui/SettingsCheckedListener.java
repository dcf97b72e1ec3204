/*
 * Relays checked-state changes of a compound button to the static
 * PaymentQrPresenter.onToggleChanged. It also passes the settings object and presenter captured at
 * construction, the button that changed and its new state.
 */
package app.ui;

import android.widget.CompoundButton;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final PaymentSettings settingsController;
    public final PaymentQrPresenter toggleHandler;

    public SettingsCheckedListener(PaymentSettings settingsController, PaymentQrPresenter toggleHandler) {
        this.settingsController = settingsController;
        this.toggleHandler = toggleHandler;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PaymentSettings settingsController = this.settingsController;
        PaymentQrPresenter toggleHandler = this.toggleHandler;
        PaymentQrPresenter.onToggleChanged(settingsController, toggleHandler, buttonView, isChecked);
    }
}
