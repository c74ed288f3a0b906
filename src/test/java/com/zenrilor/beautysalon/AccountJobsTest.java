/*
 * Runs the account jobs end to end under Robolectric. Each test drives the app's screens with
 * AppDriver text actions, then checks both the screen dumps and what the server holds afterwards.
 * Before every test the app is launched, 上海 is picked and the account tab is opened. act performs
 * its actions in order, fails on the first one the driver rejects, and collects a dump after each
 * action. The static helpers call the server directly over HTTP, as another client would, to
 * register users, test passwords, read the session's user or create orders outside the app.
 */
package com.zenrilor.beautysalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.session.SessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * The account jobs (21-31, 55), driven through the app's screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class AccountJobsTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh driver.
     */
    final AppDriver app = new AppDriver();

    @Before
    public void openAccountTab() {
        app.launch();
        // The test waits 1000 ms before picking the city, then opens the account tab, which is
        // where every test expects to start.
        act("wait 1000", "tap 上海", "tap tab_button_account");
    }

    /** Performs the actions; returns the screens they leave. */
    String act(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            // The action text is also the failure message, so a failing step names itself.
            assertTrue(line, app.perform(line));
            // A dump is appended after every step, so a check can find text from any earlier step
            // in the same call, such as a toast that has since gone.
            out.append(app.screen());
        }
        return out.toString();
    }

    /** A request to the server as another client (the web site, another phone) makes it. */
    static JSONObject server(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // params must come as name, value pairs. For example, "cellphone", "13613130211" becomes
        // cellphone=13613130211, joined to the next pair with an ampersand.
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // Requests go to the same server the app is configured against, taken from
        // StartApplication.server.
        HttpURLConnection c = (HttpURLConnection) new URL(StartApplication.server.getBaseUrl() + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the form body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes("UTF-8"));
        }
        // Reading the input stream is what waits for the reply. HttpURLConnection throws on an
        // error status, and every reply is expected to be a JSON object.
        return new JSONObject(new String(read(c.getInputStream()), "UTF-8"));
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies the stream in 8 KB chunks until read reports no more data.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        // The stream is closed here, so callers hand it over and must not reuse it.
        in.close();
        return out.toByteArray();
    }

    static void register(String phone, String password) throws Exception {
        // The SMS code is requested first, so the server has a code for lastSmsCode to return.
        server("/salon/accounts/sending_sms/", "cellphone", phone);
        server("/salon/user_center/customer_user_register/", "cellphone", phone,
                "verify_code", StartApplication.server.lastSmsCode(phone), "password", password);
    }

    static boolean canSignIn(String phone, String password) throws Exception {
        // Returns true only when msg is exactly "success". optString gives an empty string when
        // msg is missing, which counts as a failed sign-in.
        return "success".equals(server("/salon/user_center/customer_user_login/", "cellphone", phone, "password", password).optString("msg"));
    }

    /** The user the server holds for the app's session token. */
    static JSONObject serverUser() throws Exception {
        // getJSONObject throws if the reply has no user_info, so a test that calls this also fails
        // when the session token is no longer accepted.
        return server("/salon/user_center/customer_user_update//", "token", SessionManager.getInstance().getToken()).getJSONObject("user_info");
    }

    String signIn(String phone, String password) throws Exception {
        // The account is created on the server first, so the app's form only has to sign in.
        register(phone, password);
        // Returns the dumps up to and including the login, so callers can check the account tab it
        // lands on.
        return act("tap sign_in_button", "type phone_num " + phone, "type password " + password, "tap login_btn");
    }

    @Test
    public void job21SignUp() throws Exception {
        // The number is registered beforehand, so the app's sign-up hits the case where the user
        // already exists.
        register("13613130211", "old123");
        String s = act("tap sign_up_button", "type phone_num 13613130211", "tap send_verification_code",
                "type verification_code {sms:13613130211}", "type password abc123", "type confirm_password abc123", "tap sign_up_btn");
        assertTrue(s.contains("toast: 用户已经存在，请选择登陆"));
        // The form is reused from here on and only changed fields are retyped, so the password and
        // its confirmation stay abc123. A wrong code must be refused for the new number.
        s = act("type phone_num 13613130212", "tap send_verification_code", "type verification_code 000000", "tap sign_up_btn");
        assertTrue(s.contains("toast: 验证码错误"));
        s = act("type verification_code {sms:13613130212}", "type invite_code INV21", "tap sign_up_btn");
        assertTrue(s.contains("toast: 注册成功"));
        // The default name is 用户 followed by the last four digits of the phone: 13613130212 gives
        // 用户0212.
        assertTrue(s.contains("#username_text \"用户0212\""));
        assertTrue(s.contains("#phone_text \"13613130212\""));
        // The server must accept the password set in the app, and the app's token must belong to
        // the new user.
        assertTrue(canSignIn("13613130212", "abc123"));
        assertEquals("13613130212", serverUser().getString("phone"));
    }

    @Test
    public void job22SignIn() throws Exception {
        register("13613130221", "abc123");
        // The wrong password is tried first. The phone number stays in the form, so only the
        // password is retyped below.
        String s = act("tap sign_in_button", "type phone_num 13613130221", "type password abc999", "tap login_btn");
        assertTrue(s.contains("toast: 用户名或密码错误"));
        s = act("type password abc123", "tap login_btn");
        assertTrue(s.contains("toast: 登陆成功"));
        assertTrue(s.contains("#phone_text \"13613130221\""));
        // A new account starts with 0 points.
        assertTrue(s.contains("#points \"积分：0\""));
        assertEquals("13613130221", serverUser().getString("phone"));
    }

    @Test
    public void job23SignInFromWebPageToken() throws Exception {
        register("13613130231", "abc123");
        // A weblogin link with an empty token must be refused with the update notice and leave the
        // user signed out.
        String s = act("tap tab_button_first_page", "tap 新用户礼包", "link websalon://weblogin?token=");
        assertTrue(s.contains("\"该版本不支持此操作，请更新更高版本\""));
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // OK dismisses the notice. The link with a real token then signs in, and back leaves the
        // page before the account tab is checked.
        s = act("tap OK", "link websalon://weblogin?token={weblogin:13613130231:abc123}", "back", "tap tab_button_account");
        assertTrue(s.contains("#phone_text \"13613130231\""));
        assertEquals("13613130231", serverUser().getString("phone"));
        // a signed-in user signs in as another from the web page
        register("13613130232", "abc123");
        // A link for another user, followed while already signed in, must replace the session
        // rather than be ignored.
        act("tap tab_button_first_page", "tap 新用户礼包", "link websalon://weblogin?token={weblogin:13613130232:abc123}", "back");
        assertEquals("13613130232", serverUser().getString("phone"));
    }

    @Test
    public void job24FindPassword() throws Exception {
        register("13613130241", "abc123");
        // the network is down as the screen opens, so no captcha loads: next step loads one
        String url = ApiConfig.BASE_URL;
        ApiConfig.BASE_URL = "http://127.0.0.1:9";
        act("tap sign_in_button", "tap forgot_password");
        // The base URL is restored before any further step, so only the request made as the screen
        // opens fails.
        ApiConfig.BASE_URL = url;
        String s = act("type phone_num 13613130241", "type input_captcha 00000", "tap next_step");
        assertTrue(s.contains("== FindPasswordActivity"));
        // This press now meets a loaded captcha, and 00000 is still typed, so it fails the captcha
        // check.
        s = act("tap next_step");
        assertTrue(s.contains("toast: 图片验证码错误"));
        s = act("type input_captcha {captcha}", "tap next_step", "tap send_verification_code",
                "type verification_code {sms:13613130241}", "tap sms_verify_btn", "type new_password xyz789",
                "type confirm_password xyz788", "tap confirm_submit_btn");
        assertTrue(s.contains("toast: 两次输入密码不一致！"));
        s = act("type confirm_password xyz789", "tap confirm_submit_btn");
        assertTrue(s.contains("toast: 密码设置成功"));
        // The old password must no longer work on the server.
        assertFalse(canSignIn("13613130241", "abc123"));
        // After the reset the app is back on the login form, where the new password is typed.
        s = act("type phone_num 13613130241", "type password xyz789", "tap login_btn");
        assertTrue(s.contains("toast: 登陆成功"));
        assertTrue(s.contains("#phone_text \"13613130241\""));
    }

    @Test
    public void job25SignOutAndForcedSignOut() throws Exception {
        signIn("13613130251", "abc123");
        // The token is kept so the test can show that the server refuses it after sign-out.
        String token = SessionManager.getInstance().getToken();
        String s = act("tap profile_container", "tap btn_logout", "tap OK");
        assertTrue(s.contains("#sign_in_button \"登录\""));
        // The old token must now get code 402 from the server.
        assertEquals(402, server("/salon/user_center/customer_user_update//", "token", token).optInt("code"));

        // Signing in again creates a new token for the forced sign-out below.
        act("tap sign_in_button", "type phone_num 13613130251", "type password abc123", "tap login_btn");
        // the session ends elsewhere (the web page signs out with the app's token)
        server("/salon/user_center/customer_user_logout/", "token", SessionManager.getInstance().getToken());
        // Once the server has ended the session, any request needing the token meets it, and
        // saving a nickname is one such request.
        act("tap profile_container", "tap name_container", "type view_edittext 小美", "menu 保存");
        assertTrue(ShadowToast.showedToast("账户已被注销，请重新登陆"));
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // back from the profile screen must land on the account tab, signed out.
        s = act("back");
        assertTrue(s.contains("#sign_in_button \"登录\""));
    }

    @Test
    public void job26Avatar() throws Exception {
        signIn("13613130261", "abc123");
        // An 800x600 photo with only its left half orange, so it is neither square nor one colour.
        BufferedImage photo = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Graphics g = photo.getGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 400, 600);
        File file = File.createTempFile("photo", ".jpg");
        ImageIO.write(photo, "jpg", file);
        // Chooses from the album, picks the temp file and confirms with 完成.
        String s = act("tap profile_container", "tap photo_container", "tap 从相册选择", "pick " + file, "menu 完成");
        String picture = serverUser().getString("picture");
        // The view is matched by the picture's URL path only, not by host.
        assertTrue(s.contains("#imageView_photo <" + new URL(picture).getPath() + ">"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) app.find(app.root(), "imageView_photo")).getDrawable()).getBitmap();
        assertEquals(500, shown.getWidth());
        BufferedImage uploaded = ImageIO.read(new URL(picture));
        // The expected 500x500 from an 800x600 photo means a centred square crop scaled down, with
        // the 600 px side becoming 500.
        assertEquals(500, uploaded.getWidth());
        assertEquals(500, uploaded.getHeight());
        s = act("back");
        // The account tab's avatar must show the same uploaded picture.
        assertTrue(s.contains("#profile_image <" + new URL(picture).getPath() + ">"));
    }

    @Test
    public void job27NicknameAndEmail() throws Exception {
        signIn("13613130271", "abc123");
        // An empty nickname must be refused before anything is saved.
        String s = act("tap profile_container", "tap name_container", "type view_edittext ", "menu 保存");
        assertTrue(s.contains("toast: 请输入您的昵称"));
        // An address without @ must be refused with a format notice.
        s = act("type view_edittext 小美", "menu 保存", "tap email_container", "type view_edittext mei.example.com", "menu 保存");
        assertTrue(s.contains("toast: 邮箱格式不正确"));
        s = act("type view_edittext mei@example.com", "menu 保存");
        assertTrue(s.contains("#textView_name \"小美\""));
        assertTrue(s.contains("#textView_email \"mei@example.com\""));
        // Both fields must reach the server, not just the screen.
        assertEquals("小美", serverUser().getString("nick_name"));
        assertEquals("mei@example.com", serverUser().getString("email"));
    }

    @Test
    public void job28GenderAnswerReachesTheScreen() throws Exception {
        signIn("13613130281", "abc123");
        String s = act("tap profile_container", "tap gender_container", "tap 女");
        assertTrue(s.contains("#textView_gender \"女\""));
        // No dialog may remain open after choosing.
        assertNull(app.dialog());
        // 女 is stored as "1" both on the server and in the session's user copy.
        assertEquals("1", serverUser().getString("sex"));
        assertEquals("1", SessionManager.getInstance().getUserInfo().getSex());
    }

    @Test
    public void job29Birthday() throws Exception {
        signIn("13613130291", "abc123");
        String s = act("tap profile_container", "tap birthday_container", "date 1992-05-17", "tap OK");
        // The date is shown as year, month and day with Chinese unit marks.
        assertTrue(s.contains("#textView_birthday \"1992年05月17日\""));
        long birthday = serverUser().getLong("birthday");
        // The session and the server must hold the same seconds value.
        assertEquals(birthday, SessionManager.getInstance().getUserInfo().getBirthday());
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd");
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        // birthday is in seconds, hence the * 1000. Formatted in GMT it must read the picked date,
        // so the stored moment falls within that GMT day.
        assertEquals("1992-05-17", gmt.format(new Date(birthday * 1000)));
    }

    @Test
    public void job30ChangePhone() throws Exception {
        signIn("13613130301", "abc123");
        // The account password is checked first, and a wrong one must be refused before the phone
        // step.
        String s = act("tap profile_container", "tap phone_container", "type password abc999", "tap btn_submit");
        assertTrue(s.contains("toast: 原密码错误，请重试！"));
        // A wrong SMS code for the new number must be refused.
        s = act("type password abc123", "tap btn_submit", "type phone_num 13613130302", "tap send_verification_code",
                "type verification_code 000000", "tap btn_submit");
        assertTrue(s.contains("toast: 验证码错误"));
        s = act("type verification_code {sms:13613130302}", "tap btn_submit");
        assertTrue(s.contains("#textView_phone \"13613130302\""));
        // After the change only the new number signs in, still with the old password.
        assertTrue(canSignIn("13613130302", "abc123"));
        assertFalse(canSignIn("13613130301", "abc123"));
    }

    @Test
    public void job31BindWeixinAndWeibo() throws Exception {
        signIn("13613130311", "abc123");
        String s = act("tap profile_container", "tap textView_weixin", "tap 绑定微信账号", "tap textView_weibo", "tap 绑定微博账号");
        // In the dump, the bind dialog's text must sit directly above its Cancel button.
        assertTrue(s.contains("\"绑定微信账号\"\nAppCompatButton \"Cancel\""));
        assertTrue(s.contains("toast: 0 is clicked."));
        // Binding must leave the account's phone unchanged on the server.
        assertEquals("13613130311", serverUser().getString("phone"));
    }

    @Test
    public void job55AccountTab() throws Exception {
        // While signed out, a protected entry must open LoginActivity with a notice.
        String s = act("tap vouchers_container");
        assertTrue(s.startsWith("== LoginActivity") && s.contains("toast: 请先登陆"));
        act("back");
        s = signIn("13613130551", "abc123");
        assertTrue(s.contains("#username_text \"用户0551\""));
        assertTrue(s.contains("#points \"积分：0\""));
        // Only the indicator's presence is checked, not its state.
        assertTrue(s.contains("#red_packet_indicator"));
        // Each entry pairs an action with the screen it must open.
        String[][] entries = {{"tap my_favorites_container", "MyFavoriteListActivity"}, {"tap my_redpacket_container", "MyRedPacketActivity"},
                {"tap vouchers_container", "MyVouchersActivity"}, {"tap my_comments_container", "MyCommentsActivity"},
                {"menu 消息", "MyNotificationActivity"}, {"tap profile_container", "AccountInfoActivity"},
                {"tap all_orders_container", "AllOrdersActivity"}, {"tap not_paid", "AllOrdersActivity"},
                {"tap not_used", "AllOrdersActivity"}, {"tap used", "AllOrdersActivity"}, {"tap refund", "AllOrdersActivity"}};
        // two orders the user made on another phone, one of them paid there: the order list counts them
        String uid = serverUser().getString("id");
        String token = SessionManager.getInstance().getToken();
        // The order for product 101 is left unpaid.
        server("/salon/user_center/order/add/" + uid + "/", "token", token, "product_id", "101");
        // The order for product 201 is marked paid on the server, found by the order_number in the
        // reply.
        StartApplication.server.markPaid(server("/salon/user_center/order/add/" + uid + "/", "token", token, "product_id", "201")
                .getJSONObject("order").getString("order_number"));
        // Each entry must open its screen, and back returns to the account tab. The last dump is
        // kept in s for the badge checks.
        for (String[] entry : entries) {
            assertTrue(entry[0], act(entry[0]).startsWith("== " + entry[1]));
            s = act("back");
        }
        // The dump is cut between section ids so each badge belongs to its own section: one order
        // unpaid, and one paid but not yet used.
        assertTrue(s.substring(s.indexOf("#not_paid"), s.indexOf("#not_used")).contains("#badge_icon \"1\""));
        assertTrue(s.substring(s.indexOf("#not_used"), s.indexOf("#used")).contains("#badge_icon \"1\""));
    }
}
