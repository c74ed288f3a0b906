/*
 * Covers red packets, vouchers and messages through whole app journeys: each test signs up a
 * different phone number with signedUp, performs steps through run, which fails on any action the
 * driver rejects, and compares the screen with what the server returns for that user. server and
 * redPackets use GET with the session token, so they only work after signedUp has stored one. One
 * test builds RedPacketListFragment directly to check that handing it the same list twice leaves
 * the caller's list unchanged.
 */
package com.zenrilor.beautysalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenrilor.beautysalon.model.RedPacket;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.fragment.RedPacketListFragment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs 41-46: red packets (list, share, delete, their shops), vouchers and the voucher picker,
 * and messages, each driven through the app's screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class RedPacketVoucherMessageTest {

    /** Launches the app at the start's place, picks 上海 and signs up the phone on the account tab. */
    static AppDriver signedUp(String phone) {
        // The location properties are read when the app launches, so they are set before the
        // driver is built.
        System.setProperty("location.lat", "31.2304");
        System.setProperty("location.lon", "121.4737");
        System.setProperty("location.city", "上海市");
        AppDriver app = new AppDriver();
        app.launch();
        // Every step, the waits included, goes through run, so a step the driver rejects fails the
        // test with that step as the message.
        run(app, "wait 1000", "tap 上海", "wait 1500", "tap tab_button_account", "tap sign_up_button",
                "type phone_num " + phone, "tap send_verification_code", "type verification_code {sms:" + phone + "}",
                "type password abc12345", "type confirm_password abc12345", "tap sign_up_btn", "wait 500");
        return app;
    }

    /**
     * Asserts each action is accepted, in order, and returns the screen after the last one, or the
     * current screen when none is given.
     */
    static String run(AppDriver app, String... actions) {
        for (String action : actions) {
            assertTrue(action, app.perform(action));
        }
        return app.screen();
    }

    /** What the server holds for the signed-in user. */
    static JSONObject server(String path, String query) throws Exception {
        // The token is the first query parameter and is put in unencoded, so query must be empty
        // or begin with "&"; the \A delimiter makes next() return the whole body as one token.
        URL url = new URL(StartApplication.server.getBaseUrl() + path + "?token=" + SessionManager.getInstance().getToken() + query);
        try (InputStream in = url.openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    static JSONArray redPackets(String type) throws Exception {
        // type names one list inside the hongbao object; the tests use "usable" and "sharable".
        return server("/salon/weixin/hongbao/get/0/", "").getJSONObject("hongbao").getJSONArray(type);
    }

    @Test
    public void redPacketsShowInTheirTabs() throws Exception {
        AppDriver app = signedUp("13915000041");
        String screen = run(app, "tap my_redpacket_container");
        // Section headers must come before their packets: the usable header before its packet, and
        // the usable packet before the sharable one.
        assertTrue(screen, screen.indexOf("可使用") < screen.indexOf("免费体验红包")
                && screen.indexOf("老友回馈红包") < screen.indexOf("分享红包"));
        assertTrue(screen, screen.contains("可被领取3次"));
        assertEquals(2, redPackets("usable").length());
        assertEquals(1, redPackets("sharable").length());
    }

    @Test
    public void sharingARedPacketTellsTheServer() throws Exception {
        AppDriver app = signedUp("13915000042");
        // The first of three shares; the packet's text says it can be claimed 3 times.
        run(app, "tap my_redpacket_container", "tap 分享红包", "tap share_to_wx_friends");
        long id = redPackets("sharable").getJSONObject(0).getLong("id");
        // The last entry of SENT is the request this share produced, and its link must end with
        // the sharable packet's id.
        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
        assertTrue(((WXWebpageObject) sent.message.mediaObject).webpageUrl.endsWith("id=" + id));
        assertTrue(run(app, "away").contains("toast: 美东东积分+10"));
        String screen = run(app, "tap 分享红包", "tap share_to_wx_circle", "away", "tap 分享红包", "tap share_to_wx_friends", "away");
        // After the third share the packet shows 不可用 and the server marks it unavailable, so a
        // fourth attempt must be refused with a toast.
        assertTrue(screen, screen.contains("#status \"不可用\""));
        assertFalse(redPackets("sharable").getJSONObject(0).getBoolean("available"));
        assertTrue(run(app, "tap 分享红包").contains("toast: 红包已被抢光，无法继续分享！"));
    }

    @Test
    public void deletingSelectedRedPackets() throws Exception {
        AppDriver app = signedUp("13915000043");
        // Holding one packet and tapping another selects both; deleting them must empty the usable
        // list on the server while the sharable one stays.
        String screen = run(app, "tap my_redpacket_container", "hold 免费体验红包", "tap 老友回馈红包");
        assertTrue(screen, screen.contains("已选择2项"));
        screen = run(app, "tap 删除");
        assertTrue(screen, screen.contains("toast: 红包已删除") && !screen.contains("老友回馈红包") && screen.contains("分享红包"));
        assertEquals(0, redPackets("usable").length());
        assertEquals(1, redPackets("sharable").length());
    }

    @Test
    public void aRedPacketOpensItsShopsAndBooksThere() throws Exception {
        AppDriver app = signedUp("13915000044");
        String screen = run(app, "tap my_redpacket_container", "tap 老友回馈红包");
        assertTrue(screen, screen.contains("丝语美发沙龙") && !screen.contains("指尖艺术美甲"));
        // Choosing 徐汇区, 徐家汇 and then 为您推荐 must keep RedPacketShopListActivity on screen.
        screen = run(app, "tap filter_district", "tap 徐汇区", "tap 徐家汇", "tap 为您推荐");
        assertTrue(screen, screen.contains("== RedPacketShopListActivity"));
        screen = run(app, "tap filter_district", "tap 附近", "tap 3千米", "tap filter_sort", "tap 人气最高");
        // Within 3 km and sorted by popularity, the nail shop must come before 丝语美发沙龙.
        assertTrue(screen, screen.indexOf("指尖艺术美甲") < screen.indexOf("丝语美发沙龙") && screen.contains("丝语美发沙龙"));
        screen = run(app, "tap 指尖艺术美甲", "tap button_order", "tap btn_submit");
        assertTrue(screen, screen.contains("支付成功") && screen.contains("红包专享美甲"));
        JSONArray usable = redPackets("usable");
        // The != between the two used flags holds only when exactly one of the usable packets was
        // spent on this order.
        assertTrue(usable.getJSONObject(0).getBoolean("used") != usable.getJSONObject(1).getBoolean("used"));
        JSONObject order = server("/salon/user_center/order/list/0/", "").getJSONArray("orders").getJSONObject(0);
        assertEquals(303, order.getJSONObject("product").getLong("id"));
    }

    /** A list with no type filter keeps the packets handed to it again, and the caller's list stays whole. */
    @Test
    public void redPacketsHandedAgainStay() {
        List<RedPacket> packets = new ArrayList<>(Collections.singletonList(new RedPacket()));
        RedPacketListFragment list = new RedPacketListFragment();
        list.setRedPackets(packets);
        // The second call hands over the very list already held; the caller's list must still have
        // its one packet.
        list.setRedPackets(packets);
        assertEquals(1, packets.size());
    }

    @Test
    public void thePickedVoucherPaysTheOrder() throws Exception {
        AppDriver app = signedUp("13915000045");
        String screen = run(app, "tap vouchers_container");
        assertTrue(screen, screen.contains("#voucher_value \"20\"") && screen.contains("#voucher_value \"100\""));
        run(app, "back", "tap tab_button_first_page", "tap special_area_image", "tap 精致洗剪吹", "tap button_order", "tap btn_submit");
        // Picking 20 must show it as used with the total at ￥48.00; switching to 100 before paying
        // must then win.
        screen = run(app, "tap vouchers_container", "tap 20", "back");
        assertTrue(screen, screen.contains("已使用代金券：20") && screen.contains("￥48.00"));
        screen = run(app, "tap vouchers_container", "tap 100", "back", "tap submit_btn");
        assertTrue(screen, screen.contains("支付成功"));
        JSONArray vouchers = server("/salon/user_center/voucher/list/0/", "").getJSONArray("vouchers");
        for (int i = 0; i < vouchers.length(); i++) {
            // Each voucher's used flag must equal whether its value is 100, so the 20 picked first
            // is left unused.
            assertEquals(vouchers.getJSONObject(i).getInt("voucher_value") == 100, vouchers.getJSONObject(i).getBoolean("used"));
        }
    }

    @Test
    public void messagesPageOpenMarkReadAndDelete() throws Exception {
        AppDriver app = signedUp("13915000046");
        // Eleven orders made through the server fill the message list past one page, so the
        // welcome message is absent until the list is scrolled.
        for (int i = 0; i < 11; i++) {
            server("/salon/user_center/order/add/0/", "&product_id=101&time=0");
        }
        String screen = run(app, "tap action_messages");
        assertTrue(screen, screen.contains("订单已提交") && !screen.contains("欢迎注册"));
        run(app, "scroll goods_list 欢迎注册");
        assertEquals(11, SessionManager.getInstance().getUnreadMessageCount());
        // The page at offset 10 is read straight from the server, and its second entry must
        // already be marked read.
        JSONArray messages = server("/salon/user_center/customer_user_messages/", "&offset=10").getJSONArray("messages");
        assertTrue(messages.getJSONObject(1).getBoolean("has_read"));
        // Opening an order message shows its order and lowers the unread count from 11 to 10; edit
        // mode then deletes one and the menu returns to 编辑.
        screen = run(app, "tap 订单已提交");
        assertTrue(screen, screen.contains("== OrderDetailActivity") && screen.contains("精致洗剪吹"));
        assertEquals(10, SessionManager.getInstance().getUnreadMessageCount());
        screen = run(app, "back", "menu 编辑", "tap 订单已提交", "tap btn_delete");
        assertTrue(screen, screen.contains("toast: 消息已删除") && screen.contains("menu: 编辑"));
    }
}
