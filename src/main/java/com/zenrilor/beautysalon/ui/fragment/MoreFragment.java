/*
 * A "more" screen with four rows: feedback, about, update check and server configuration, each tap
 * opening its screen or running the update check. The fragment registers sticky on the session
 * event bus while creating its view, so a GeneralConfigUpdatedEvent already posted is delivered at
 * once, and it unregisters in onDestroy. Whenever the general config is present and
 * AppUpdateManager reports a newer version, the update row's label names that version in red;
 * otherwise it shows the fixed version text written into the code.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.session.GeneralConfigUpdatedEvent;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.AboutUsActivity;
import com.zenrilor.beautysalon.ui.activity.FeedbackActivity;
import com.zenrilor.beautysalon.ui.activity.ServerConfigurationActivity;
import com.zenrilor.beautysalon.utils.AppUpdateManager;

public class MoreFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Label of the update row, rewritten by refreshUpdateText on view creation and on each config
     * event.
     */
    private TextView checkUpdateText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);

        rootView.findViewById(R.id.feedback_container).setOnClickListener(this);
        rootView.findViewById(R.id.about_app_container).setOnClickListener(this);
        rootView.findViewById(R.id.check_update_container).setOnClickListener(this);
        rootView.findViewById(R.id.server_configration_container).setOnClickListener(this);

        checkUpdateText = (TextView) rootView.findViewById(R.id.check_update_text);

        // onCreateView can run more than once during the fragment's life while unregistering waits
        // for onDestroy, so the guard keeps the same fragment from being registered twice.
        if (!SessionManager.getInstance().getEventBus().isRegistered(this)) {
            SessionManager.getInstance().getEventBus().registerSticky(this);
        }

        // Fills the label now in case the config is already loaded; a sticky event may refresh it
        // again right after.
        refreshUpdateText();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_container:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;

            case R.id.check_update_container:
                checkForUpdate();
                break;

            case R.id.about_app_container:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;

            case R.id.server_configration_container:
                startActivity(new Intent(getActivity(), ServerConfigurationActivity.class));
                break;

        }
    }

    private void checkForUpdate() {
        AppUpdateManager appUpdateManager = new AppUpdateManager(getActivity());
        // With a newer version the update flow starts; otherwise, or with no config loaded yet,
        // only a short toast is shown.
        if (SessionManager.getInstance().getGeneralConfig() != null && appUpdateManager.hasNewVersion(SessionManager.getInstance().getGeneralConfig().getVersionConfig())) {
            // checkUpdate receives the same version config that hasNewVersion just compared.
            new AppUpdateManager(getActivity()).checkUpdate(SessionManager.getInstance().getGeneralConfig().getVersionConfig());
        } else {
            Toast.makeText(getActivity(), getString(R.string.already_latest_version), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The bus finds this handler by its onEvent name and event type; it ignores events while
     * detached, while the activity is finishing, or if no config exists yet.
     */
    public void onEvent(GeneralConfigUpdatedEvent event) {
        if (isDetached() || getActivity().isFinishing() || SessionManager.getInstance().getGeneralConfig() == null) {
            return;
        }
        refreshUpdateText();
    }

    /**
     * If the check-updates string has n characters, the red span covers index n to the end: the
     * space, parentheses and new version number.
     */
    private void refreshUpdateText() {
        if (SessionManager.getInstance().getGeneralConfig() != null && new AppUpdateManager(getActivity()).hasNewVersion(SessionManager.getInstance().getGeneralConfig().getVersionConfig())) {
            String infoString = getString(R.string.check_updates) + " (新版本" + SessionManager.getInstance().getGeneralConfig().getVersionConfig().getAndroidVersion() + ")";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(infoString);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), getString(R.string.check_updates).length(), infoString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            checkUpdateText.setText(spannableStringBuilder);
        } else {
            // Used both when no config is loaded and when the installed build is current.
            checkUpdateText.setText(getString(R.string.check_updates) + " (" + getString(R.string.version) + ":2.0.15)");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the sticky registration in onCreateView; after this the bus stops calling
        // onEvent.
        SessionManager.getInstance().getEventBus().unregister(this);
    }
}
