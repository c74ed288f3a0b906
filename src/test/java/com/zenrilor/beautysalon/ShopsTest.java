/*
 * Checks the shop browsing screens: category lists with filters and paging, search, shop page,
 * info, comments, map, dialing, employee pages and the image gallery. @Before fixes the location,
 * picks the city and opens the index tab, waiting for each step's text because loading finishes
 * later. rows reads a ListView by scrolling through it and dumping each row with AppDriver.dump,
 * because only visible rows have views; nth picks which list when several with one id are shown.
 * The await helpers poll the screen or a list with settle(250) up to 60 times, then assert so a
 * timeout fails with the dump.
 */
package com.zenrilor.beautysalon;

import static org.hamcrest.CoreMatchers.anyOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.endsWith;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.daimajia.slider.library.SliderLayout;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.zenrilor.beautysalon.model.PriceRange;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 11, jobs 8-16: the shops of the city (上海, located at 31.2304/121.4737) as a user reaches them
 * from the index tab, against the backend stand-in's seed shops. A list's rows are read by scrolling through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class ShopsTest {

    /**
     * Each test instance owns one driver; the restore test swaps the controllers on its stack
     * directly.
     */
    final AppDriver app = new AppDriver();

    @Before
    public void openShops() {
        System.setProperty("location.lat", "31.2304");
        System.setProperty("location.lon", "121.4737");
        System.setProperty("location.city", "上海市");
        app.launch();
        // Each wait holds off the next tap until the text it depends on is on screen.
        await("#textItem \"上海\"");
        app.perform("tap 上海");
        await("#btn_city \"上海\"");
        app.perform("tap tab_button_index");
        await("#textView_name \"丝语美发沙龙\"");
    }

    /** Job 8: the hair page pages on scrolling, each filter narrows or orders it, a tab switch closes a filter. */
    @Test
    public void categoryPageFiltersAndPages() {
        // Page 0 of merchant_list is the hair list; its first page holds these shops but not 锦发堂.
        assertThat(rows("merchant_list", 0), containsString("烫发季"));
        assertThat(rows("merchant_list", 0), containsString("型格美发"));
        assertThat(rows("merchant_list", 0), not(containsString("锦发堂")));
        // A swipe from 90% to 10% of the list's height scrolls to its end, which must load the
        // next page with 锦发堂.
        app.perform("drag merchant_list 0.5,0.9 0.5,0.1");
        awaitIn("merchant_list", 0, "锦发堂");

        app.perform("tap filter_sort");
        app.perform("tap 价格最低");
        awaitIn("merchant_list", 0, "丽发屋");
        String sorted = rows("merchant_list", 0);
        // Lowest price first: the three shops must appear in this order in the dumped rows.
        assertTrue(sorted.indexOf("丽发屋") < sorted.indexOf("剪艺造型") && sorted.indexOf("剪艺造型") < sorted.indexOf("发型会所"));

        app.perform("tap filter_more");
        // Dragging the seek bar to 0.3 must show a minimum of ￥150, after which 剪艺造型 leaves the
        // list.
        app.perform("drag seekBar 0.3");
        await("#minValue \"￥150\"");
        app.perform("tap submit_button");
        awaitGone("merchant_list", 0, "剪艺造型");
        assertThat(rows("merchant_list", 0), containsString("美发小站"));
        app.perform("tap filter_category");
        app.perform("tap 烫发");
        awaitGone("merchant_list", 0, "美发小站");
        assertThat(rows("merchant_list", 0), containsString("潮剪工坊"));

        app.perform("tap filter_district");
        app.perform("tap 徐汇区");
        app.perform("tap 徐家汇");
        // Choosing 徐家汇 must bring a 为您推荐 row into the list.
        awaitIn("merchant_list", 0, "为您推荐");

        app.perform("tap filter_sort");
        // The sort menu stays open until the tab switch, which must close it so 离我最近 is gone.
        assertThat(app.screen(), containsString("离我最近"));
        app.perform("tap tab_button_first_page");
        assertThat(app.screen(), not(containsString("离我最近")));
    }

    /** Job 8: an interval wider than half the price span keeps the full range; filters still apply once the app is restored. */
    @Test
    public void priceRangeAndRestoredFilters() {
        // The interval is changed on the shared config before the filter dialog opens, so it is
        // built with 300; after setting 50 the category's upper bound must still read 500.
        PriceRange hair = SessionManager.getInstance().getGeneralConfig().getPriceRanges().get(0);
        hair.setInterval(300);
        app.perform("tap filter_more");
        app.perform("tap submit_button");
        hair.setInterval(50);
        assertEquals(500, ((MainActivity) app.top()).getIndexFragment().getFilterOptions(1).getPriceUpBound());

        // the system restores the app from its parcelled saved state
        ActivityController<? extends Activity> shown = app.stack.remove(app.stack.size() - 1);
        Bundle saved = new Bundle();
        // The lifecycle order the system uses: state is saved after pause and before stop and
        // destroy.
        shown.pause().saveInstanceState(saved).stop().destroy();
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewinding is needed before reading; otherwise readBundle would start after the written
        // data.
        parcel.setDataPosition(0);
        // Same activity class and intent as the destroyed one, as a system restore would use.
        ActivityController<? extends Activity> again = Robolectric.buildActivity(shown.get().getClass(), shown.get().getIntent());
        app.stack.add(again);
        // The stack and the driver's last activity are both updated before setup, so the waits
        // below read the restored screen.
        app.last = again.get();
        // The test's class loader lets the bundle resolve the app's parcelled classes; setup
        // creates the activity with this saved state.
        again.setup(parcel.readBundle(getClass().getClassLoader()));
        awaitIn("merchant_list", 0, "型格美发");
        app.perform("tap filter_sort");
        app.perform("tap 价格最低");
        awaitIn("merchant_list", 0, "丽发屋");
        String sorted = rows("merchant_list", 0);
        assertTrue(sorted.indexOf("丽发屋") < sorted.indexOf("剪艺造型"));
    }

    /** Job 10: a shop page opened with the network down shows its list, which a pull reloads. */
    @Test
    public void shopPageOffline() {
        // The API points at a local port-1 address only for the tap that opens the shop, then the
        // old address comes back so the later pull reaches the server.
        String server = ApiConfig.BASE_URL;
        ApiConfig.BASE_URL = "http://127.0.0.1:1";
        app.perform("tap 丝语美发沙龙");
        ApiConfig.BASE_URL = server;
        // The list view must exist although its first load failed; pulling swipe_container then
        // loads the goods.
        assertThat(app.screen(), containsString("#goods_list"));
        app.perform("pull swipe_container");
        awaitIn("goods_list", 0, "精致洗剪吹");
    }

    /** Job 9: an empty search is refused, a search lists the matching shops and is kept in the history. */
    @Test
    public void searchShops() {
        app.perform("menu 搜索");
        // Enter on an empty key must only show the refusal toast; typing 烫 then lists the matching
        // shops.
        app.perform("enter textView_search_key");
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        app.perform("type textView_search_key 烫");
        app.perform("enter textView_search_key");
        awaitIn("merchant_list", 0, "潮剪工坊");
        assertThat(rows("merchant_list", 0), containsString("型格美发"));
        assertThat(rows("merchant_list", 0), not(containsString("剪艺造型")));
        app.stack.get(app.stack.size() - 1).recreate(); // the device turns: the results are made again from the saved state
        app.settle(500);
        app.perform("back");
        // Back returns to the search page, whose history must show the search and keep it first in
        // SessionManager.
        await("搜索历史");
        assertThat(app.screen(), containsString("\"烫\""));
        assertEquals("烫", SessionManager.getInstance().getSearchHistory().get(0));
        app.perform("tap 烫");
        // Reopening the search from the history and picking textView_category3 must list the nail
        // shop on page 0, whose page shows its address.
        app.perform("tap btn_category");
        app.perform("tap textView_category3");
        awaitIn("merchant_list", 0, "指尖艺术美甲");
        app.tap(find(0, "指尖艺术美甲"));
        await("#textView_address \"上海市黄浦区马当路300号\"");
    }

    /** Job 10: the shop page shows the shop's photos, its goods of the category and the latest comments. */
    @Test
    public void shopPage() {
        app.perform("tap 丝语美发沙龙");
        await("#textView_address");
        SliderLayout photos = (SliderLayout) app.find(app.root(), "slider");
        // Either of the shop's two photos may be current, so both URL endings are accepted.
        assertThat(photos.getCurrentSlider().getUrl(), anyOf(endsWith("/media/shop1-a.png"), endsWith("/media/shop1-b.png")));
        awaitIn("goods_list", 0, "查看全部评价");
        String page = rows("goods_list", 0);
        assertThat(page, containsString("上海市黄浦区南京东路100号"));
        assertThat(page, containsString("\"Tony\""));
        assertThat(page, containsString("精致洗剪吹"));
        assertThat(page, containsString("时尚烫发"));
        assertThat(page, containsString("剪得很满意"));
        assertThat(page, containsString("\"匿名用户\""));
    }

    /** Job 11: the shop info page. */
    @Test
    public void shopInfo() {
        app.perform("tap 丝语美发沙龙");
        await("查看商家详情");
        app.perform("tap 查看商家详情");
        await("== MerchantInfoActivity");
        String info = app.screen();
        // Every listed text must be present and 停车 must be absent.
        for (String shown : new String[] {"专业发型设计", "上海市黄浦区南京东路100号", "864m", "021-60000001", "\"WiFi\"", "\"咖啡\"", "38元", "4.5分"}) {
            assertThat(info, containsString(shown));
        }
        assertThat(info, not(containsString("停车")));
    }

    /** Job 12: the comments list pages on scrolling and shows scores and photos. */
    @Test
    public void shopComments() {
        openCommentsOfNailShop();
        String first = app.screen();
        assertThat(first, containsString("共11条评价"));
        assertThat(first, containsString("推荐给朋友"));
        assertThat(first, containsString("#imageView3"));
        // The summary rating bar must show exactly 4.
        assertEquals(4f, ((RatingBar) app.find(app.root(), "ratingBar")).getRating(), 0f);
        // Amy is on a later page of comments, reached only after the drag.
        assertThat(rows("comments_list", 0), not(containsString("Amy")));
        app.perform("drag comments_list 0.5,0.9 0.5,0.1");
        awaitIn("comments_list", 0, "\"Amy\"");
        assertThat(rows("comments_list", 0), containsString("颜色很正"));
    }

    /** Job 13: the shop's and the user's positions on the map; "my location" centres on the user. */
    @Test
    public void shopMap() {
        app.perform("tap 丝语美发沙龙");
        await("查看商家详情");
        app.perform("tap textView_address");
        await("== ShopMapActivity");
        String map = app.screen();
        // Two markers are expected, the shop's with its name and address and the user's with empty
        // texts at the located position; the map starts centred on the shop.
        assertThat(map, containsString("marker \"丝语美发沙龙\" \"地址:上海市黄浦区南京东路100号\" at 31.236,121.48"));
        assertThat(map, containsString("marker \"\" \"\" at 31.2304,121.4737"));
        assertThat(map, containsString("centre 31.236,121.48"));
        app.perform("tap action_my_location");
        MapView view = (MapView) app.find(app.root(), "mapviewOverlay");
        // getMapCenter gives millionths of a degree, so dividing by 1E6 with a 1E-5 tolerance
        // compares it with the located position.
        assertEquals(31.2304, view.getMapCenter().getLatitudeE6() / 1E6, 1E-5);
        assertEquals(121.4737, view.getMapCenter().getLongitudeE6() / 1E6, 1E-5);
    }

    /** Job 14: the phone row dials the shop's number. */
    @Test
    public void callShop() {
        app.perform("tap 丝语美发沙龙");
        await("查看商家详情");
        app.perform("tap 查看商家详情");
        await("021-60000001");
        app.perform("tap textView_phone");
        // The tap must start an ACTION_DIAL intent with the number, which Robolectric records as
        // the next started activity.
        Intent dial = shadowOf(app.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-60000001", dial.getDataString());
    }

    /** Job 15: an employee's info and works; a work opens in the gallery. */
    @Test
    public void employeeAndWorks() {
        app.perform("tap 丝语美发沙龙");
        await("查看商家详情");
        app.perform("tap Tony");
        await("== EmployeeInfoActivity");
        String info = app.screen();
        for (String shown : new String[] {"从业8年", "首席设计师", "擅长短发造型"}) {
            assertThat(info, containsString(shown));
        }
        // the same fragment's view is made again (as on a return from a back stack): its works still show
        FragmentManager fragments = ((FragmentActivity) app.top()).getSupportFragmentManager();
        Fragment employee = fragments.findFragmentById(R.id.container);
        // Detach then attach rebuilds the fragment's view; commitNow applies this at once, so the
        // settle and tap below act on the new view.
        fragments.beginTransaction().detach(employee).attach(employee).commitNow();
        app.settle(500);
        // Tapping a work by its image path must open the gallery titled with the employee's name.
        app.perform("tap /media/work11a.png");
        await("Tony的作品");
        assertThat(app.screen(), containsString("== GalleryEmployeeActivity"));
    }

    /** Job 16: a comment's photos in the gallery: paged by swiping, zoomed by pinching, closed by a tap. */
    @Test
    public void imageGallery() {
        openCommentsOfNailShop();
        app.perform("tap imageView2");
        await("#image_count \"2/3\"");
        // One swipe across the pager from 90% to 10% of its width must move from photo 2 to 3 of
        // 3.
        app.perform("drag gallery_view_pager_sample_gallery 0.9 0.1");
        await("#image_count \"3/3\"");
        app.perform("pinch gallery_view_pager_sample_gallery");
        assertThat(app.screen(), containsString("zoomed"));
        // A tap on the image must close the gallery and return to the comments list.
        app.perform("tap gallery_view_pager_sample_item_image");
        await("== ShopCommentsListActivity");
    }

    /** The nail shop (1.2 km away) shows on the nail page within 3 km; its comments list. */
    void openCommentsOfNailShop() {
        // Page 2 of merchant_list is the nail page; the 3 km filter must bring in the nail shop
        // with its comment count.
        app.perform("tap 美甲");
        app.perform("tap filter_district");
        app.perform("tap 3千米");
        awaitIn("merchant_list", 2, "11条评价");
        app.tap(find(2, "指尖艺术美甲"));
        await("#textView_address");
        awaitIn("goods_list", 0, "查看全部评价");
        // Scrolling to the all-comments row must open the full list, which reports 11.
        app.perform("scroll goods_list 查看全部评价");
        await("共11条评价");
    }

    View find(int page, String text) {
        // Looks the text up only inside the chosen merchant_list, so a shop row on another
        // category page is never matched.
        return app.find(nth(app.root(), "merchant_list", new int[] {page}), text);
    }

    /** The nth shown view of that id name (merchant_list: 0 hair, 1 face, 2 nail), counting down n[0]. */
    static View nth(View v, String id, int[] n) {
        // n is an array so the count carries through the recursion, and && only decrements for a
        // shown view with the id: for n = {2} the first two matches bring it to 0 and the third is
        // returned.
        if (v.isShown() && id.equals(AppDriver.idName(v)) && n[0]-- == 0) {
            return v;
        }
        // A hidden view's children are never visited, so only shown views count; the first
        // depth-first hit is returned, else null.
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = nth(((ViewGroup) v).getChildAt(i), id, n);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the rows of the nth shown list of that id show, scrolled through. */
    String rows(String id, int nth) {
        ListView list = (ListView) nth(app.root(), id, new int[] {nth});
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // setSelection brings row i on screen and idling the main looper lays it out, so its
            // view sits at i minus the first visible position; rows are dumped in list order.
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            AppDriver.dump(list.getChildAt(i - list.getFirstVisiblePosition()), "", out);
        }
        return out.toString();
    }

    void awaitIn(String id, int nth, String text) {
        // Up to 60 rounds of settle(250) before the final assertion, which fails with the list's
        // dump if the text never appeared.
        for (int i = 0; i < 60 && !rows(id, nth).contains(text); i++) {
            app.settle(250);
        }
        assertThat(rows(id, nth), containsString(text));
    }

    void awaitGone(String id, int nth, String text) {
        // Same polling, waiting for the text to leave the list.
        for (int i = 0; i < 60 && rows(id, nth).contains(text); i++) {
            app.settle(250);
        }
        assertThat(rows(id, nth), not(containsString(text)));
    }

    void await(String text) {
        // Polls the whole screen dump instead of one list.
        for (int i = 0; i < 60 && !app.screen().contains(text); i++) {
            app.settle(250);
        }
        assertThat(app.screen(), containsString(text));
    }
}
