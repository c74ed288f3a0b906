/*
 * Hosts three tabbed merchant-list pages, one per entry of categoryIds, and a filter bar of four
 * buttons whose drop-down panels edit the filters of the visible page. Each page has its own
 * FilterOptions at the same index in filterOptionList, and filterOption points at the entry for
 * fragmentPosition, which PageChangeListener updates when the user swipes. A button click inflates
 * a panel and adds it over the window's decor view; listener classes such as SortItemClickListener
 * and PriceSubmitListener write into filterOption, then call refreshCurrentPage and the matching
 * close method. updateFilterLabels turns the current options into button text, and the position
 * and option list are saved to and read back from the instance-state bundle. The fragment
 * registers on the session event bus when built, so a tab switch event closes any open panel, and
 * unregisters in onDestroy.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Category;
import com.zenrilor.beautysalon.model.District;
import com.zenrilor.beautysalon.model.FilterOptions;
import com.zenrilor.beautysalon.model.GeneralConfig;
import com.zenrilor.beautysalon.model.SortItem;
import com.zenrilor.beautysalon.session.TabSwitchEvent;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.SearchActivity;
import com.zenrilor.beautysalon.ui.adapter.CategoryAdapter;
import com.zenrilor.beautysalon.ui.adapter.DistrictAdapter;
import com.zenrilor.beautysalon.ui.adapter.SortAdapter;
import com.zenrilor.beautysalon.ui.view.FilterButton;
import com.zenrilor.beautysalon.utils.DensityUtils;
import com.zenrilor.beautysalon.utils.ScreenUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Adapter for the three pages; refreshCurrentPage looks up the live page through it, so it
     * must be the adapter set on pager.
     */
    com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter pagerAdapter;
    private ViewPager pager;

    private View filterContainer;
    private View indicatorContainer;

    private View districtPanel;
    FilterButton districtButton;
    private View categoryPanel;
    FilterButton categoryButton;
    private View sortPanel;
    /**
     * Package-visible so SortItemClickListener can set its label straight after a choice.
     */
    FilterButton sortButton;
    private View morePanel;
    private FilterButton moreButton;

    /**
     * Category id for each tab, in tab order; an index into this array is also the page position,
     * the index into filterOptionList and, in openPriceFilter, the index into the configured price
     * ranges.
     */
    static final int[] categoryIds = new int[] { 1, 2, 3 };
    /**
     * Index of the selected page, 0 to 2; PageChangeListener writes it and then calls
     * reloadSelectedOption, which reads it.
     */
    int fragmentPosition = 0;

    /**
     * One FilterOptions per page, in the same order as categoryIds, so each tab keeps its own
     * filters when the user switches.
     */
    private ArrayList<FilterOptions> filterOptionList = new ArrayList<>();
    /**
     * The list entry for the current page; panels and listeners edit this object, so it must be
     * that entry and not a copy, or getFilterOptions would hand pages stale values.
     */
    FilterOptions filterOption;

    /**
     * Builds the three default option sets, selects the first one and subscribes to tab switch
     * events; the isRegistered check avoids a second registration when the bus already holds this
     * instance.
     */
    public IndexFragment() {
        filterOptionList.add(new FilterOptions(0, categoryIds[0]));     // 按照三个一级分类
        filterOptionList.add(new FilterOptions(1, categoryIds[1]));
        filterOptionList.add(new FilterOptions(2, categoryIds[2]));
        filterOption = filterOptionList.get(fragmentPosition);
        if (!SessionManager.getInstance().getEventBus().isRegistered(this)) {
            SessionManager.getInstance().getEventBus().register(this);
        }
        // Without this the framework never calls onCreateOptionsMenu, so the search action would
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // A recreated fragment reads back the position and options saved by onSaveInstanceState
        // before the adapter and labels are built from them; missing keys leave the constructor
        // defaults in place.
        if (savedInstanceState != null) {
            fragmentPosition = savedInstanceState.getInt("FRAGMENT_POSITION", 0);
            if (savedInstanceState.containsKey("KEY_FILTER_OPTION")) {
                filterOption = (FilterOptions) savedInstanceState.getSerializable("KEY_FILTER_OPTION");
            }
            if (savedInstanceState.containsKey("KEY_FILTER_OPTION_LIST")) {
                filterOptionList = (ArrayList<FilterOptions>) savedInstanceState.getSerializable("KEY_FILTER_OPTION_LIST");
            }
        }

        View view = inflater.inflate(R.layout.fragment_index, container, false);

        // All three tabs use the same page class; refreshCurrentPage and refreshAllPages cast
        // pages to MerchantListFragment2, so any other class here would fail there.
        pagerAdapter = new FilterPagerAdapter(this, getChildFragmentManager(),
                com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems.with(getActivity())
                        .add(R.string.title_section1, MerchantListFragment2.class)
                        .add(R.string.title_section2, MerchantListFragment2.class)
                        .add(R.string.title_section3, MerchantListFragment2.class)
                        .create());

        initFilterViews(view);

        // Runs updateFilterLabels once per page, last to first, so every entry gets its derived
        // district fields filled; the loop ends with filterOption set to entry 0 and the buttons
        // showing that entry's labels.
        for (int i = categoryIds.length - 1; i >= 0 ; i --) {
            filterOption = filterOptionList.get(i);
            updateFilterLabels();
        }

        pager = (ViewPager) view.findViewById(R.id.pager);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not recreate page fragments.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);

        SmartTabLayout viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        int width = ScreenUtils.getScreenWidth(getActivity());
        int padding = DensityUtils.dpToPx(getActivity(), 32.0F);
        int iconWidth = DensityUtils.dpToPx(getActivity(), 40.0F);
        // Center the indicator within each tab
        int iconPadding = (((width - 2 * padding) / categoryIds.length) - iconWidth) / 2;
        // Example: on a 1080 px screen, if dpToPx gives 96 and 120, each tab is (1080 - 192) / 3 =
        // 296 px wide and the indicator padding is (296 - 120) / 2 = 88 px per side.
        // SmartTabLayout has no setter for this: stl_indicatorWidth (40dp) in fragment_index.xml centres the indicator the same way.
        viewPagerTab.setViewPager(pager);

        indicatorContainer = view.findViewById(R.id.indicator_container);

        // Page changes go through PageChangeListener, which keeps fragmentPosition and
        // filterOption in step with the visible tab.
        viewPagerTab.setOnPageChangeListener(new PageChangeListener(this));

        return view;
    }

    /**
     * Points filterOption at the list entry for fragmentPosition and redraws the button labels;
     * fragmentPosition must already hold the new page.
     */
    final void reloadSelectedOption() {
        filterOption = filterOptionList.get(fragmentPosition);
        updateFilterLabels();
    }

    /**
     * Finds the four filter buttons, routes their clicks to onClick and prepares each one; the
     * more button gets a fixed label because updateFilterLabels never sets it.
     */
    private void initFilterViews(final View view) {
        filterContainer = view.findViewById(R.id.filter_container);

        districtButton = (FilterButton) view.findViewById(R.id.filter_district);
        districtButton.setOnClickListener(this);
        districtButton.setupViews();

        categoryButton = (FilterButton) view.findViewById(R.id.filter_category);
        categoryButton.setOnClickListener(this);
        categoryButton.setupViews();

        sortButton = (FilterButton) view.findViewById(R.id.filter_sort);
        sortButton.setOnClickListener(this);
        sortButton.setupViews();

        moreButton = (FilterButton) filterContainer.findViewById(R.id.filter_more);
        moreButton.setOnClickListener(this);
        moreButton.setupViews();
        moreButton.setText(getString(R.string.more));
    }

    /**
     * Reads the same keys as onCreateView; when the list is present, filterOption is taken from it
     * at the saved position.
     */
    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            fragmentPosition = savedInstanceState.getInt("FRAGMENT_POSITION", 0);
            if (savedInstanceState.containsKey("KEY_FILTER_OPTION")) {
                filterOption = (FilterOptions) savedInstanceState.getSerializable("KEY_FILTER_OPTION");
            }
            if (savedInstanceState.containsKey("KEY_FILTER_OPTION_LIST")) {
                filterOptionList = (ArrayList<FilterOptions>) savedInstanceState.getSerializable("KEY_FILTER_OPTION_LIST");
                // A parcelled bundle gives the saved current options as a separate copy; the
                // panels must edit the list entry that the pages read.
                filterOption = filterOptionList.get(fragmentPosition);
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // These keys must match the ones read in onCreateView and onViewStateRestored; the list is
        // saved whole so every page's filters survive recreation.
        savedInstanceState.putInt("FRAGMENT_POSITION", fragmentPosition);
        savedInstanceState.putSerializable("KEY_FILTER_OPTION", filterOption);
        savedInstanceState.putSerializable("KEY_FILTER_OPTION_LIST", filterOptionList);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Slides the filter bar up by its own height over 300 ms; before layout the height is 0 and
     * the bar does not move.
     */
    public void hideFilterBar() {
        ViewCompat.animate(filterContainer).translationY(-filterContainer.getHeight()).setDuration(300).start();
    }

    /**
     * Slides the filter bar back to its laid-out position over 300 ms.
     */
    public void showFilterBar() {
        ViewCompat.animate(filterContainer).translationY(0).setDuration(300).start();
    }

    /**
     * Dispatches by view id; the more button opens the price panel, and ids with no case do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_district:
                openDistrictFilter();
                break;
            case R.id.filter_category:
                openCategoryFilter();
                break;
            case R.id.filter_sort:
                openSortFilter();
                break;
            case R.id.filter_more:
                openPriceFilter();
                break;
        }
    }

    /**
     * Marks the button selected, inflates the two-level district panel and adds it over the whole
     * window. The top spacer is sized to the action bar, status bar, tab indicator and filter bar
     * heights, so the visible panel starts right under the filter bar. The host activity must be
     * an AppCompatActivity with a support action bar.
     */
    private void openDistrictFilter() {
        districtButton.setSelected(true);
        districtPanel = LayoutInflater.from(getActivity()).inflate(R.layout.filter_view_1, null);
        final int statusbarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        final int naviHeight = ScreenUtils.getNavigationBarHeight(getActivity());

        districtPanel.findViewById(R.id.filter_container).setOnTouchListener(new DistrictPanelTouchListener(this));
        districtPanel.findViewById(R.id.filter_top_view).setOnTouchListener(new DistrictTopTouchListener(this));
        districtPanel.findViewById(R.id.filter_top_view).setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ((AppCompatActivity) getActivity()).getSupportActionBar().getHeight() + statusbarHeight + indicatorContainer.getHeight() + filterContainer.getHeight()));
        // A height of 0 means there is no navigation bar, so the bottom view keeps its size from
        // the layout.
        if (naviHeight > 0) {
            districtPanel.findViewById(R.id.filter_bottom_view).setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, naviHeight));
        }

        // The left list holds the districts, with the row at districtIdx checked; that index must
        // be valid for the configured district list, because the right list reads the same
        // district.
        ListView leftList = (ListView) districtPanel.findViewById(R.id.filter_left_list);
        final DistrictAdapter leftAdapter = new DistrictAdapter(getActivity(), true);
        List<District> districtList = SessionManager.getInstance().getGeneralConfig().getDistricts();
        leftAdapter.setData(districtList);
        leftList.setAdapter(leftAdapter);
        leftList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        leftList.setItemChecked(filterOption.getDistrictIdx(), true);
        leftList.setSelection(filterOption.getDistrictIdx());

        ListView rightList = (ListView) districtPanel.findViewById(R.id.filter_right_list);
        final DistrictAdapter rightAdapter = new DistrictAdapter(getActivity(), false);
        // The right list shows the business districts of the district at districtIdx, with the row
        // at businessDistrictIdx checked.
        rightAdapter.setData(districtList.get(filterOption.getDistrictIdx()).getBusiness_district());
        rightList.setAdapter(rightAdapter);
        rightList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        rightList.setItemChecked(filterOption.getBusinessDistrictIdx(), true);
        rightList.setSelection(filterOption.getBusinessDistrictIdx());

        leftList.setOnItemClickListener(new DistrictItemClickListener(this, leftAdapter, rightAdapter, rightList));
        rightList.setOnItemClickListener(new DistrictFilterItemClickListener(this, rightAdapter, leftList));

        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(districtPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Clears the field before removing the view, so a second call, for example from onEvent after
     * closeTopFilter, finds null and does nothing.
     */
    final void closeDistrictFilter() {
        if (districtPanel != null) {
            final View targetPanel = districtPanel;
            districtPanel = null;
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(targetPanel);
            districtButton.setSelected(false);
        }
    }

    /**
     * Uses the same spacer sizing as openDistrictFilter but shows one list: the subcategories of
     * the category that matches the current page.
     */
    private void openCategoryFilter() {
        categoryButton.setSelected(true);
        categoryPanel = LayoutInflater.from(getActivity()).inflate(R.layout.filter_view_2, null);
        final int statusbarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        final int naviHeight = ScreenUtils.getNavigationBarHeight(getActivity());

        categoryPanel.findViewById(R.id.filter_container).setOnTouchListener(new CategoryPanelTouchListener(this));
        categoryPanel.findViewById(R.id.filter_top_view).setOnTouchListener(new CategoryTopTouchListener(this));
        categoryPanel.findViewById(R.id.filter_top_view).setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ((AppCompatActivity) getActivity()).getSupportActionBar().getHeight() + statusbarHeight + indicatorContainer.getHeight() + filterContainer.getHeight()));
        if (naviHeight > 0) {
            categoryPanel.findViewById(R.id.filter_bottom_view).setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, naviHeight));
        }

        List<Category> categoryList = SessionManager.getInstance().getGeneralConfig().getCategories();
        // The configured category list must have an entry at this index, or the get below throws.
        final int selectedCategoryIndex = findSelectedCategoryIndex();

        ListView rightList = (ListView) categoryPanel.findViewById(R.id.filter_right_list);
        final CategoryAdapter rightAdapter = new CategoryAdapter(getActivity(), false);
        rightAdapter.setData(categoryList.get(selectedCategoryIndex).getSubcategories());
        rightList.setAdapter(rightAdapter);
        rightList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        rightList.setItemChecked(filterOption.getSubCategoryIdx(), true);
        rightList.setSelection(filterOption.getSubCategoryIdx());

        rightList.setOnItemClickListener(new CategoryItemClickListener(this, rightAdapter));

        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(categoryPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns the position in the configured category list whose id equals this page's category
     * id; if several match, the last one wins, and if none match it returns 1. Example: page 2 has
     * id 3, and categories with ids 3, 1, 2 give index 0.
     */
    private int findSelectedCategoryIndex() {
        List<Category> categoryList = SessionManager.getInstance().getGeneralConfig().getCategories();
        int selectedCategoryIndex = 1;
        for (int i = 0; i < categoryList.size() ; i++) {
            if (categoryList.get(i).getId() == categoryIds[fragmentPosition]) {
                selectedCategoryIndex = i;
            }
        }
        return selectedCategoryIndex;
    }

    /**
     * Closes the panel the same way closeDistrictFilter does, and does nothing if it is already
     * closed.
     */
    final void closeCategoryFilter() {
        if (categoryPanel != null) {
            final View targetPanel = categoryPanel;
            categoryPanel = null;
            categoryButton.setSelected(false);
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(targetPanel);
        }
    }

    /**
     * Opens the single-list sort panel with the same spacer sizing as the other panels, checks the
     * stored sort index and refreshes the sort button label.
     */
    private void openSortFilter() {
        sortButton.setSelected(true);
        sortPanel = LayoutInflater.from(getActivity()).inflate(R.layout.filter_view_3, null);
        final int statusbarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        final int naviHeight = ScreenUtils.getNavigationBarHeight(getActivity());

        sortPanel.findViewById(R.id.filter_container).setOnTouchListener(new SortContainerTouchListener(this));
        sortPanel.findViewById(R.id.filter_top_view).setOnTouchListener(new SortTopTouchListener(this));
        sortPanel.findViewById(R.id.filter_top_view).setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ((AppCompatActivity) getActivity()).getSupportActionBar().getHeight() + statusbarHeight + indicatorContainer.getHeight() + filterContainer.getHeight()));
        if (naviHeight > 0) {
            sortPanel.findViewById(R.id.filter_bottom_view).setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, naviHeight));
        }

        ListView listView = (ListView) sortPanel.findViewById(R.id.filter_list);
        final SortAdapter sortAdapter = new SortAdapter(getActivity());
        List<SortItem> sortList = SessionManager.getInstance().getGeneralConfig().getSorts();
        sortAdapter.setData(sortList);
        listView.setAdapter(sortAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(filterOption.getSortOptionIdx(), true);
        // An index past the end of the sort list shows the empty label instead of throwing.
        if (sortList.size() > filterOption.getSortOptionIdx()) {
            sortButton.setText(sortList.get(filterOption.getSortOptionIdx()).getName());
        } else {
            sortButton.setText(getString(R.string.sort_filter_empty));
        }

        listView.setOnItemClickListener(new SortItemClickListener(this, sortAdapter));

        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(sortPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    final void closeSortFilter() {
        if (sortPanel != null) {
            final View targetPanel = sortPanel;
            sortPanel = null;
            sortButton.setSelected(false);
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(targetPanel);
        }
    }

    /**
     * Opens the price panel. Its content consumes touches, so only touches on the container and
     * the top spacer reach the listeners that close the panel on release.
     */
    private void openPriceFilter() {
        moreButton.setSelected(true);
        morePanel = LayoutInflater.from(getActivity()).inflate(R.layout.filter_view_4, null);
        final int statusbarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        final int naviHeight = ScreenUtils.getNavigationBarHeight(getActivity());

        morePanel.findViewById(R.id.filter_content).setOnTouchListener(new ConsumeTouchListener(this));
        morePanel.findViewById(R.id.filter_container).setOnTouchListener(new PriceContainerTouchListener(this));
        morePanel.findViewById(R.id.filter_top_view).setOnTouchListener(new PriceTopTouchListener(this));

        final TextView minView = (TextView) morePanel.findViewById(R.id.minValue);
        final TextView maxView = (TextView) morePanel.findViewById(R.id.maxValue);
        final CompoundButton toggle = (CompoundButton) morePanel.findViewById(R.id.toggle_button);
        TextView submitButton = (TextView) morePanel.findViewById(R.id.submit_button);

        // Equal max and min mean no range has been set for this page yet. If the config has a
        // price range at fragmentPosition, it supplies both the bar limits and the selected
        // bounds. Example: a configured range of 0 to 1000 with interval 50 sets the limits and
        // the bounds to 0 and 1000.
        if (filterOption.getPriceMax() == filterOption.getPriceMin()) {
            GeneralConfig generalConfig = SessionManager.getInstance().getGeneralConfig();
            if (generalConfig.getPriceRanges().size() > fragmentPosition) {
                filterOption.setPriceLowBound(generalConfig.getPriceRanges().get(fragmentPosition).getMinPrice());
                filterOption.setPriceUpBound(generalConfig.getPriceRanges().get(fragmentPosition).getMaxPrice());
                filterOption.setPriceMin(generalConfig.getPriceRanges().get(fragmentPosition).getMinPrice());
                filterOption.setPriceMax(generalConfig.getPriceRanges().get(fragmentPosition).getMaxPrice());
                filterOption.setPriceInterval(generalConfig.getPriceRanges().get(fragmentPosition).getInterval());
            }
        }

        toggle.setChecked(filterOption.isUseInstrument());

        final RangeBar seekBar = (RangeBar) morePanel.findViewById(R.id.seekBar);
        seekBar.setTickStart(filterOption.getPriceMin());
        seekBar.setTickEnd(filterOption.getPriceMax());
        // The tick step is the configured interval, capped at half the span so the bar has at
        // least two steps. Example: limits 0 and 1000 with interval 50 give a step of 50, while
        // limits 0 and 60 give 30.
        seekBar.setTickInterval(((filterOption.getPriceMax() - filterOption.getPriceMin()) / 2 > filterOption.getPriceInterval()) ? filterOption.getPriceInterval() : (filterOption.getPriceMax() - filterOption.getPriceMin()) / 2);
        // Pins are placed by tick index (bound - min) / the bar's interval, so that interval must be
        // non-zero. Example: min 0, bounds 100 and 400, interval 50 give indices 2 and 8.
        seekBar.setRangePinsByIndices((int) Math.round((filterOption.getPriceLowBound() - filterOption.getPriceMin()) / seekBar.getTickInterval()), (int) Math.round((filterOption.getPriceUpBound() - filterOption.getPriceMin()) / seekBar.getTickInterval()));
        // The labels start from the stored bounds, not from the bar limits.
        showPriceRange(minView, maxView, filterOption.getPriceLowBound(), filterOption.getPriceUpBound());

        // The change listener only redraws the labels; the bounds are written only when
        // PriceSubmitListener runs, so closing the panel by touch discards a drag.
        seekBar.setOnRangeBarChangeListener(new RangeChangeListener(this, minView, maxView));
        submitButton.setOnClickListener(new PriceSubmitListener(this, toggle, seekBar));

        morePanel.findViewById(R.id.filter_top_view).setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ((AppCompatActivity) getActivity()).getSupportActionBar().getHeight() + statusbarHeight + indicatorContainer.getHeight() + filterContainer.getHeight()));
        if (naviHeight > 0) {
            morePanel.findViewById(R.id.filter_bottom_view).setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, naviHeight));
        }

        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(morePanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Closes the panel the same way the other close methods do, and does nothing if it is already
     * closed.
     */
    final void closePriceFilter() {
        if (morePanel != null) {
            final View targetPanel = morePanel;
            morePanel = null;
            moreButton.setSelected(false);
            ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(targetPanel);
        }
    }

    /**
     * Prefixes each bound with ￥; RangeChangeListener calls it with values recomputed from the pin
     * indices.
     */
    final void showPriceRange(final TextView minView, final TextView maxView, final int lowBound, final int upBound) {
        minView.setText("￥" + lowBound);
        maxView.setText("￥" + upBound);
    }

    /**
     * For each of the three buttons, a stored name takes priority. Otherwise the label is looked
     * up by index in the general config, and an index outside the config lists gives the empty
     * label. Returns without changes while the config or the current options are missing.
     */
    public void updateFilterLabels() {
        GeneralConfig config = SessionManager.getInstance().getGeneralConfig();

        if (config == null || filterOption == null) {
            return;
        }

        // The district branch also stores the business district string and, through applyDistrict,
        // the district type and distance; an out-of-range index clears the string.
        if (filterOption.getDistrictName() == null) {
            if (config.getDistricts().size() > filterOption.getDistrictIdx()
                    && config.getDistricts().get(filterOption.getDistrictIdx()).getBusiness_district().size() > filterOption.getBusinessDistrictIdx()) {
                District districtItem = config.getDistricts().get(filterOption.getDistrictIdx()).getBusiness_district().get(filterOption.getBusinessDistrictIdx());
                districtButton.setText(districtItem.getDisplayInFilter());
                filterOption.setBusinessDistrictString(districtItem.getBusinessDistrictString());
                applyDistrict(districtItem);
            } else {
                districtButton.setText(getString(R.string.district_filter_empty));
                filterOption.setBusinessDistrictString(null);
            }
        } else {
            districtButton.setText(filterOption.getDistrictName());
            filterOption.setBusinessDistrictString(filterOption.getBusinessDistrictString());
        }
        if (filterOption.getSubcategoryName() == null) {
            // Subcategories are looked up under the category that matches this page, found by
            // findSelectedCategoryIndex.
            int categoryIndex = findSelectedCategoryIndex();
            if (config.getCategories().size() > categoryIndex
                    && config.getCategories().get(categoryIndex).getSubcategories().size() > filterOption.getSubCategoryIdx()) {
                categoryButton.setText(config.getCategories().get(categoryIndex).getSubcategories().get(filterOption.getSubCategoryIdx()).getName());
            } else {
                categoryButton.setText(getString(R.string.category_filter_empty));
            }
        } else {
            categoryButton.setText(filterOption.getSubcategoryName());
        }
        if (filterOption.getSortOptionName() == null) {
            if (config.getSorts().size() > filterOption.getSortOptionIdx()) {
                sortButton.setText(SessionManager.getInstance().getGeneralConfig().getSorts().get(filterOption.getSortOptionIdx()).getName());
            } else {
                sortButton.setText(getString(R.string.sort_filter_empty));
            }
        } else {
            sortButton.setText(filterOption.getSortOptionName());
        }
    }

    /**
     * A near-type district has its id stored as the distance, cast to int; any other type stores
     * the second entry of DEFAULT_NEAR_DISTRICT as the distance.
     */
    void applyDistrict(District district) {
        if (district.getType() == District.DistrictType.TYPE_NEAR) {
            filterOption.setDistrictType(District.DistrictType.TYPE_NEAR);
            filterOption.setDistrictDistance((int)district.getId());
        } else {
            filterOption.setDistrictType(District.DistrictType.TYPE_DISTRICT);
            filterOption.setDistrictDistance(District.DEFAULT_NEAR_DISTRICT[1]);
        }
    }

    /**
     * Gets the page fragment at fragmentPosition through the adapter and asks it to reload; called
     * after a panel changes the current options.
     */
    final void refreshCurrentPage() {
        MerchantListFragment2 current = (MerchantListFragment2) pagerAdapter.instantiateItem(pager, fragmentPosition);
        current.refreshList();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Only the search item is handled here; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            openSearch();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a category id to its tab index and returns that page's options, the same object the
     * panels edit. Example: id 2 is at index 1, so the second entry is returned; an id not in
     * categoryIds, or a list that is too short, gives null.
     */
    public FilterOptions getFilterOptions(final int categoryId) {
        for (int i = 0; i < categoryIds.length; i++) {
            if (categoryId == categoryIds[i]) {
                return (filterOptionList.size() > i ? filterOptionList.get(i) : null);
            }
        }
        return null;
    }

    /**
     * The search is limited to the category of the visible tab.
     */
    private void openSearch() {
        SearchActivity.start(getActivity(), categoryIds[fragmentPosition]);
    }

    /**
     * A tab switch event from the session event bus closes every panel; each close method does
     * nothing if its panel is not open.
     */
    public void onEvent(final TabSwitchEvent event) {
        closeCategoryFilter();
        closeDistrictFilter();
        closePriceFilter();
        closeSortFilter();
    }

    /**
     * Closes one open panel, checked in the order sort, category, price, district, and reports
     * whether it did; false means no panel was open.
     */
    public boolean closeTopFilter() {
        if (sortPanel != null) {
            closeSortFilter();
            return true;
        } else if (categoryPanel != null) {
            closeCategoryFilter();
            return true;
        } else if (morePanel != null) {
            closePriceFilter();
            return true;
        } else if (districtPanel != null) {
            closeDistrictFilter();
            return true;
        }
        return false;
    }

    /**
     * Unregisters from the bus that the constructor registered on, so the bus stops calling
     * onEvent after destruction.
     */
    @Override
    public void onDestroy() {
        SessionManager.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Flags every child page for reload instead of reloading at once; each child fragment must be
     * a MerchantListFragment2, and a null or empty child list is skipped.
     */
    public void refreshAllPages() {
        if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() > 0) {
            for (Fragment f : getChildFragmentManager().getFragments()){
                MerchantListFragment2 fragment = (MerchantListFragment2) f;
                fragment.markNeedsReload();
            }
        }
    }
}
