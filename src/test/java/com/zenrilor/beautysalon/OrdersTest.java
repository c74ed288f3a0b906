/*
 * Runs order and payment jobs through the UI, while setting up and checking state directly over
 * HTTP on StartApplication.server. Accounts are made and orders booked, paid, served or reviewed
 * by URL calls; the app then signs in, and the test compares screen dumps with the server's
 * orders. act performs actions and returns the screen dump, shows and hides look for substrings in
 * it, and askedSince lists the requests the server received after a count taken earlier. Each test
 * uses its own phone numbers, so accounts never collide on the shared server. The device is placed
 * in Shanghai before each test, and WeChat payment is reset to unpaid after each one.
 */
package com.zenrilor.beautysalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenrilor.beautysalon.utils.DateTimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

/**
 * The jobs of orders and payment, run as a user does against the backend stand-in: submitting an
 * order, paying it, the success screen, the order lists, deleting, the detail of each status,
 * refund and cancel, reviewing with photos and the user's comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class OrdersTest {

    /**
     * A fresh driver per test, since JUnit creates a new instance of the class for each test
     * method.
     */
    final AppDriver app = new AppDriver();

    @Before
    public void placeTheDevice() {
        // The location properties are set before any launch, so the app's first fix places the
        // device in Shanghai.
        System.setProperty("location.lat", "31.2304");
        System.setProperty("location.lon", "121.4737");
        System.setProperty("location.city", "上海市");
    }

    @After
    public void payNothing() {
        // A setPaid(true) left over from one test would make every later WeChat payment succeed,
        // so it is reset after each test.
        WXAPIFactory.setPaid(false);
    }

    String act(String... actions) {
        for (String action : actions) {
            // Each action must report success, and the failing action string becomes the assertion
            // message.
            assertTrue(action, app.perform(action));
        }
        return app.screen();
    }

    static void shows(String screen, String... parts) {
        for (String part : parts) {
            // The failure message carries the whole screen dump, so a missing part can be
            // diagnosed from the test output alone.
            assertTrue(part + " not in\n" + screen, screen.contains(part));
        }
    }

    static void hides(String screen, String... parts) {
        for (String part : parts) {
            assertFalse(part + " in\n" + screen, screen.contains(part));
        }
    }

    static JSONObject call(String pathAndQuery) throws Exception {
        // The \A delimiter (start of input) makes next() return the whole body as one token, which
        // is parsed as a JSON object; try-with-resources closes the stream.
        try (InputStream in = new URL(StartApplication.server.getBaseUrl() + pathAndQuery).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Signs a phone up as the web pages do (it gets the new-user vouchers and red packets); its token. */
    static String signUpOnTheWeb(String phone) throws Exception {
        // The SMS request makes the server hold a code for the phone, which the register call
        // reads back through lastSmsCode.
        call("/salon/accounts/sending_sms/?cellphone=" + phone);
        return call("/salon/user_center/customer_user_register/?cellphone=" + phone + "&password=secret1&verify_code="
                + StartApplication.server.lastSmsCode(phone)).getString("token");
    }

    /**
     * Books a product as another device of the user does; the server's order. Orders set up this
     * way are paid and reviewed in the Beijing shops, so the Shanghai shops' scores and counts
     * stay as other tests see them.
     */
    static JSONObject book(String token, long productId) throws Exception {
        // Products 103 and 402 are booked with hongbao=1; every other product is booked without
        // it.
        return call("/salon/user_center/order/add/0/?product_id=" + productId + "&token=" + token
                + (productId == 103 || productId == 402 ? "&hongbao=1" : "")).getJSONObject("order");
    }

    static JSONObject review(String token, JSONObject order, int score, String comment) throws Exception {
        // The order is marked paid and then served before the comment call.
        StartApplication.server.markPaid(order.getString("order_number"));
        StartApplication.server.markServed(order.getString("order_number"));
        // The comment is URL-encoded because it is Chinese text in a query string.
        return call("/salon/user_center/order/add/comment/0/?order_id=" + order.getLong("id") + "&score=" + score
                + "&anonymous=false&comment=" + URLEncoder.encode(comment, "UTF-8") + "&token=" + token);
    }

    /** The user's orders as the server holds them, newest first. */
    static JSONArray orders(String token) throws Exception {
        // flag=9 asks for all orders; the list test checks that the app sends the same flag for
        // its first tab.
        return call("/salon/user_center/order/list/0/?flag=9&token=" + token).getJSONArray("orders");
    }

    static JSONObject serverOrder(String token, String number) throws Exception {
        // A linear search by order number that returns null when the order is absent, which the
        // delete test relies on.
        JSONArray all = orders(token);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("order_number").equals(number)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    static String askedSince(int count) {
        // Joins the requests after index count into one string, so shows can match both paths and
        // query maps in it.
        List<String> all = StartApplication.server.requests();
        return all.subList(count, all.size()).toString();
    }

    void signIn(String phone) {
        // Picks the city first, as at a first start, then signs in with secret1, the password
        // every web sign-up here uses.
        act("tap 上海", "tap tab_button_account", "tap sign_in_button", "type phone_num " + phone, "type password secret1",
                "tap login_btn");
    }

    @Test
    public void submitAnOrderWithTimeEmployeeAndNoteAndTheWaitPayBadgeCountsIt() throws Exception {
        String token = signUpOnTheWeb("13900014001");
        app.launch();
        act("tap 上海", "tap tab_button_index", "tap 丝语美发沙龙", "scroll goods_list 精致洗剪吹");
        // ￥68 with a saving of ￥60 means an original price of 128.
        shows(act("tap button_order"), "== OrderDetailActivity", "#textView_nowprice \"68\"", "#textView_save \"省60元\"",
                "#btn_pickdatetime \"请选择时间\"");
        // Submitting while signed out leads to sign-in, and signing in returns to the same order
        // form with the account shown.
        shows(act("tap btn_submit"), "== LoginActivity", "toast: 请先登陆");
        shows(act("type phone_num 13900014001", "type password secret1", "tap login_btn"), "== OrderDetailActivity",
                "#current_account \"当前账号：13900014001\"");

        // The wheels are flung to indexes: date 2, half-day 1, hour 2, minute 0. The server order
        // below shows this is tomorrow at 15:00, so date index n is n−1 days ahead and the
        // afternoon hours start at 13.
        act("tap btn_pickemployee", "tap Lily", "tap btn_pickdatetime", "fling listview_date 2", "fling listview_halfday 1",
                "fling listview_hour 2", "fling listview_minute 0", "tap OK");
        String form = act("type editText_appendix 请安排靠窗位置");
        shows(form, "#btn_pickemployee \"Lily\"");
        String payment = act("tap btn_submit");
        shows(payment, "#textView_appendix \"请安排靠窗位置\"", "#order_summary_value \"￥68\"", "#payment_container_alipay",
                "#submit_btn \"确认支付\"");

        // Newest first, so index 0 is the order just submitted; product 101 is 精致洗剪吹.
        JSONObject order = orders(token).getJSONObject(0);
        assertEquals(101, order.getJSONObject("product").getLong("id"));
        assertEquals(0, order.getInt("order_status"));
        assertEquals("Lily", order.getJSONObject("employee").getString("name"));
        assertEquals("请安排靠窗位置", order.getString("customer_note"));
        Calendar time = Calendar.getInstance();
        // The order's time is in seconds, so it is multiplied by 1000 for Calendar.
        time.setTimeInMillis(order.getLong("time") * 1000);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), time.get(Calendar.DAY_OF_MONTH));
        assertEquals(15, time.get(Calendar.HOUR_OF_DAY));
        // The button text must equal the app's own formatting of the stored time, so the time
        // shown and the time sent agree.
        shows(form, "#btn_pickdatetime \"" + DateTimeUtils.formatDateTime(RuntimeEnvironment.getApplication(), order.getLong("time")) + "\"");

        // Backing out to the main screen, the account tab counts the one unpaid order on the
        // not_paid badge.
        shows(act("back", "back", "back", "tap tab_button_account"), "#not_paid", "#badge_icon \"1\"");
    }

    /**
     * A time 26 days ahead keeps its day, also when the picker opens on it again, in a zone where
     * that time and now fall on different days in UTC: east of UTC a morning, west of it a night.
     * Then a changed half-day keeps the hour it shows.
     */
    @Test
    public void aTimePickedWeeksAheadKeepsItsDayWhenThePickerOpensOnItAgain() {
        TimeZone zone = TimeZone.getDefault();
        // If UTC is before noon, local time at GMT+12 falls on the same date as UTC now, but 07:00
        // there is 19:00 UTC on the day before. If UTC is past noon, GMT−12 also shares today's
        // UTC date, and 23:00 there is 11:00 UTC on the next day. Either way, a day worked out in
        // UTC would be off by one.
        boolean east = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY) < 12;
        TimeZone.setDefault(TimeZone.getTimeZone(east ? "GMT+12:00" : "GMT-12:00"));
        try {
            app.launch();
            act("tap 上海", "tap tab_button_index", "tap 丝语美发沙龙", "scroll goods_list 精致洗剪吹", "tap button_order");
            Calendar time = Calendar.getInstance();
            time.add(Calendar.DAY_OF_MONTH, 26);
            // 7 is the first morning hour (index 0) and 23 is afternoon index 10 (13 + 10),
            // matching the flings below.
            time.set(Calendar.HOUR_OF_DAY, east ? 7 : 23);
            time.set(Calendar.MINUTE, 0);
            String shown = "#btn_pickdatetime \"" + DateTimeUtils.formatDateTime(RuntimeEnvironment.getApplication(),
                    time.getTimeInMillis() / 1000) + "\"";
            // Date index 27 is 26 days ahead, following index 2 being tomorrow.
            shows(act("tap btn_pickdatetime", "fling listview_date 27", "fling listview_halfday " + (east ? 0 : 1),
                    "fling listview_hour " + (east ? 0 : 10), "fling listview_minute 0", "tap OK"), shown);
            // Reopening the picker and confirming without moving the wheels must keep the same day
            // and hour.
            shows(act("tap btn_pickdatetime", "tap OK"), shown);
            // Switching the half-day shows its first hour, and that hour is the one picked.
            time.set(Calendar.HOUR_OF_DAY, east ? 13 : 7);
            // The hour wheel is moved to index 3 before the half-day is switched. The switch
            // resets the shown hour to that half-day's first, 13 or 7, and that hour is the one
            // kept.
            shows(act("tap btn_pickdatetime", "fling listview_hour 3", "fling listview_halfday " + (east ? 1 : 0), "tap OK"),
                    "#btn_pickdatetime \"" + DateTimeUtils.formatDateTime(RuntimeEnvironment.getApplication(),
                    time.getTimeInMillis() / 1000) + "\"");
        } finally {
            // Restores the default zone so later tests format times in the usual zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void payAfterConfirmingAChangedPriceAlipayAndWeChatLeaveItUnpaidAVoucherPaysIt() throws Exception {
        String token = signUpOnTheWeb("13900014002");
        // Product 502 is booked as another device would, then repriced to 89 on the server, so the
        // price the app holds is out of date.
        String number = book(token, 502).getString("order_number");
        StartApplication.server.changePrice(number, 89);
        app.launch();
        signIn("13900014002");
        // Paying from the list first warns of the new price; Cancel stays on the list, and OK goes
        // on to the payment screen.
        shows(act("tap not_paid", "tap 付款"), "== AllOrdersActivity", "-- dialog", "\"订单价格已变为￥89\"");
        shows(act("tap Cancel"), "== AllOrdersActivity");
        shows(act("tap 付款", "tap OK"), "== OrderDetailActivity", "#vouchers_indicator \"有可用代金券\"", "#submit_btn");

        // Counting the requests here lets askedSince show that the Alipay prepay endpoint was
        // called.
        int count = StartApplication.server.requests().size();
        shows(act("tap submit_btn"), "== OrderDetailActivity", "toast: 支付失败");
        shows(askedSince(count), "/salon/payment/ali/prepay/");
        // After the failed Alipay attempt the server still holds the order at status 0.
        assertEquals(0, serverOrder(token, number).getInt("order_status"));

        // A PayReq goes to WXAPIFactory, and because setPaid is false the result is a cancel: 支付取消
        // is shown, then 支付失败.
        shows(act("tap payment_container_weixinpay", "tap submit_btn"), "== OrderDetailActivity", "toast: 支付失败");
        assertTrue(ShadowToast.showedToast("支付取消"));
        assertTrue(WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1) instanceof PayReq);
        assertEquals(0, serverOrder(token, number).getInt("order_status"));

        // The 100 voucher covers the price of 89, so the total drops to ￥0 and the Alipay choice
        // is hidden.
        shows(act("tap vouchers_container", "tap 100", "back"), "#vouchers_indicator \"已使用代金券：100\"",
                "#order_summary_value \"￥0\"");
        hides(app.screen(), "#payment_container_alipay");
        // Paying ￥0 goes straight to the success screen with a points toast; the server marks the
        // order paid (status 1) and issues an order code.
        shows(act("tap submit_btn"), "== OrderPaySuccessActivity", "#textView_detail_order_id \"" + number + "\"", "toast: 美东东积分+");
        JSONObject paid = serverOrder(token, number);
        assertEquals(1, paid.getInt("order_status"));
        assertFalse(paid.getString("order_code").isEmpty());
    }

    @Test
    public void aVoucherPayThatFailsAfterTheUserLeftThePaymentScreenIsDropped() throws Exception {
        String token = signUpOnTheWeb("13900014241");
        String number = book(token, 502).getString("order_number");
        app.launch();
        signIn("13900014241");
        act("tap not_paid", "tap 付款", "tap vouchers_container", "tap 100", "back");
        // the shop raises the price past the voucher, and the user leaves as soon as the payment is sent
        StartApplication.server.changePrice(number, 189);
        // The click is made on the view directly, not through an action, and back follows at once
        // while the payment is still under way.
        app.find(app.root(), "submit_btn").performClick();
        shows(act("back"), "== AllOrdersActivity");
        // The failure that arrives after leaving shows no toast, and the order stays unpaid, since
        // 189 is more than the 100 voucher.
        assertFalse(ShadowToast.showedToast("支付失败"));
        assertEquals(0, serverOrder(token, number).getInt("order_status"));
    }

    @Test
    public void theWeChatPayResultReachesThePaymentScreenThroughItsReceiver() throws Exception {
        String token = signUpOnTheWeb("13900014003");
        book(token, 102);
        // With setPaid(true) the WeChat payment succeeds, and its result must reach the payment
        // screen to open the success screen.
        WXAPIFactory.setPaid(true);
        app.launch();
        signIn("13900014003");
        act("tap not_paid", "tap 付款", "tap payment_container_weixinpay");
        shows(act("tap submit_btn"), "== OrderPaySuccessActivity", "#textView_detail_name \"时尚烫发\"", "toast: 支付成功");
        // btn_ok leads to the main screen's account tab, where the paid order counts under
        // not_used.
        shows(act("tap btn_ok"), "== MainActivity", "#not_used", "#badge_icon \"1\"");
    }

    @Test
    public void aRedPacketOrderShowsTheSuccessScreenWhichSharesAndReturnsToTheAccount() throws Exception {
        String token = signUpOnTheWeb("13900014004");
        app.launch();
        signIn("13900014004");
        act("tap tab_button_index", "tap 丝语美发沙龙", "scroll goods_list 红包专享洗吹");
        // The red packet product needs no payment: submitting creates an already paid order
        // (status 1) and opens the success screen.
        shows(act("tap button_order"), "#no_need_pay \"红包项目，无需支付\"");
        String success = act("tap btn_submit");
        JSONObject order = orders(token).getJSONObject(0);
        assertEquals(1, order.getInt("order_status"));
        // The expected time is pay_time formatted in GMT with a full-width colon, since that is
        // the text the screen must show.
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy年MM月dd日 HH：mm", Locale.CHINA);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        shows(success, "== OrderPaySuccessActivity", "#textView_detail_name \"红包专享洗吹\"",
                "#textView_detail_shop_name \"丝语美发沙龙\"", "#textView_detail_price \"38元\"",
                "#textView_detail_order_id \"" + order.getString("order_number") + "\"",
                "#textView_detail_time \"" + gmt.format(new Date(order.getLong("pay_time") * 1000)) + "\"");

        shows(act("tap btn_share"), "-- dialog", "#share_to_wx_friends \"微信好友\"");
        int sent = WXAPIFactory.SENT.size();
        // Sharing to WeChat friends sends a SendMessageToWX.Req and awards 5 points, which the
        // server's user info confirms.
        shows(act("tap share_to_wx_friends"), "toast: 美东东积分+5");
        assertTrue(WXAPIFactory.SENT.get(sent) instanceof SendMessageToWX.Req);
        assertEquals(5, call("/salon/user_center/customer_user_update//?token=" + token).getJSONObject("user_info")
                .getJSONObject("points").getInt("cur_points"));

        shows(act("tap btn_ok"), "== MainActivity", "#phone_text \"13900014004\"", "#not_used", "#badge_icon \"1\"");
        // After btn_ok only the main activity is left on the stack.
        assertEquals(1, app.stack.size());
    }

    @Test
    public void orderListsByStatusArePagedAndSetTheBadges() throws Exception {
        String token = signUpOnTheWeb("13900014005");
        // Product 502 (法式美甲) is booked first and ten more orders after it, 11 in all. Listed
        // newest first, a page of ten leaves 法式美甲 alone on the second page.
        book(token, 502);
        JSONObject paid = null, served = null;
        // 401 is marked paid, and 501 paid and served, below; the other nine stay unpaid, which
        // gives the 9 on the not_paid badge.
        for (long product : new long[] {101, 102, 201, 202, 203, 301, 302, 401, 501, 101}) {
            JSONObject order = book(token, product);
            if (product == 401) {
                paid = order;
            } else if (product == 501) {
                served = order;
            }
        }
        StartApplication.server.markPaid(paid.getString("order_number"));
        StartApplication.server.markPaid(served.getString("order_number"));
        StartApplication.server.markServed(served.getString("order_number"));
        app.launch();
        signIn("13900014005");

        int count = StartApplication.server.requests().size();
        String all = act("tap all_orders_container");
        shows(all, "== AllOrdersActivity", "OrderTabView \"全部\"", "OrderTabView \"待付款\"", "OrderTabView \"退款\"",
                "#order_name \"精致洗剪吹\"", "#button \"付款\"");
        hides(all, "法式美甲");
        // Flinging to row 9 makes the list fetch the next page at offset 10, where 法式美甲 is.
        shows(act("fling order_list 9", "scroll order_list 法式美甲"), "== OrderDetailActivity", "#textView_name \"法式美甲\"");
        // Opening the list asks for flag=9 and flag=0, and paging asks for offset=10.
        shows(askedSince(count), "{flag=9, token=", "{flag=0, token=", "{flag=9, offset=10, token=");
        shows(act("back", "tap 已使用"), "#order_name \"精油SPA\"", "#button \"评价\"");
        shows(act("tap 退款"), "== AllOrdersActivity");
        // Visiting the other tabs adds requests with flags 1, 2 and 4.
        shows(askedSince(count), "{flag=1, token=", "{flag=2, token=", "{flag=4, token=");

        String account = act("back");
        // The badges show 9 unpaid orders and 1 paid but not served (the 401 order).
        shows(account, "#not_paid", "#badge_icon \"9\"", "#not_used", "#badge_icon \"1\"");
    }

    @Test
    public void deleteOrdersInEditModeOnlyThoseThatMayGo() throws Exception {
        String token = signUpOnTheWeb("13900014006");
        // The paid 401 order (设计师剪发) may not be deleted; the unpaid 102 order (时尚烫发) may.
        StartApplication.server.markPaid(book(token, 401).getString("order_number"));
        String unpaid = book(token, 102).getString("order_number");
        app.launch();
        signIn("13900014006");
        act("tap all_orders_container", "menu 编辑");
        shows(act("tap btn_delete"), "#btn_delete \"删除\"", "toast: 请选择要删除的订单");
        // Tapping the paid order leaves the button at 删除, while tapping the unpaid one raises it
        // to 删除(1).
        shows(act("tap 设计师剪发"), "#btn_delete \"删除\"");
        shows(act("tap 时尚烫发"), "#btn_delete \"删除(1)\"");
        // the list's last row, its footer, holds no order
        act("fling order_list 2");
        ListView list = (ListView) app.find(app.root(), "order_list");
        // A tap on the footer row must not change the selection count.
        app.tap(list.getChildAt(list.getChildCount() - 1));
        shows(app.screen(), "#btn_delete \"删除(1)\"");
        shows(act("tap btn_delete"), "-- dialog", "\"您确定要从我的订单中删除这些订单吗？\"");
        String after = act("tap OK");
        shows(after, "toast: 订单已删除", "#order_name \"设计师剪发\"");
        hides(after, "时尚烫发", "#delete_bar");
        // The unpaid order is gone from the server, leaving only the paid one.
        assertEquals(null, serverOrder(token, unpaid));
        assertEquals(1, orders(token).length());
    }

    @Test
    public void orderDetailShowsEachStatus() throws Exception {
        String token = signUpOnTheWeb("13900014007");
        // One order per status: 102 unpaid, 501 paid, 502 served, 401 reviewed, 301 with a refund
        // requested, and 402 a cancelled red packet order.
        book(token, 102);
        JSONObject service = book(token, 501);
        StartApplication.server.markPaid(service.getString("order_number"));
        JSONObject toReview = book(token, 502);
        StartApplication.server.markPaid(toReview.getString("order_number"));
        StartApplication.server.markServed(toReview.getString("order_number"));
        review(token, book(token, 401), 4, "手法专业");
        JSONObject refunding = book(token, 301);
        StartApplication.server.markPaid(refunding.getString("order_number"));
        call("/salon/payment/refund/request/0/?order_number=" + refunding.getString("order_number") + "&token=" + token);
        JSONObject cancelled = book(token, 402);
        call("/salon/user_center/order/cancel/hongbao/0/?order_number=" + cancelled.getString("order_number") + "&token=" + token);
        app.launch();
        signIn("13900014007");
        act("tap all_orders_container");

        // The unpaid order's detail offers payment at ￥298.
        shows(act("scroll order_list 时尚烫发"), "#textView_name \"时尚烫发\"", "#order_summary_value \"￥298\"", "#submit_btn \"确认支付\"");
        // The paid order's code is read from the server so it can be matched on screen.
        String code = serverOrder(token, service.getString("order_number")).getString("order_code");
        shows(act("back", "scroll order_list 精油SPA"), "#textView_orderStatus \"待使用\"",
                "#textView_order_code \"" + code + "\"", "#submit_refund \"申请退款\"", "#textView_shop_name \"悦颜SPA\"", "menu: 分享");
        // turned, the screen binds the order it kept before its menu exists, and still offers sharing
        app.stack.get(app.stack.size() - 1).recreate();
        // Waiting 1500 ms lets the recreated screen finish binding and build its menu.
        shows(act("wait 1500"), "#textView_orderStatus \"待使用\"", "menu: 分享");
        shows(act("back", "scroll order_list 法式美甲"), "#textView_review \"去评价\"", "#textView_detail_price \"￥99\"");
        shows(act("back", "scroll order_list 设计师剪发"), "#textView_review \"评价结果\"");
        String refund = act("back", "scroll order_list 纯色美甲");
        shows(refund, "#textView_orderStatus \"退款中\"", "#textView_shop_name \"指尖艺术美甲\"");
        // An order with a refund under way offers no refund button.
        hides(refund, "#submit_refund");
        // The cancelled red packet order shows as 退款成功.
        shows(act("back", "scroll order_list 红包专享修眉"), "#textView_orderStatus \"退款成功\"");
    }

    @Test
    public void refundAPaidOrderAfterConfirmingAndCancelARedPacketOrder() throws Exception {
        String token = signUpOnTheWeb("13900014008");
        String paid = book(token, 401).getString("order_number");
        StartApplication.server.markPaid(paid);
        String packets = "/salon/user_center/customer_user_update//?token=" + token;
        // Booking the red packet order 402 uses up one red packet, and cancelling it later must
        // return that packet.
        int usable = call(packets).getJSONObject("user_info").getInt("available_hong_bao_count");
        String redPacket = book(token, 402).getString("order_number");
        assertEquals(usable - 1, call(packets).getJSONObject("user_info").getInt("available_hong_bao_count"));
        app.launch();
        signIn("13900014008");
        act("tap not_used", "scroll order_list 设计师剪发");
        // A refund needs confirmation; Cancel leaves the order paid on the server (status 1).
        shows(act("tap submit_refund"), "-- dialog", "\"您确定要申请退款吗？\"");
        shows(act("tap Cancel"), "#submit_refund \"申请退款\"");
        assertEquals(1, serverOrder(token, paid).getInt("order_status"));
        String refunding = act("tap submit_refund", "tap OK");
        shows(refunding, "== OrderDetailActivity", "#textView_orderStatus \"退款中\"", "toast: 订单已申请退款");
        hides(refunding, "#submit_refund");
        // After OK the server holds status 5, and the refund button is gone from the screen.
        assertEquals(5, serverOrder(token, paid).getInt("order_status"));

        // For the red packet order the same button reads 取消订单, and one tap cancels it without a
        // dialog. The server status becomes 4 and the red packet count returns to its earlier
        // value.
        shows(act("back", "scroll order_list 红包专享修眉"), "#submit_refund \"取消订单\"");
        shows(act("tap submit_refund"), "#textView_orderStatus \"退款中\"", "toast: 订单已申请取消");
        assertEquals(4, serverOrder(token, redPacket).getInt("order_status"));
        assertEquals(usable, call(packets).getJSONObject("user_info").getInt("available_hong_bao_count"));
    }

    @Test
    public void reviewAnOrderWithScoreTextAnonymityAndPhotosAndTheShopShowsIt() throws Exception {
        String token = signUpOnTheWeb("13900014009");
        String number = book(token, 401).getString("order_number");
        StartApplication.server.markPaid(number);
        StartApplication.server.markServed(number);
        app.launch();
        signIn("13900014009");
        // The review entry of a served order shows 去评价 until a review is posted.
        shows(act("tap used", "tap 评价"), "#textView_review \"去评价\"");
        shows(act("tap check_review_container"), "#comment_text", "#toggle_button", "menu: 发布");
        // the camera answers OK but wrote no picture: the empty file, which a phone decodes to no bitmap, is refused
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shows(act("tap imageView1", "tap 拍照", "pick nothing"), "\"不支持的图片类型或发生内部错误，请使用其他图片\"");
        // Invalid image data is allowed again so the album pictures decode.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        // Sets a rating of 4, the text and anonymity, then starts picking from the album; the
        // second picture is chosen after a recreate.
        act("tap OK", "rate ratingBar 4", "type comment_text 剪得很好，下次还来", "tap toggle_button", "tap imageView1", "tap 从相册选择",
                "tap 图片1");
        app.stack.get(app.stack.size() - 1).recreate(); // the device turns: the picker keeps its one grid and the pick
        // 2/9 counts two pictures picked out of nine allowed. Both get delete buttons, and a third
        // slot, imageView3, is left for more.
        shows(act("tap 图片2", "tap 完成(2/9)"), "== OrderDetailActivity", "#btn_delete_1", "#btn_delete_2", "#imageView3");
        int count = StartApplication.server.requests().size();
        // the photos take a while to upload
        String done = act("menu 发布", "wait 8000");
        shows(done, "toast: 已成功评论", "#anonymous_text \"匿名评价\"");
        // Once the review is published, the menu item, the delete buttons and the empty slot are
        // gone.
        hides(done, "menu: 发布", "#btn_delete_1", "#imageView3");
        // The rating is sent as 4.0 and anonymity as true.
        shows(askedSince(count), "score=4.0", "anonymous=true");
        JSONObject order = serverOrder(token, number);
        // A reviewed order is at status 2 and holds the text and both pictures.
        assertEquals(2, order.getInt("order_status"));
        assertEquals("剪得很好，下次还来", order.getString("comment"));
        assertEquals(2, order.getJSONArray("pictures").length());

        String comments = act("tap textView_name", "tap 查看全部评价");
        // The shop's list shows the text under 匿名用户, with thumbnail names that hold the order id
        // and the picture indexes 0 and 1.
        shows(comments, "== ShopCommentsListActivity", "#textView_comments \"剪得很好，下次还来\"", "#textView_username \"匿名用户\"",
                "-" + order.getLong("id") + "-0-t.jpg>", "-" + order.getLong("id") + "-1-t.jpg>");
    }

    @Test
    public void myCommentsListTheUsersReviewsOnly() throws Exception {
        String token = signUpOnTheWeb("13900014010");
        // Two of this user's orders are reviewed and one (102) is left unpaid, and another user
        // reviews a 401 order; only the first two may be listed.
        review(token, book(token, 501), 5, "很放松");
        review(token, book(token, 502), 3, "一般般");
        book(token, 102);
        String other = signUpOnTheWeb("13900014011");
        review(other, book(other, 401), 1, "不满意");
        app.launch();
        signIn("13900014010");
        String mine = act("tap my_comments_container");
        shows(mine, "== MyCommentsActivity", "#order_name \"精油SPA\"", "#rating_text \"5.0分\"", "#order_name \"法式美甲\"",
                "#rating_text \"3.0分\"");
        hides(mine, "时尚烫发", "设计师剪发");
        // Tapping a comment opens that order's detail with its review result.
        shows(act("tap 法式美甲"), "== OrderDetailActivity", "#textView_review \"评价结果\"", "#textView_detail_name \"法式美甲\"");
    }
}
