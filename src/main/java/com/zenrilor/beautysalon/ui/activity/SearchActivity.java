/*
 * Runs the merchant search screen. A custom action-bar view holds a cancel button, a category
 * button, the keyword input and a clear button, while the container below swaps between a
 * search-history fragment and a merchant-result fragment. The category (1, 2 or 3) comes from the
 * start intent or saved state; choosing another one from the popup reruns the search while results
 * are showing. search() fills the input, moves the keyword to the front of the stored history,
 * shows results for the current category and logs an analytics event. Back from results returns to
 * history; otherwise it closes the screen.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.fragment.MerchantListFragment;
import com.zenrilor.beautysalon.ui.fragment.SearchHistoryFragment;
import com.zenrilor.beautysalon.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * Fragment in the container; its type tells whether results or history are visible, and
     * onClick and onBackPressed branch on it.
     */
    private Fragment currentFragment;
    EditText searchInput;
    View deleteButton;
    private PopupWindow categoryPopup;
    private Button categoryButton;
    /**
     * Category 1, 2 or 3, defaulting to 1; it is saved across recreation.
     */
    private int category = 1;

    /**
     * The category passed here is read back in onCreate from the KEY_CATEGORY extra.
     */
    public static void start(Context context, int category) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("KEY_CATEGORY", category);
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("KEY_CATEGORY")) {
            this.category = getIntent().getIntExtra("KEY_CATEGORY", 1);
        }

        // A saved category, which reflects changes made in the popup, overrides the intent's
        // original one.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_CATEGORY")) {
            this.category = savedInstanceState.getInt("KEY_CATEGORY");
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setIcon(android.R.color.transparent);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        View customView = LayoutInflater.from(this).inflate(R.layout.search_actionbar_view, new LinearLayout(this), false);
        customView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        categoryButton = (Button) customView.findViewById(R.id.btn_category);
        categoryButton.setOnClickListener(this);
        searchInput = (EditText) customView.findViewById(R.id.textView_search_key);
        setupSearchInput();
        deleteButton = customView.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        actionBar.setCustomView(customView);
        ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
        setContentView(R.layout.activity_search);
        // A category outside 1 to 3 leaves the button text as inflated.
        switch (category) {
            case 1:
                categoryButton.setText(R.string.title_section1);
                break;
            case 2:
                categoryButton.setText(R.string.title_section2);
                break;
            case 3:
                categoryButton.setText(R.string.title_section3);
                break;
        }

        // On restore the fragment manager brings back the shown fragment, so none is added here;
        // it is only looked up again.
        if (savedInstanceState == null) {
            showSearchHome();
        } else {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("KEY_CATEGORY", category);
        super.onSaveInstanceState(outState);
    }

    private void showSearchHome() {
        currentFragment = new SearchHistoryFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commit();
    }

    /**
     * The commit is asynchronous, so updateQuery reaches the new fragment before it is attached;
     * MerchantListFragment has to accept a query at that point.
     */
    private void showSearchResult(String keyword) {
        currentFragment = new MerchantListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commit();
        ((MerchantListFragment) currentFragment).updateQuery(category, keyword);
        Analytics.logEvent("shopSearch", "searchString", keyword);
    }

    /**
     * Returning true without inflating anything leaves the options menu empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                searchInput.setText("");
                break;
            case R.id.btn_category:
                showCategoryPopup();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            // Picking the category already selected only closes the popup. A new category reruns
            // the current keyword only while results are showing, and searchFromInput skips an
            // empty input.
            case R.id.textView_category1:
                if (category != 1) {
                    category = 1;
                    categoryButton.setText(R.string.title_section1);
                    if (currentFragment instanceof MerchantListFragment) {
                        searchFromInput();
                    }
                }
                categoryPopup.dismiss();
                break;
            case R.id.textView_category2:
                if (category != 2) {
                    category = 2;
                    categoryButton.setText(R.string.title_section2);
                    if (currentFragment instanceof MerchantListFragment) {
                        searchFromInput();
                    }
                }
                categoryPopup.dismiss();
                break;
            case R.id.textView_category3:
                if (category != 3) {
                    category = 3;
                    categoryButton.setText(R.string.title_section3);
                    if (currentFragment instanceof MerchantListFragment) {
                        searchFromInput();
                    }
                }
                categoryPopup.dismiss();
                break;
            // Taps on the popup's full-screen backdrop close it.
            case R.id.outside_container:
                categoryPopup.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh popup each time it opens, highlights the current category's entry and drops
     * it below the action-bar custom view. It fills the screen so that its backdrop can catch
     * outside taps.
     */
    private void showCategoryPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.search_select_category_view, null, false);
        contentView.findViewById(R.id.textView_category1).setOnClickListener(this);
        contentView.findViewById(R.id.textView_category2).setOnClickListener(this);
        contentView.findViewById(R.id.textView_category3).setOnClickListener(this);

        switch (category) {
            case 1:
                ((TextView) contentView.findViewById(R.id.textView_category1)).setTextColor(getResources().getColor(R.color.text_search_current_category));
                break;
            case 2:
                ((TextView) contentView.findViewById(R.id.textView_category2)).setTextColor(getResources().getColor(R.color.text_search_current_category));
                break;
            case 3:
                ((TextView) contentView.findViewById(R.id.textView_category3)).setTextColor(getResources().getColor(R.color.text_search_current_category));
                break;
            default:
                break;
        }

        contentView.findViewById(R.id.outside_container).setOnClickListener(this);
        categoryPopup = new PopupWindow(contentView);
        categoryPopup.setWindowLayoutMode(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions.
        categoryPopup.setBackgroundDrawable(new BitmapDrawable());
        categoryPopup.setFocusable(true);
        categoryPopup.setOutsideTouchable(true);
        // Style 0 shows and hides the popup without animation.
        categoryPopup.setAnimationStyle(0);
        categoryPopup.showAsDropDown(getSupportActionBar().getCustomView());

    }

    /**
     * Editor actions and text changes are handled by separate listener classes that receive this
     * activity.
     */
    private void setupSearchInput() {
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    public void search(String query) {
        searchInput.setText(query);
        saveSearchHistory(query);
        showSearchResult(query);
        KeyboardUtils.hideKeyboard(searchInput);
    }

    private void searchFromInput() {
        if (searchInput.getText().length() > 0) {
            search(searchInput.getText().toString());
        }
    }

    /**
     * Keeps the history most-recent-first without duplicates: with [a, b, c] stored and query b, b
     * is removed and reinserted to give [b, a, c]. A null history starts a new list.
     */
    private void saveSearchHistory(String query) {
        List<String> history = SessionManager.getInstance().getSearchHistory();
        if (history != null) {
            for (String storedQuery : history) {
                if (TextUtils.equals(query, storedQuery)) {
                    // Breaking right after the remove stops the for-each from advancing over a
                    // modified list, which would throw ConcurrentModificationException.
                    history.remove(storedQuery);
                    break;
                }
            }
        } else {
            history = new ArrayList<String>();
        }
        history.add(0, query);
        SessionManager.getInstance().setSearchHistory(history);
    }

    /**
     * From results, back returns to history and clears the input instead of closing.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof MerchantListFragment) {
            showSearchHome();
            searchInput.setText("");
        } else {
            finish();
        }
    }
}
