/*
 * Drives the app through its first screens with an AppDriver against the BackendServer that
 * StartApplication starts, acting by text commands and then checking the rendered screen text and
 * the requests the server logged. Before each test, system properties fix the device position.
 * Signing up goes straight to the server over HTTP. Each test reads the server's request count
 * before acting, so askedSince shows only what its own actions asked for. Several tests depend on
 * what the app keeps between launches within a test, such as the chosen city, the signed-in
 * account and values in PreferenceStore.
 */
package com.zenrilor.beautysalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.GoodsInfoActivity;
import com.zenrilor.beautysalon.utils.PreferenceStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The jobs of the app's first screens, run as a user does against the backend stand-in: start-up,
 * the main screen, choosing a city, the first page, the shop-activity wall, the in-app browser and
 * a special area's products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class StartAndFirstPageTest {

    /**
     * JUnit makes a new test instance for every test method, so each test gets its own driver.
     */
    final AppDriver app = new AppDriver();

    @Before
    public void placeTheDevice() {
        // The requests asserted below carry these values (lat=31.2304, lon=121.4737), so the two
        // must change together.
        System.setProperty("location.lat", "31.2304");
        System.setProperty("location.lon", "121.4737");
        System.setProperty("location.city", "上海市");
    }

    /** Performs the actions in order; the screen after the last. */
    String act(String... actions) {
        for (String action : actions) {
            // If the driver reports an action as not performed, the test fails with the action
            // text as its message, so later actions never run on the wrong screen.
            assertTrue(action, app.perform(action));
        }
        return app.screen();
    }

    /** Fails with the screen unless it shows every part. */
    static void shows(String screen, String... parts) {
        for (String part : parts) {
            // The whole screen text goes into the failure message, which shows what was actually
            // rendered.
            assertTrue(part + " not in\n" + screen, screen.contains(part));
        }
    }

    /** The requests the server answered from the given count on. */
    static String askedSince(int count) {
        List<String> all = StartApplication.server.requests();
        // Callers read requests().size() before acting, so this sublist holds only the later
        // requests; toString joins them into one string that shows can search with contains.
        return all.subList(count, all.size()).toString();
    }

    /** Signs a phone up on the server as the web pages do; the token of the new account. */
    static String signUpOnTheWeb(String phone) throws Exception {
        // The SMS request must come first, because the register call needs the code the server
        // recorded for this phone, read back through lastSmsCode.
        call("/salon/accounts/sending_sms/?cellphone=" + phone);
        return call("/salon/user_center/customer_user_register/?cellphone=" + phone + "&password=secret1&verify_code="
                + StartApplication.server.lastSmsCode(phone)).getString("token");
    }

    /**
     * Sends a GET to the server's base URL plus the given path and query, and parses the reply
     * body as one JSON object.
     */
    static JSONObject call(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(StartApplication.server.getBaseUrl() + pathAndQuery).openStream()) {
            // The \A delimiter makes the Scanner return the whole stream as a single token; an
            // empty body would make next() throw.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void startUpShowsTheSplashAsksTheServerThenOpensTheMainScreen() throws Exception {
        // The account is made on the server before the app starts, so the sign-in below uses an
        // account created outside the app.
        signUpOnTheWeb("13900001001");
        app.launch();
        // The two backs leave no activity open, so the next start begins cold with the city and
        // the sign-in already stored.
        act("tap 上海", "tap tab_button_account", "tap sign_in_button", "type phone_num 13900001001",
                "type password secret1", "tap login_btn", "back", "back");
        assertNull(app.top());

        int count = StartApplication.server.requests().size();
        app.open();
        // The splash is checked right after open, and then settle(3000) lets start-up finish
        // before the main screen is checked.
        shows(app.screen(), "== SplashActivity", "\"美容预约\"");
        app.settle(3000);
        shows(app.screen(), "== MainActivity", "#btn_city \"上海\"");
        // Start-up asks for the config and ads of city id 1, and refreshes the user with the
        // stored token and the fixed position.
        shows(askedSince(count), "/salon/app/general/config/1/", "/salon/advertisement/get/1/",
                "/salon/user_center/customer_user_update// {token=", "lat=31.2304, city_id=1");
    }

    @Test
    public void mainScreenSwitchesTabsShowsBadgeAndUpdateAndExitsOnBackTwice() {
        // A newer version 2.1.0 with minimum 2.0.0 makes the app offer an update. The finally
        // block restores the old values because the static server is shared by the later tests in
        // this JVM.
        StartApplication.server.setAndroidVersion("2.1.0", "2.0.0");
        try {
            app.launch();
            act("tap 上海", "back", "back");
            // This is set between the two launches, so the second launch shows 3 on the account
            // tab badge.
            PreferenceStore.putInt("KEY_UNREAD_MESSAGE", 3);
            app.launch();
            shows(app.screen(), "#tab_button_account", "#badge_icon \"3\"", "-- dialog", "V2.1.0", "新版本已发布，欢迎更新");
            act("tap 以后再说");
        } finally {
            StartApplication.server.setAndroidVersion("2.0.15", "2.0.0");
        }
        shows(act("tap tab_button_index"), "#textView_merchant \"商家\"", "#textView_name \"丝语美发沙龙\"");
        shows(act("tap tab_button_account"), "#sign_in_button \"登录\"");
        // The more tab still shows 2.1.0 after the server was reset, so the app kept the version
        // it learned at start-up.
        shows(act("tap tab_button_more"), "#check_update_text \"检查更新 (新版本2.1.0)\"");
        shows(act("tap tab_button_first_page"), "#first_page_recycler", "\"丝语美发开业特惠\"");
        // The first back only shows a toast; the second closes the app, leaving no top activity.
        shows(act("back"), "== MainActivity", "toast: 再按一次退出程序");
        act("back");
        assertNull(app.top());
    }

    @Test
    public void chooseCityFromTheServersCities() {
        // With no city chosen yet, the app opens city selection, and backing out of it exits the
        // app.
        app.launch();
        shows(app.screen(), "== SelectCityActivity");
        act("back");
        assertNull(app.top());

        app.launch();
        shows(app.screen(), "#textView_city_by_locating \"上海\"", "#textItem \"热门城市\"", "#textItem \"B\"", "#textItem \"北京\"");
        // The side index 热, B, S, as the fast scroller asks it, leads to the rows of their headers.
        SectionIndexer index = (SectionIndexer) ((ListView) app.find(app.top().getWindow().getDecorView(), "pinnedListView")).getAdapter();
        // The positions step by two, so exactly one row sits between each header and the next: 热
        // at 0, B at 2, S at 4.
        assertEquals(Arrays.asList(0, 2, 4), Arrays.asList(index.getPositionForSection(0), index.getPositionForSection(1),
                index.getPositionForSection(2)));
        // Search matches pinyin initials (bj) and whole pinyin (shang); a search that finds
        // nothing shows a single notice row.
        String found = act("type textView_search bj");
        shows(found, "#textItem \"北京\"");
        assertFalse(found, found.contains("上海"));
        shows(act("type textView_search shang"), "#textItem \"上海\"");
        shows(act("type textView_search xyz"), "#textItem \"没有找到相关城市\"");
        int count = StartApplication.server.requests().size();
        // Typing nothing clears the search before 北京 is tapped. The choice is kept in
        // SessionManager, and the following requests use its id 2.
        shows(act("type textView_search", "tap 北京"), "== MainActivity", "#btn_city \"北京\"");
        assertEquals("北京", SessionManager.getInstance().getCity().getName());
        shows(askedSince(count), "/salon/app/general/config/2/", "/salon/advertisement/get/2/");
    }

    @Test
    public void firstPageShowsTheCitysAdsActivitiesAndAreasAndRefreshes() {
        app.launch();
        shows(act("tap 上海"), "\"丝语美发开业特惠\"", "\"新用户礼包\"", "</media/ha1.png>", "</media/ha2.png>",
                "#special_area_image </media/sa1-big.png>");
        // This city has four adapter rows against three for 北京 below, so the row count follows the
        // city's home-page content.
        assertEquals(4, firstPageRows());
        int count = StartApplication.server.requests().size();
        // A pull to refresh asks for the home-page config again with the position and the city id.
        act("pull swipe");
        shows(askedSince(count), "/salon/app/home_page_config/ {lon=121.4737, lat=31.2304, city_id=1}");
        String beijing = act("tap btn_city", "tap 北京");
        shows(beijing, "\"北辰造型\"");
        // Switching city from the first page replaces its content, so no activity from the first
        // city remains.
        assertFalse(beijing, beijing.contains("丝语美发开业特惠"));
        assertEquals(3, firstPageRows());
    }

    int firstPageRows() {
        // Counts the adapter's items rather than the visible rows, so rows scrolled out of view
        // still count.
        return ((RecyclerView) app.find(app.top().getWindow().getDecorView(), "first_page_recycler")).getAdapter().getItemCount();
    }

    @Test
    public void shopActivityWallPagesSearchesAndOpensTheGallery() {
        app.launch();
        int count = StartApplication.server.requests().size();
        // The scroll action reaches the first activity ad's image and opens it.
        String wall = act("tap 上海", "scroll first_page_recycler /media/ha1.png");
        shows(wall, "== ShopActivityListActivity", "</media/sm1.png>", "</media/sm11.png>", "</media/sm12.png>");
        assertFalse(wall, wall.contains("</media/sm3.png>"));
        // The wall is fetched twice: first with no offset, then with offset=10, which brings in
        // sm11 and sm12.
        shows(askedSince(count), "/salon/shop/message/list/web/ {city_id=1}", "/salon/shop/message/list/web/ {offset=10, city_id=1}");
        String nails = act("type textView_search 美甲", "enter textView_search");
        // The 美甲 search keeps sm6, sm9 and sm12 and drops sm1; a term with no match leaves no item
        // image at all.
        shows(nails, "</media/sm6.png>", "</media/sm9.png>", "</media/sm12.png>");
        assertFalse(nails, nails.contains("</media/sm1.png>"));
        assertFalse(act("type textView_search 火星", "enter textView_search").contains("</media/sm"));
        // sm9 is the second of the three 美甲 results, so the gallery opens on it as 2/3.
        shows(act("type textView_search 美甲", "enter textView_search", "tap /media/sm9.png"),
                "== GalleryImageActivity", "#image_count \"2/3\"", "#action_share \"分享\"");
    }

    @Test
    public void browserOpensLinksActsOnAppLinksAndHandsAPhotoToThePage() throws Exception {
        String token = signUpOnTheWeb("13900001006");
        app.launch();
        // The second ad opens its page in the browser, with the app's query parameters added to
        // the link.
        shows(act("tap 上海", "scroll first_page_recycler /media/ha2.png"), "== BrowserActivity", "\"美丽节\"",
                "/page/activity?id=2&send_deeplink=1&version=1&logout=1>");
        // The app answers the webShare link with a version-too-low dialog rather than acting on
        // it.
        shows(act("link websalon://webShare?id=1"), "-- dialog", "\"版本过低\"");
        int count = StartApplication.server.requests().size();
        // A weblogin link carrying a token signs the app in by refreshing the user with that
        // token, after which the phone matches the web sign-up.
        act("tap OK", "link websalon://weblogin?token=" + token);
        shows(askedSince(count), "/salon/user_center/customer_user_update// {token=" + token + "}");
        assertEquals("13900001006", SessionManager.getInstance().getUserInfo().getPhone());

        // A page call to Android.choosePhoto with the callback onPicked and id 7 opens the picker.
        // Picking returns by loading a javascript: URL that calls onPicked with the photo and that
        // id.
        shows(act("js Android.choosePhoto onPicked 7"), "== ImagePickerActivity", "<图片1>", "<图片2>");
        shows(act("tap 图片2"), "== BrowserActivity", "<javascript:onPicked(\"", "\",\"7\")>");
        String script = shadowOf((WebView) app.find(app.top().getWindow().getDecorView(), "webview")).getLastLoadedUrl();
        // The photo is the Base64 text between the first quote and the closing id part; its
        // escaped slashes (backslash, slash) become plain slashes before decoding.
        byte[] photo = Base64.decode(script.substring(script.indexOf('"') + 1, script.indexOf("\",\"7\")")).replace("\\/", "/"), Base64.DEFAULT);
        // Bytes 1 to 3 of a PNG file's signature read PNG, so a real PNG image reached the page.
        assertEquals("PNG", new String(photo, 1, 3, StandardCharsets.US_ASCII));

        // After the sign-in, the same ad link carries the account's token.
        shows(act("back", "scroll first_page_recycler /media/ha2.png"), "&token=" + token + ">");
    }

    @Test
    public void specialAreaListsItsProductsInTheCityAndOpensOne() {
        app.launch();
        int count = StartApplication.server.requests().size();
        shows(act("tap 上海", "scroll first_page_recycler /media/sa2.png"), "== SpecialAreaListActivity", "\"上门服务\"",
                "#textView_name \"深层补水护理\"", "#textView_nowprice \"158\"", "#textView_name \"舒缓肩颈按摩\"");
        // The list request carries the area id 2 together with the position and the city.
        shows(askedSince(count), "/salon/user_center/home_page/product/list/ {lon=121.4737, id=2, lat=31.2304, city_id=1}");
        shows(act("tap 舒缓肩颈按摩"), "== GoodsInfoActivity", "#textView_name \"舒缓肩颈按摩\"", "#textView_shop_name \"玉颜美容会所\"",
                "menu: 收藏", "menu: 分享");
        // Product 203 is the one tapped.
        shows(askedSince(count), "/salon/product/detail/203/");

        // the screen turns while the product's detail is on its way: the new screen asks for it again
        act("back");
        // The tap is made directly, without settling, so the detail request is still pending. The
        // started intent is then built into a controller by hand so that it can be recreated.
        app.tap(app.find(app.root(), "舒缓肩颈按摩"));
        ActivityController<GoodsInfoActivity> turned = Robolectric.buildActivity(GoodsInfoActivity.class,
                shadowOf(app.top()).getNextStartedActivity()).create().start().resume();
        turned.recreate();
        // Gives the recreated screen's request time to answer before the name is read.
        app.settle(1500);
        assertEquals("舒缓肩颈按摩", ((TextView) turned.get().findViewById(R.id.textView_name)).getText().toString());
    }
}
