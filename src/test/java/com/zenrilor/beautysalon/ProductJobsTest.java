/*
 * Exercises the product detail page, favouriting, the favourites list and WeChat sharing by
 * driving the app with AppDriver actions, then checking both the screen dump and what the server
 * reports. Every test starts from the same place: @Before fixes the location, launches the app and
 * picks the city. signUp leaves a token and user id in SessionManager, and post and favourites
 * send that token, so they only see the user's data after a sign-up has run. Changing server state
 * directly through post, as the favourite test does, lets the app's handling of a refused request
 * be checked.
 */
package com.zenrilor.beautysalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.GoodsInfoActivity;
import com.zenrilor.beautysalon.ui.activity.LoginActivity;
import com.zenrilor.beautysalon.ui.activity.OrderDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 12, jobs 17-20: product detail, favourite add/remove, favourites list, share to WeChat.
 * Each test drives the app's screens from the start against the in-process backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class ProductJobsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own driver and screen
     * stack.
     */
    AppDriver app = new AppDriver();

    @Before
    public void locate() {
        // The location properties are set before launch so the app starts at this position and
        // city; the detail test sends the same coordinates to the server.
        System.setProperty("location.lat", "31.2304");
        System.setProperty("location.lon", "121.4737");
        System.setProperty("location.city", "上海市");
        app.launch();
        // Taps the 上海 entry so every test begins past the city choice.
        app.perform("tap 上海");
    }

    /**
     * Prices and booking count are read back from the server for product 102 with the same
     * coordinates, so the page is compared with the server's figures instead of fixed numbers;
     * description, shop, distance, staff and comment are checked as fixed text, and booking must
     * open OrderDetailActivity with its saving line.
     */
    @Test
    public void productDetailShowsTheServersProductAndBooks() throws Exception {
        openProduct("丝语美发沙龙", "时尚烫发");
        JSONObject product = post("/salon/product/detail/102/", "lat=31.2304&lon=121.4737").getJSONObject("product");
        String screen = app.screen();
        // The screen dump is the assertion message, so a failure prints everything that was shown.
        assertTrue(screen, screen.contains("#textView_nowprice \"" + product.getInt("our_price") + "\""));
        assertTrue(screen.contains("#textView_oldprice \"" + product.getInt("base_price") + "\""));
        assertTrue(screen.contains("#textView_resevation \"" + product.getInt("order_count") + "\""));
        assertTrue(screen.contains("#textView_description \"进口药水烫发\""));
        assertTrue(screen.contains("#textView_shop_name \"丝语美发沙龙\""));
        assertTrue(screen.contains("#textView_distance \"864m\""));
        assertTrue(screen.contains("\"Tony\"") && screen.contains("\"Lily\""));
        assertTrue(screen.contains("#textView_comments \"剪得很满意\""));

        app.perform("tap button_order");
        assertTrue(app.top() instanceof OrderDetailActivity);
        assertTrue(app.screen().contains("#textView_save \"省282元\""));
    }

    /**
     * Favouriting while signed out leads to LoginActivity, and after sign-up the app must be back
     * on the product; each menu tap then toggles the favourite, checked by toast, menu icon and
     * the server's list.
     */
    @Test
    public void favouriteFollowsTheServersAnswer() throws Exception {
        openProduct("丝语美发沙龙", "精致洗剪吹");
        app.perform("menu 收藏");
        assertTrue(app.top() instanceof LoginActivity);
        app.perform("tap 注册");
        signUp("13900000018");
        assertTrue(app.top() instanceof GoodsInfoActivity);

        app.perform("menu 收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen().contains("menu: 收藏 [icon_favorite]"));
        assertEquals("[101]", favourites());

        app.perform("menu 收藏");
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen().contains("menu: 收藏 [icon_unfavorite]"));
        assertEquals("[]", favourites());

        // favourited meanwhile elsewhere: the server refuses a second add
        post("/salon/user_center/follow/add/" + SessionManager.getInstance().getUserId() + "/", "id=101");
        // The app still shows the product as not favourited, so this tap tries a second add; the
        // refusal must show the server's message, keep the unfavourite icon and leave one entry on
        // the server.
        app.perform("menu 收藏");
        assertEquals("该商品已在收藏中", ShadowToast.getTextOfLatestToast());
        assertTrue(app.screen().contains("menu: 收藏 [icon_unfavorite]"));
        assertEquals("[101]", favourites());
    }

    /**
     * Three favourites are added straight on the server; the list must show all three, open one as
     * a favourited product, and delete two rows selected in edit mode after confirmation, leaving
     * only 102.
     */
    @Test
    public void favouritesListOpensProductsAndRemovesSeveral() throws Exception {
        app.perform("tap tab_button_account");
        app.perform("tap sign_up_button");
        signUp("13900000019");
        // The path takes the user id from the session filled by signUp, so this loop must follow
        // the sign-up.
        for (String id : new String[]{"101", "102", "201"}) {
            post("/salon/user_center/follow/add/" + SessionManager.getInstance().getUserId() + "/", "id=" + id);
        }
        app.perform("tap my_favorites_container");
        String screen = app.screen();
        assertTrue(screen, screen.contains("精致洗剪吹") && screen.contains("时尚烫发") && screen.contains("深层补水护理"));

        app.perform("tap 时尚烫发");
        assertTrue(app.top() instanceof GoodsInfoActivity);
        screen = app.screen();
        assertTrue(screen, screen.contains("#textView_nowprice \"298\"") && screen.contains("menu: 收藏 [icon_favorite]"));
        app.perform("back");

        app.perform("menu 编辑");
        app.perform("tap 精致洗剪吹");
        app.perform("tap 深层补水护理");
        // The delete button counts the selected rows: two taps in edit mode give 删除(2).
        assertTrue(app.screen().contains("#btn_delete \"删除(2)\""));
        app.perform("tap btn_delete");
        app.perform("tap OK");
        assertEquals("收藏已删除", ShadowToast.getTextOfLatestToast());
        screen = app.screen();
        assertTrue(screen.contains("时尚烫发") && !screen.contains("精致洗剪吹") && !screen.contains("深层补水护理"));
        assertEquals("[102]", favourites());
    }

    @Test
    public void productShareGoesToWeChatAndAddsPoints() throws Exception {
        app.perform("tap tab_button_account");
        app.perform("tap sign_up_button");
        signUp("13900000020");
        openProduct("玉颜美容会所", "深层补水护理");
        // SENT keeps every request sent through the WeChat API, so its size before sharing is the
        // index the new request must land at, whatever earlier tests left in it.
        int sent = WXAPIFactory.SENT.size();
        app.perform("menu 分享");
        app.perform("tap share_to_wx_circle");

        assertEquals(sent + 1, WXAPIFactory.SENT.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(sent);
        // Product 201 is fetched only for its share link, which the message's web page must carry.
        JSONObject product = post("/salon/product/detail/201/", "").getJSONObject("product");
        // share_to_wx_circle must map to the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(product.getString("weixin_share_link"), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("深层补水护理", req.message.title);
        assertEquals("60分钟补水", req.message.description);
        // The thumbnail travels as encoded image bytes; decoding them must give a bitmap 64 pixels
        // wide.
        assertEquals(64, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());
        // The share's 5 points must show in a toast and on the server as both the current balance
        // and today's share points.
        assertEquals("美东东积分+5", ShadowToast.getTextOfLatestToast());
        JSONObject points = post("/salon/user_center/customer_user_update//", "").getJSONObject("user_info").getJSONObject("points");
        assertEquals(5, points.getInt("cur_points"));
        assertEquals(5, points.getInt("share_points_today"));
    }

    /**
     * Opens the shop by its shown name from the index tab, then scrolls its goods list to the
     * product; the tests then expect that product's detail page.
     */
    void openProduct(String shop, String product) {
        app.perform("tap tab_button_index");
        app.perform("tap " + shop);
        app.perform("scroll goods_list " + product);
    }

    /**
     * Fills the sign-up form on the current screen, typing the code as the {sms:PHONE} placeholder
     * for that number; the token check makes sure the session is signed in before any helper sends
     * it.
     */
    void signUp(String phone) {
        app.perform("type phone_num " + phone);
        app.perform("tap send_verification_code");
        app.perform("type verification_code {sms:" + phone + "}");
        app.perform("type password abc123");
        app.perform("type confirm_password abc123");
        app.perform("tap sign_up_btn");
        assertFalse(SessionManager.getInstance().getToken().isEmpty());
    }

    /** The product ids the server holds as the signed-in user's favourites. */
    String favourites() throws Exception {
        // Joins the ids of each entry's product object: favourites 101 and 102 give "[101, 102]"
        // and none gives "[]", the strings the tests compare.
        JSONArray list = post("/salon/user_center/follow/list/" + SessionManager.getInstance().getUserId() + "/", "").getJSONArray("products");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            ids.append(i == 0 ? "" : ", ").append(list.getJSONObject(i).getJSONObject("product").getLong("id"));
        }
        return "[" + ids + "]";
    }

    /** A request to the backend stand-in as the signed-in user. */
    static JSONObject post(String path, String form) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST with the body written below.
        HttpURLConnection c = (HttpURLConnection) new URL(StartApplication.server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Every form gets the URL-encoded token appended, so an empty form becomes a body
            // starting with "&token="; the stream is closed before the response is read.
            out.write((form + "&token=" + URLEncoder.encode(SessionManager.getInstance().getToken(), "UTF-8")).getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws on an HTTP error status, so a refused request fails the test;
        // bytes are collected first and decoded as UTF-8 only at the end, so multi-byte characters
        // are never split.
        try (InputStream in = c.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
        }
        return new JSONObject(body.toString("UTF-8"));
    }
}
