package com.zenrilor.beautysalon.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.session.TabSwitchEvent;
import com.zenrilor.beautysalon.session.GeneralConfigUpdatedEvent;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.session.UnreadAction;
import com.zenrilor.beautysalon.session.UnreadEvent;
import com.zenrilor.beautysalon.session.LocationHelper;
import com.zenrilor.beautysalon.ui.fragment.AccountFragment;
import com.zenrilor.beautysalon.ui.fragment.FirstPageFragment;
import com.zenrilor.beautysalon.ui.fragment.IndexFragment;
import com.zenrilor.beautysalon.ui.fragment.MoreFragment;
import com.zenrilor.beautysalon.ui.view.BadgeActionView;
import com.zenrilor.beautysalon.utils.AppForegroundTracker;
import com.zenrilor.beautysalon.utils.AppUpdateManager;
import com.zenrilor.beautysalon.utils.Logger;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity {
    private IndexFragment indexFragment;
    private FirstPageFragment firstPageFragment;
    private Fragment accountFragment;
    private Fragment moreFragment;
    private Fragment currentFragment;

    private View tabContainer;
    private BadgeActionView firstPageTab;
    private BadgeActionView indexTab;
    private BadgeActionView accountTab;
    private BadgeActionView moreTab;

    private View actionBarView;

    int backStackEntryCount = -1;
    /**
     * Set by the first Back press. While it is set, a second press finishes the activity.
     */
    boolean exitPending = false;
    private boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setTitle("");
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);

        // Inflated against a throwaway LinearLayout so layout params resolve without attaching the
        // view.
        actionBarView = LayoutInflater.from(this).inflate(R.layout.location_actionbar_view, new LinearLayout(this), false);
        Button btnCity = (Button) actionBarView.findViewById(R.id.btn_city);
        // With no city chosen yet, city selection opens right away under request code 1001.
        if (SessionManager.getInstance().getCity() != null) {
            btnCity.setText(SessionManager.getInstance().getCity().getName());
        } else {
            startCitySelection();
        }
        btnCity.setOnClickListener(new CityButtonClickListener(this));

        actionBar.setCustomView(actionBarView);
        ((Toolbar) actionBarView.getParent()).setContentInsetsAbsolute(0, 0);
        setContentView(R.layout.activity_main);

        tabContainer = findViewById(R.id.tab_container);
        firstPageTab = (BadgeActionView) findViewById(R.id.tab_button_first_page);
        indexTab = (BadgeActionView) findViewById(R.id.tab_button_index);
        accountTab = (BadgeActionView) findViewById(R.id.tab_button_account);
        moreTab = (BadgeActionView) findViewById(R.id.tab_button_more);

        // On recreation the tabs come back through onRestoreInstanceState, so a tab is chosen here
        // only on a fresh start. An account intent takes priority over the first page.
        if (savedInstanceState == null && !handleMyAccountIntent()) {
            showFirstPage();
        }

        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackChangedListener(this));

        if (!SessionManager.getInstance().getEventBus().isRegistered(this))
            SessionManager.getInstance().getEventBus().registerSticky(this);
        // Sets the initial badge from the stored unread count. Later changes arrive through
        // onEvent(UnreadEvent).
        setAccountBadgeCount(SessionManager.getInstance().getUnreadMessageCount());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Must come first, because handleMyAccountIntent reads getIntent() and would otherwise
        // still see the launching intent.
        setIntent(intent);
        handleMyAccountIntent();
        super.onNewIntent(intent);
    }

    private boolean handleMyAccountIntent() {
        boolean handled = false;
        if (getIntent().getBooleanExtra("KEY_INTENT_MYACCOUNT", false)) {
            showAccount();
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode. 1001 restarts MainActivity and 1002 closes it.
        switch (resultCode) {
            case 1001: {
                Intent mainIntent = new Intent(this, MainActivity.class);
                // The transition is suppressed before and after finish, and the new intent carries
                // FLAG_ACTIVITY_NO_ANIMATION, so the restart is not animated.
                MainActivity.this.overridePendingTransition(0, 0);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                MainActivity.this.finish();
                MainActivity.this.overridePendingTransition(0, 0);
                MainActivity.this.startActivity(mainIntent);
            }
            break;
            case 1002:
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        resumeIndexFragment();
        showTabBar();
        super.onResume();
        // needsRefresh is set in onStart when the app returns from background. Only the visible
        // tab refreshes, and only once.
        if (needsRefresh) {
            needsRefresh = false;
            if (currentFragment == indexFragment) {
                LocationHelper.getInstance().startLocatingIfIdle();
                indexFragment.refreshAllPages();
            } else if (currentFragment == firstPageFragment) {
                firstPageFragment.loadFirstPage();
            }
        }
    }

    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.tab_button_index:
                showIndex();
                break;
            case R.id.tab_button_account:
                showAccount();
                break;
            case R.id.tab_button_more:
                showMore();
                break;
            case R.id.tab_button_first_page:
            // Unknown view ids fall back to the first page.
            default:
                showFirstPage();
                break;

        }
    }

    private void notifyTabSwitch() {
        // Posted on every tab tap, including a tap on the tab already shown.
        SessionManager.getInstance().getEventBus().post(new TabSwitchEvent());
    }

    private void showFirstPage() {
        notifyTabSwitch();
        if (firstPageFragment == null) {
            firstPageFragment = new FirstPageFragment();
        }
        firstPageTab.setSelected(true);
        indexTab.setSelected(false);
        accountTab.setSelected(false);
        moreTab.setSelected(false);
        showFragment(firstPageFragment);
        updateTabTitles(R.id.first_page);
    }

    private void showIndex() {
        notifyTabSwitch();
        if (indexFragment == null) {
            indexFragment = new IndexFragment();
        }
        firstPageTab.setSelected(false);
        indexTab.setSelected(true);
        accountTab.setSelected(false);
        moreTab.setSelected(false);
        showFragment(indexFragment);
        updateTabTitles(R.id.textView_merchant);
    }

    private void showAccount() {
        notifyTabSwitch();
        if (accountFragment == null) {
            accountFragment = new AccountFragment();
        }
        firstPageTab.setSelected(false);
        indexTab.setSelected(false);
        accountTab.setSelected(true);
        moreTab.setSelected(false);
        showFragment(accountFragment);
        updateTabTitles(R.id.textView_my_account);
    }

    private void showMore() {
        notifyTabSwitch();
        if (moreFragment == null) {
            moreFragment = new MoreFragment();
        }
        firstPageTab.setSelected(false);
        indexTab.setSelected(false);
        accountTab.setSelected(false);
        moreTab.setSelected(true);
        showFragment(moreFragment);
        updateTabTitles(R.id.textView_more);
    }


    /**
     * Adds the fragment on first use, hides the previous one and shows the new one. Tapping the
     * current tab does nothing.
     */
    private void showFragment(Fragment fragment) {
        if (currentFragment == fragment && currentFragment != null) return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A null fragment list is treated as empty, so the fragment gets added.
        if (getSupportFragmentManager().getFragments() == null || !getSupportFragmentManager().getFragments().contains(fragment)) {
            Logger.log("add fragment with tag:" + fragment.getClass().getCanonicalName());
            ft.add(R.id.container, fragment, fragment.getClass().getCanonicalName());
        }
        if (currentFragment != null) {
            // Every switch after the first adds a back-stack entry.
            ft.addToBackStack(null);
            ft.hide(currentFragment);
        }
        ft.show(fragment);
        currentFragment = fragment;
        // The commit is allowed after state is saved, e.g. when reached from onNewIntent.
        // executePendingTransactions applies it at once, so the next getFragments() call already
        // contains this fragment.
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (currentFragment != null) {
            // The class name matches the tag given in showFragment, so the same fragment can be
            // found after recreation.
            outState.putString("KEY_CURRENT_FRAGMENT", currentFragment.getClass().getCanonicalName());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Finds each tab fragment by tag (null if never created) and hides all but the current
        // one. Calling the matching show method then restores tab selection and title; its
        // showFragment call returns early because currentFragment is already set.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_CURRENT_FRAGMENT")) {
            String currentFragmentTag = savedInstanceState.getString("KEY_CURRENT_FRAGMENT");
            currentFragment = getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
            firstPageFragment = (FirstPageFragment) getSupportFragmentManager().findFragmentByTag(FirstPageFragment.class.getCanonicalName());
            accountFragment = getSupportFragmentManager().findFragmentByTag(AccountFragment.class.getCanonicalName());
            indexFragment = (IndexFragment) getSupportFragmentManager().findFragmentByTag(IndexFragment.class.getCanonicalName());
            moreFragment = getSupportFragmentManager().findFragmentByTag(MoreFragment.class.getCanonicalName());

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (currentFragment != indexFragment && indexFragment != null) {
                ft.hide(indexFragment);
            }
            if (currentFragment != accountFragment && accountFragment != null) {
                ft.hide(accountFragment);
            }
            if (currentFragment != moreFragment && moreFragment != null) {
                ft.hide(moreFragment);
            }
            if (currentFragment != firstPageFragment && firstPageFragment != null) {
                ft.hide(firstPageFragment);
            }
            ft.show(currentFragment);
            ft.commit();
            supportInvalidateOptionsMenu();
            if (currentFragment == indexFragment) {
                showIndex();
            } else if (currentFragment == accountFragment) {
                showAccount();
            } else if (currentFragment == moreFragment) {
                showMore();
            } else if (currentFragment == firstPageFragment) {
                showFirstPage();
            }
            Logger.log("currentFragmentTag: " + currentFragmentTag + ", mIndexFragment: " + indexFragment + ", mAccountFragment: " + accountFragment);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Exactly one of the four title views becomes visible. Any other id hides all four.
     */
    private void updateTabTitles(int titleId) {
        if (titleId == R.id.first_page) {
            actionBarView.findViewById(R.id.first_page).setVisibility(View.VISIBLE);
        } else {
            actionBarView.findViewById(R.id.first_page).setVisibility(View.GONE);
        }
        if (titleId == R.id.textView_my_account) {
            actionBarView.findViewById(R.id.textView_my_account).setVisibility(View.VISIBLE);
        } else {
            actionBarView.findViewById(R.id.textView_my_account).setVisibility(View.GONE);
        }
        if (titleId == R.id.textView_more) {
            actionBarView.findViewById(R.id.textView_more).setVisibility(View.VISIBLE);
        } else {
            actionBarView.findViewById(R.id.textView_more).setVisibility(View.GONE);
        }
        if (titleId == R.id.textView_merchant) {
            actionBarView.findViewById(R.id.textView_merchant).setVisibility(View.VISIBLE);
        } else {
            actionBarView.findViewById(R.id.textView_merchant).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // A second press finishes. Otherwise, if the index fragment has no top filter to close,
        // the press arms exit and shows the hint. If closeTopFilter returns true, the press only
        // closes the filter.
        if (exitPending) {
            finish();
        } else if (indexFragment == null || !indexFragment.closeTopFilter()) {
            exitPending = true;
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
            // ExitRunnable runs 2000 ms after the first press.
            new Handler().postDelayed(new ExitRunnable(this), 2000);
        }
    }

    public void pauseIndexFragment() {
        if (indexFragment != null) {
            indexFragment.hideFilterBar();
        }
    }

    public void resumeIndexFragment() {
        if (indexFragment != null) {
            indexFragment.showFilterBar();
        }
    }

    public void hideTabBar() {
        // Slides the bar down by its own height. Before layout getHeight() is 0, so the bar does
        // not move.
        ViewCompat
                .animate(tabContainer)
                .translationY(tabContainer.getHeight())
                .setDuration(300)
                .start();
    }

    public void showTabBar() {
        ViewCompat
                .animate(tabContainer)
                .translationY(0)
                .setDuration(300)
                .start();
    }

    /**
     * The result is handled in onActivityResult, which switches on resultCode.
     */
    final void startCitySelection() {
        Intent intent = new Intent(this, SelectCityActivity.class);
        startActivityForResult(intent, 1001);
    }

    public void onEvent(final GeneralConfigUpdatedEvent showUpdateEvent) {
        // Skipped while finishing or before a general config is available.
        if (isFinishing() || SessionManager.getInstance().getGeneralConfig() == null) return;
        new AppUpdateManager(this).checkUpdate(SessionManager.getInstance().getGeneralConfig().getVersionConfig());
    }

    public void onEvent(UnreadEvent event) {
        if (isFinishing()) return;
        // Only RESET events change the badge. The count is cast to int.
        if (event.action == UnreadAction.RESET) {
            setAccountBadgeCount((int) event.count);
        }
    }

    /**
     * The badge is drawn on the account tab.
     */
    private void setAccountBadgeCount(int num) {
        accountTab.setBadgeCount(num);
    }

    @Override
    protected void onDestroy() {
        SessionManager.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Checked before super.onStart. onResume consumes the flag.
        if (AppForegroundTracker.isInBackground()) {
            needsRefresh = true;
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Locating stops whenever the activity leaves view. onResume restarts it only when
        // refreshing the index tab.
        LocationHelper.getInstance().stopLocating();
    }

    public static void startMyAccount(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("KEY_INTENT_MYACCOUNT", true);
        // With CLEAR_TOP the extra is read in onCreate, or in onNewIntent if the existing instance
        // is reused.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public IndexFragment getIndexFragment() {
        return indexFragment;
    }
}
