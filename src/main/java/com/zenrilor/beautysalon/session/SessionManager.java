/*
 * Holds the app-wide session: city, general config, advertisements, push client id and logged-in
 * user. Each is restored from PreferenceStore when init builds the single instance, and each
 * setter writes its value back. The instance owns the EventBus and registers itself on it. It
 * keeps badge counts by turning CHANGE or READ events into RESET events that store the new totals.
 * All its network requests report to one onSuccess, onFailure and onError, which branch on the
 * request type. init must run before getInstance or any event.
 */
package com.zenrilor.beautysalon.session;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.zenrilor.beautysalon.model.Advertisement;
import com.zenrilor.beautysalon.model.City;
import com.zenrilor.beautysalon.model.GeneralConfig;
import com.zenrilor.beautysalon.model.UserInfo;
import com.zenrilor.beautysalon.model.response.AdvertisementListResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.AdvertisementListRequest;
import com.zenrilor.beautysalon.net.request.GeneralConfigRequest;
import com.zenrilor.beautysalon.net.request.PushTokenRequest;
import com.zenrilor.beautysalon.net.request.UserInfoRequest;
import com.zenrilor.beautysalon.net.request.UserInfoUpdateRequest;
import com.zenrilor.beautysalon.ui.activity.LoginActivity;
import com.zenrilor.beautysalon.utils.BitmapUtils;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;
import com.zenrilor.beautysalon.utils.PreferenceStore;
import com.zenrilor.beautysalon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SessionManager implements ApiCallback {

    /**
     * Null until init runs; getInstance returns it as is.
     */
    private static SessionManager instance;
    /**
     * Set only by init and used for Picasso, toasts and the telephony service.
     */
    private static Context context;
    /**
     * Non-null while a config request is in flight, which blocks loadGeneralConfig until a
     * callback clears it.
     */
    private GeneralConfigRequest configRequest;
    private AdvertisementListRequest advertisementRequest;
    private AdvertisementListResponse advertisementList;
    private UserInfoRequest userInfoRequest;
    private String clientId = null; //存储GetuIClientId
    /**
     * Each instance builds its own bus, so subscribers must register through
     * getInstance().getEventBus() after init.
     */
    private de.greenrobot.event.EventBus eventBus = new de.greenrobot.event.EventBus();
    private City city;
    private GeneralConfig generalConfig;
    private UserInfo userInfo; //登录用户信息

    private SessionManager() {
        // Applies any saved server URL to ApiConfig before anything else in the constructor.
        loadServerUrl();

        city = (City) PreferenceStore.getObject("KEY_CITY");
        generalConfig = (GeneralConfig) PreferenceStore.getObject("KEY_GENERAL_CONFIG");
        clientId = (String) PreferenceStore.getObject("KEY_GETUI_CLIENT_ID");

        userInfo = (UserInfo) PreferenceStore.getObject("KEY_USER_INFO");
        // Rebuilds the in-memory avatar bitmap from the saved PNG bytes when they are present.
        if (userInfo != null && userInfo.getUserBitmapInByte() != null) {
            getUserInfo().setBitmap(BitmapUtils.decodeBitmapBytes(userInfo.getUserBitmapInByte()));
        }
        if (city != null) {
            // Uses the cached response for the saved city; setAdvertisementList posts it sticky
            // only when it is non-null.
            setAdvertisementList(new AdvertisementListRequest(city.getId()).getCachedResponse());
        }

        // Registration lets the onEvent methods below receive badge and force-logout events.
        if (!getEventBus().isRegistered(this)) {
            getEventBus().register(this);
        }
    }

    /**
     * Stores the context first, then builds and replaces the single instance.
     */
    public static void init(Context context) {
        SessionManager.context = context;
        instance = new SessionManager();
    }

    /**
     * 单例模式，得到SessionManager的实例
     */
    public static SessionManager getInstance() {
        return instance;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    /**
     * Kept in memory and persisted, so the next init restores it.
     */
    public void setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
        PreferenceStore.putObject("KEY_GENERAL_CONFIG", this.generalConfig);
    }

    /**
     * Allows one config request at a time and none without a city; the callbacks reset
     * configRequest so that a later call can retry.
     */
    public void loadGeneralConfig() {
        if (configRequest == null && city != null) {
            configRequest = new GeneralConfigRequest(city.getId());
            configRequest.setCallback(this);
            configRequest.execute();
        }
    }

    /**
     * Returns the list for id 1 hair, 2 face, 3 nail or 4 home, and null for any other id. When
     * nothing is loaded yet, it starts a load and returns null; the data then arrives through the
     * sticky AdvertisementListResponse event.
     */
    public List<Advertisement> getAdvertisements(int cid) {
        List<Advertisement> result = null;
        if (advertisementList == null) {
            loadAdvertisements();
        } else {
            switch (cid) {
                case 1:
                    result = advertisementList.getHairAdvList();
                    break;
                case 2:
                    result = advertisementList.getFaceAdvList();
                    break;
                case 3:
                    result = advertisementList.getNailAdvList();
                    break;
                case 4:
                    result = advertisementList.getHomeAdvList();
                    break;
            }
        }
        return result;
    }

    /**
     * Does not check for a request already running, so each call starts a new one; without a city
     * it does nothing.
     */
    public void loadAdvertisements() {
        if (city != null) {
            advertisementRequest = new AdvertisementListRequest(city.getId());
            advertisementRequest.setCallback(this);
            advertisementRequest.setShouldCache(true);
            advertisementRequest.execute();
        }
    }

    public void setAdvertisementList(AdvertisementListResponse advertisementList) {
        this.advertisementList = advertisementList;
        if (advertisementList != null) {
            // Sticky posting lets subscribers that register later still get the latest list.
            eventBus.postSticky(advertisementList);
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Runs only when logged in; the result is handled in the UserInfoRequest branch of onSuccess.
     */
    public void refreshUserInfo() {
        if (isLoggedIn()) {
            userInfoRequest = new UserInfoRequest();
            userInfoRequest.setCallback(this);
            userInfoRequest.execute();
        }
    }

    /**
     * Fetches the user for this token; onSuccess puts the token on the result and stores it with
     * an avatar load.
     */
    public void loginWithToken(String token) {
        UserInfoUpdateRequest request = new UserInfoUpdateRequest(token);
        request.setCallback(this);
        request.execute();
    }

    //用户登录或者更新用户信息
    public void setUserInfo(UserInfo userInfo, boolean refreshAvatar) {
        // When both users exist and the new object has no token, it takes the current token.
        if (this.userInfo != null && userInfo != null && TextUtils.isEmpty(userInfo.getToken())) {
            userInfo.setToken(this.userInfo.getToken());
        }
        this.userInfo = userInfo;

        // Starts an async Picasso load, and its AvatarTarget calls back here with refreshAvatar
        // false.
        if (refreshAvatar) {
            loadAvatar();
        }

        PreferenceStore.putObject("KEY_USER_INFO", this.userInfo);

        //setUserInfo 就是登录成功后发会一个userInfo参数，保存在PreferenceStore中
        //登录成功后发出UserChanged时间通知，其他类收到这个事件都可以及时的从PreferenceStore
        //中获取到当前用户的登陆信息
        getEventBus().post(new UserChangedEvent());

        // On logout the uploaded flag is cleared, so the client id is sent again at the next
        // login. All three badge counts are reset to zero through their events.
        if (this.userInfo == null) {
            //登出
            setClientIdUploaded(false);

            getEventBus().post(new UnreadEvent(UnreadAction.RESET, 0));
            getEventBus().post(new WaitPayEvent(WaitPayAction.RESET, 0));
            getEventBus().post(new WaitUseEvent(WaitUseAction.RESET, 0));
        } else {
            //登录
            uploadClientId();
        }
    }

    //收到登录用户clientID后需要上传clientId给服务器,clientId是唯一标示设备的
    public void uploadClientId() {
        // Sends the id at most once per login. It needs a user, a known client id and the uploaded
        // flag still false; onSuccess sets the flag.
        if (isLoggedIn() && clientId != null && !isClientIdUploaded()) {
            PushTokenRequest request = new PushTokenRequest(clientId);
            request.setCallback(this);
            request.execute();
        }
    }

    private boolean isClientIdUploaded() {
        return PreferenceStore.getBoolean("KEY_GETUI_UPLOADED", false);
    }

    private void setClientIdUploaded(boolean uploaded) {
        PreferenceStore.putBoolean("KEY_GETUI_UPLOADED", uploaded);
    }

    @Override
    public void onSuccess(CancellableRequest request, Object result) {
        if (request instanceof GeneralConfigRequest) {
            // Clearing the in-flight field lets loadGeneralConfig start again.
            configRequest = null;
            if (result != null && result instanceof GeneralConfig) {
                setGeneralConfig((GeneralConfig) result);
                if (result != null) {
                    getEventBus().postSticky(new GeneralConfigUpdatedEvent());
                }
            }
        } else if (request instanceof AdvertisementListRequest) {
            advertisementRequest = null;
            if (result != null && result instanceof AdvertisementListResponse) {
                setAdvertisementList((AdvertisementListResponse) result);
            }
        } else if (request instanceof PushTokenRequest) {
            // Marks the client id as sent, so uploadClientId will not resend it until logout.
            setClientIdUploaded(true);
        } else if (request instanceof UserInfoRequest) { //刷新用户信息
            userInfoRequest = null;
            if (result != null && result instanceof UserInfo) {
                // Re-download the avatar when the new info has a picture and cached bytes or bitmap
                // are missing or the picture changed.
                if (userInfo != null && ((UserInfo) result).getPicture() != null
                        && (userInfo.getUserBitmapInByte() == null
                        || userInfo.getBitmap() == null
                        || !TextUtils.equals(userInfo.getPicture(), ((UserInfo) result).getPicture()))) {
                    setUserInfo((UserInfo) result, true);
                } else if (userInfo != null) {
                    ((UserInfo) result).setBitmap(userInfo.getBitmap());
                    ((UserInfo) result).setUserBitmapInByte(userInfo.getUserBitmapInByte());
                    // Reuses the bitmap and bytes copied above, so no download starts. When
                    // userInfo is null neither branch runs and the result is dropped, so a reply
                    // that arrives after logout does not log the user back in.
                    setUserInfo((UserInfo) result, false);
                }
            }
        } else if (request instanceof UserInfoUpdateRequest) {
            ((UserInfo) result).setToken(((UserInfoUpdateRequest)request).getToken());
            // Puts the request's token on the result before storing it, and always reloads the
            // avatar.
            setUserInfo((UserInfo) result, true);
        }
    }

    //加载图片
    private void loadAvatar() {
        // Skips users with no picture. The target stores the bitmap on whichever user is current
        // when the load finishes.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPicture())) {
            Picasso.with(context).load(ImageUrlUtils.resolveImageUrl(userInfo.getPicture())).into(new AvatarTarget(this));
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject response) {
        // Failures only clear in-flight state. For advertisements the loaded list is dropped
        // instead, so the next getAdvertisements call reloads it.
        if (request instanceof GeneralConfigRequest) {
            configRequest = null;
        } else if (request instanceof AdvertisementListRequest) {
            advertisementList = null;
        } else if (request instanceof UserInfoRequest) {
            userInfoRequest = null;
        }
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        // Handles network-level errors the same way as onFailure.
        if (request instanceof GeneralConfigRequest) {
            configRequest = null;
        } else if (request instanceof AdvertisementListRequest) {
            advertisementList = null;
        } else if (request instanceof UserInfoRequest) {
            userInfoRequest = null;
        }
    }

    public City getCity() {
        return city;
    }

    /**
     * Starts the advertisement load for the new city before saving it; the general config is not
     * reloaded here.
     */
    public void setCity(City city) {
        this.city = city;

        loadAdvertisements();

        PreferenceStore.putObject("KEY_CITY", city);
    }

    /**
     * Badge counts live only in PreferenceStore and default to 0 when never set.
     */
    public int getWaitPayOrderCount() {
        return PreferenceStore.getInt("KEY_WAIT_PAY_ORDER", 0);
    }

    public void setWaitPayOrderCount(int count) {
        PreferenceStore.putInt("KEY_WAIT_PAY_ORDER", count);
    }

    public int getWaitToUseOrderCount() {
        return PreferenceStore.getInt("KEY_WAIT_TO_USE_ORDER", 0);
    }

    public void setWaitToUseOrderCount(int count) {
        PreferenceStore.putInt("KEY_WAIT_TO_USE_ORDER", count);
    }

    public int getUnreadMessageCount() {
        return PreferenceStore.getInt("KEY_UNREAD_MESSAGE", 0);
    }

    public void setUnreadMessageCount(int count) {
        PreferenceStore.putInt("KEY_UNREAD_MESSAGE", count);
    }

    /**
     * READ lowers the stored count by one and re-posts it as RESET, whose handler stores it. A
     * stored 3 becomes 2, and a READ at 0 stores -1.
     */
    public void onEvent(UnreadEvent e) {
        if (e.action == UnreadAction.READ) {
            int value = getUnreadMessageCount();
            value -= 1;
            getEventBus().post(new UnreadEvent(UnreadAction.RESET, value));
        } else if (e.action == UnreadAction.RESET) {
            // The long count is cast to int when stored.
            setUnreadMessageCount((int) e.count);
        }
    }

    /**
     * CHANGE adds e.count, which may be negative, to the stored total and posts the sum as RESET.
     * For example, a stored 2 with count -1 stores 1.
     */
    public void onEvent(WaitPayEvent e) {
        if (e.action == WaitPayAction.CHANGE) {
            int value = getWaitPayOrderCount();
            value += e.count;
            getEventBus().post(new WaitPayEvent(WaitPayAction.RESET, value));
        } else if (e.action == WaitPayAction.RESET) {
            setWaitPayOrderCount(e.count);
        }
    }

    /**
     * Same CHANGE-then-RESET flow as WaitPayEvent, applied to the wait-to-use order count.
     */
    public void onEvent(WaitUseEvent e) {
        if (e.action == WaitUseAction.CHANGE) {
            int value = getWaitToUseOrderCount();
            value += e.count;
            getEventBus().post(new WaitUseEvent(WaitUseAction.RESET, value));
        } else if (e.action == WaitUseAction.RESET) {
            setWaitToUseOrderCount(e.count);
        }
    }

    /**
     * Overrides ApiConfig.BASE_URL only when a value was saved.
     */
    public void loadServerUrl() {
        String value = PreferenceStore.getString("SERVER_URL");
        if (value != null) {
            ApiConfig.BASE_URL = value;
        }
    }

    /**
     * Returns null when no history was saved; the cast is unchecked.
     */
    public List<String> getSearchHistory() {
        return (List<String>) PreferenceStore.getObject("KEY_SEARCH_HISTORY");
    }

    public void setSearchHistory(List<String> history) {
        // Stores a copy, so later edits to the caller's list do not change it; a null history
        // throws here.
        PreferenceStore.putObject("KEY_SEARCH_HISTORY", new ArrayList(history));
    }

    /**
     * Returns an empty string rather than null when logged out.
     */
    public String getToken() {
        return isLoggedIn() ? userInfo.getToken() : "";
    }

    public long getUserId() {
        return isLoggedIn() ? userInfo.getId() : 0;
    }

    /**
     * Logged in means only that a user object is held; the token is not checked.
     */
    public boolean isLoggedIn() {
        return userInfo != null;
    }

    public de.greenrobot.event.EventBus getEventBus() {
        return this.eventBus;
    }

    public String getClientId() {
        return clientId;
    }

    //收到clientid后进行保存，然后上传
    public void setClientId(String clientId) {
        // Saved, then uploaded at once if a user is logged in and the id has not been sent yet.
        this.clientId = clientId;
        PreferenceStore.putObject("KEY_GETUI_CLIENT_ID", this.clientId);
        uploadClientId();
    }

    public void showLoginRequired(Context context) {
        ToastUtils.showToast(context, "请先登陆");
        LoginActivity.startSignIn(context);
    }

    //账户失效时提示并登出
    public void onEvent(ForceLogoutEvent event) {
        // Only code 402 is handled. It shows a message and logs out through setUserInfo(null),
        // which also resets the badges.
        if (event != null) {
            switch (event.code) {
                case 402:
                    ToastUtils.showToast(context, "账户已被注销，请重新登陆");
                    setUserInfo(null, false);
                    break;
            }
        }
    }

    public String getDeviceId() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public String getVersionName() {
        return "release_2.0.15";
    }

    public boolean isDebugBuild() {
        return false;
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }

    /**
     * Ends the process when the given package name differs from the expected one.
     */
    public static void verifyPackageName(String current) {
        if (!TextUtils.equals(current, "com.zenrilor.beautysalon")) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Ends the process when a debugger is attached; the throw is reached only if the exit calls
     * return.
     */
    public static void checkDebugger() {
        if (Debug.isDebuggerConnected()) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            throw new RuntimeException("Detect Debugger.");
        }
    }

    /**
     * Ends the process when the debuggable flag bit is set in the application info.
     */
    public static void enforceNonDebuggable(ApplicationInfo info) {
        if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            throw new RuntimeException("Detect Debugger.");
        }
    }
}
