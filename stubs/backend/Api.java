// Stand-in for the app's backend: the endpoints and in-memory state behind BackendServer.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Every endpoint the app calls; route() runs with the lock on this object held. */
class Api {

    /** A business failure: HTTP 200 with {"msg":"fail","code":code,"error":message}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String error) {
            super(error);
            this.code = code;
        }
    }

    final BackendServer server;
    final JSONObject seed;
    private long nextId = 1000;

    private final Map<Long, JSONObject> shops = new LinkedHashMap<Long, JSONObject>();
    private final Map<Long, JSONObject> products = new LinkedHashMap<Long, JSONObject>();
    private final Map<Long, JSONObject> productShop = new HashMap<Long, JSONObject>();
    private final Map<Long, Long> parentCategory = new HashMap<Long, Long>();

    private final Map<Long, JSONObject> users = new LinkedHashMap<Long, JSONObject>();
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final Map<String, String> resetTokens = new HashMap<String, String>();
    private final Map<String, String> smsPending = new HashMap<String, String>();
    final Map<String, String> smsSent = new HashMap<String, String>();
    final Map<String, String> captchas = new HashMap<String, String>();
    String lastCaptchaKey;
    private final Map<Long, Set<Long>> favorites = new HashMap<Long, Set<Long>>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private final List<JSONObject> vouchers = new ArrayList<JSONObject>();
    private final List<JSONObject> redPackets = new ArrayList<JSONObject>();
    private final List<JSONObject> notifications = new ArrayList<JSONObject>();
    final List<String> feedback = new ArrayList<String>();
    private final Set<String> anonymousDevices = new HashSet<String>();
    final List<JSONObject> trackedRecords = new ArrayList<JSONObject>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    Api(BackendServer server, JSONObject seed) throws JSONException {
        this.server = server;
        this.seed = seed;
        for (JSONObject shop : list(seed.getJSONArray("shops"))) {
            shops.put(shop.getLong("id"), shop);
            for (JSONObject product : list(shop.getJSONArray("products"))) {
                products.put(product.getLong("id"), product);
                productShop.put(product.getLong("id"), shop);
            }
        }
        for (JSONObject category : list(seed.getJSONArray("categories"))) {
            for (JSONObject sub : list(category.getJSONArray("subcategories"))) {
                parentCategory.put(sub.getLong("id"), category.getLong("id"));
            }
        }
    }

    JSONObject route(String route, long id, Map<String, String> p, Map<String, byte[]> files) throws Exception {
        switch (route) {
            case "/salon/city/list/": return cityList();
            case "/salon/app/general/config/{}/": return generalConfig(id);
            case "/salon/advertisement/get/{}/": return advertisements(id, p);
            case "/salon/app/home_page_config/": return homePage(p);
            case "/salon/shop/message/list/web/": return shopMessages(p);
            case "/salon/shop/list/app/": return shopList(p, null, 0);
            case "/salon/shop/app/search/": return shopList(p, str(p, "search"), 0);
            case "/salon/shop/list/hongbao_for_app/{}/": return shopList(p, null, num(p, "class_id", 0));
            case "/salon/shop/product/list/{}/": return shopProducts(id, p);
            case "/salon/user_center/home_page/product/list/": return specialAreaProducts(p);
            case "/salon/product/detail/{}/": return productDetail(id, p);
            case "/salon/shop/comments/{}/": return shopComments(id, p);
            case "/salon/accounts/get_check_code_image/": return newCaptcha();
            case "/salon/accounts/check_code_image/": return checkCaptcha(p);
            case "/salon/accounts/sending_sms/": return sendSms(p);
            case "/salon/accounts/check_sms_code/": return checkSms(p);
            case "/salon/user_center/customer_user_register/": return register(p);
            case "/salon/user_center/customer_user_login/": return login(p);
            case "/salon/user_center/customer_user_logout/": tokens.remove(str(p, "token")); return ok();
            case "/salon/user_center/customer_user_update//": return ok().put("user_info", userJson(auth(p)));
            case "/salon/user_center/customer_user_modify/": return modifyUser(p, files);
            case "/salon/user_center/customer_user_validation/": return validatePassword(p);
            case "/salon/user_center/customer_user_change_phone/": return changePhone(p);
            case "/salon/user_center/customer_user_changepass/": return changePassword(p);
            case "/salon/user_center/get_android_push_token/": return pushToken(p);
            case "/salon/customer_advise/": return advise(p);
            case "/salon/user_center/follow/add/{}/": return followAdd(p);
            case "/salon/user_center/follow/cancel/{}/": return followCancel(p);
            case "/salon/user_center/follow/list/{}/": return followList(p);
            case "/salon/user_center/order/add/{}/": return submitOrder(p);
            case "/salon/user_center/order/list/{}/": return orderList(p);
            case "/salon/user_center/order/delete/{}/": return deleteOrders(p);
            case "/salon/user_center/get/comments/{}/": return myComments(p);
            case "/salon/user_center/order/add/comment/{}/": return commentOrder(p, files);
            case "/salon/payment/ali/prepay/{}/": return aliPrepay(p);
            case "/salon/payment/weixin/prepay/{}/": return weixinPrepay(p);
            case "/salon/payment/voucher/pay/{}/": return voucherPay(p);
            case "/salon/payment/refund/request/{}/": return refund(p);
            case "/salon/user_center/order/cancel/hongbao/{}/": return cancelRedPacketOrder(p);
            case "/salon/user_center/voucher/list/{}/": return voucherList(p);
            case "/salon/weixin/hongbao/get/{}/": return redPacketList(p);
            case "/salon/weixin/hongbao/share/{}/": return shareRedPacket(p);
            case "/salon/weixin/hongbao/delete/{}/": return deleteRedPackets(p);
            case "/salon/user_center/customer_user_messages/": return messages(p);
            case "/salon/user_center/mark_as_read/": return markRead(p);
            case "/salon/user_center/record/share/": return recordShare(p);
            case "/user/add/customer/action/records/": return track(p);
            default: return null;
        }
    }

    // ---- helpers ----

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("msg", "success");
    }

    static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (int i = 0; array != null && i < array.length(); i++) {
            result.add(array.optJSONObject(i));
        }
        return result;
    }

    /** A param as text; absent, null and the text "null" (how the app sends null) become "". */
    static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || "null".equals(v) ? "" : v.trim();
    }

    static long num(Map<String, String> p, String key, long def) {
        try {
            return (long) Double.parseDouble(str(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double dbl(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(str(p, key));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static Set<Long> ids(String commaJoined) {
        Set<Long> result = new HashSet<Long>();
        for (String s : commaJoined.split(",")) {
            if (s.trim().matches("-?\\d+")) {
                result.add(Long.parseLong(s.trim()));
            }
        }
        return result;
    }

    static boolean contains(JSONArray array, long value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optLong(i) == value) {
                return true;
            }
        }
        return false;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Puts offset, length, total and the page of items starting at the param "offset". */
    static JSONObject page(JSONObject reply, String key, List<JSONObject> items, Map<String, String> p) throws JSONException {
        int offset = (int) Math.min(Math.max(num(p, "offset", 0), 0), items.size());
        List<JSONObject> slice = items.subList(offset, Math.min(offset + BackendServer.PAGE_SIZE, items.size()));
        return reply.put(key, new JSONArray(slice)).put("offset", offset).put("length", slice.size()).put("total", items.size());
    }

    private JSONObject user(Map<String, String> p) {
        Long id = tokens.get(str(p, "token"));
        return id == null ? null : users.get(id);
    }

    private JSONObject auth(Map<String, String> p) {
        JSONObject user = user(p);
        if (user == null) {
            throw new Fail(402, "登录已失效，请重新登录");
        }
        return user;
    }

    /** The customer whose favourites mark products: by token, else by customer_id. */
    private JSONObject viewer(Map<String, String> p) {
        JSONObject user = user(p);
        return user != null ? user : users.get(num(p, "customer_id", 0));
    }

    private long newId() {
        return ++nextId;
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (u.optString("phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private long addPoints(JSONObject user, long points, String todayKey) throws JSONException {
        JSONObject pts = user.getJSONObject("points");
        pts.put("cur_points", pts.optLong("cur_points") + points).put("points_today", pts.optLong("points_today") + points);
        if (todayKey != null) {
            pts.put(todayKey, pts.optLong(todayKey) + points);
        }
        return points;
    }

    private void notify(long userId, int type, String title, String text, long orderId) throws JSONException {
        notifications.add(obj("id", newId(), "user_id", userId, "type", type, "title", title, "short_description", text,
                "time", now(), "has_read", false, "order_id", orderId));
    }

    // ---- rendering ----

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.rint(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private JSONObject shopJson(JSONObject s, Map<String, String> p, List<JSONObject> shown) throws JSONException {
        double lat = dbl(p, "lat"), lon = dbl(p, "lon");
        double dist = Double.isNaN(lat) || Double.isNaN(lon) ? -1 : distance(lat, lon, s.getDouble("lat"), s.getDouble("lon"));
        List<JSONObject> all = list(s.getJSONArray("products"));
        long orderCount = 0;
        double priceStart = Double.MAX_VALUE;
        for (JSONObject product : all) {
            orderCount += product.optLong("order_count");
            priceStart = Math.min(priceStart, product.optDouble("our_price"));
        }
        JSONArray facilities = new JSONArray();
        for (JSONObject f : list(seed.getJSONArray("facilities"))) {
            if (contains(s.getJSONArray("facilities"), f.getLong("id"))) {
                facilities.put(f);
            }
        }
        JSONArray comments = s.getJSONArray("comments");
        JSONArray latest = new JSONArray();
        for (int i = comments.length() - 1; i >= 0 && latest.length() < 3; i--) {
            latest.put(comments.get(i));
        }
        JSONArray productIds = new JSONArray();
        for (JSONObject product : shown != null ? shown : all) {
            productIds.put(product.getLong("id"));
        }
        return obj("id", s.getLong("id"), "name", s.optString("name"), "picture", s.optString("picture"),
                "score", s.optDouble("score"), "comments", comments.length(), "orders", orderCount,
                "price_start", all.isEmpty() ? 0 : priceStart, "distance", dist, "description", s.optString("description"),
                "location", s.optString("location"), "phone", s.optString("phone"), "lat", s.getDouble("lat"),
                "lon", s.getDouble("lon"), "facilities", facilities, "employee_list", s.getJSONArray("employees"),
                "comments_list", latest, "product_ids", productIds);
    }

    private JSONObject productJson(JSONObject product, JSONObject viewer) throws JSONException {
        JSONObject o = copy(product);
        long id = product.getLong("id");
        Set<Long> favs = viewer == null ? null : favorites.get(viewer.getLong("id"));
        o.put("follow", favs != null && favs.contains(id) ? 1 : 0);
        o.put("weixin_share_link", server.getBaseUrl() + "/page/product?id=" + id);
        JSONObject hongbao = o.optJSONObject("hongbao_product");
        if (hongbao != null) {
            hongbao.put("remaining", hongbao.optInt("total_count") - hongbao.optInt("used_count"));
        }
        JSONArray employeeIds = (JSONArray) o.remove("employee_ids");
        if (employeeIds != null) {
            JSONArray employees = new JSONArray();
            for (JSONObject e : list(productShop.get(id).getJSONArray("employees"))) {
                if (contains(employeeIds, e.getLong("id"))) {
                    employees.put(e);
                }
            }
            o.put("employees", employees);
        }
        return o;
    }

    private JSONObject userJson(JSONObject u) throws JSONException {
        int redPacketCount = 0;
        for (JSONObject r : redPackets) {
            if (r.getLong("user_id") == u.getLong("id") && r.getInt("type") == 1 && !r.getBoolean("used")
                    && r.getLong("expire_time") > now()) {
                redPacketCount++;
            }
        }
        return obj("id", u.getLong("id"), "nick_name", u.optString("nick_name"), "phone", u.optString("phone"),
                "picture", u.optString("picture"), "sex", u.optString("sex"), "birthday", u.optLong("birthday"),
                "email", u.optString("email"), "points", u.getJSONObject("points"), "available_hong_bao_count", redPacketCount);
    }

    private JSONObject userReply(JSONObject u, String token, String fyi) throws JSONException {
        return ok().put("token", token).put("fyi", fyi).put("user_info", userJson(u));
    }

    private JSONObject employee(JSONObject shop, long employeeId) {
        for (JSONObject e : list(shop.optJSONArray("employees"))) {
            if (e.optLong("id") == employeeId) {
                return e;
            }
        }
        return null;
    }

    private JSONObject orderJson(JSONObject o) throws JSONException {
        JSONObject product = products.get(o.getLong("product_id"));
        JSONObject shop = productShop.get(o.getLong("product_id"));
        JSONObject json = obj("id", o.getLong("id"), "order_status", o.getInt("order_status"),
                "our_price", o.getDouble("our_price"), "base_price", o.getDouble("base_price"),
                "new_price", o.optDouble("new_price", o.getDouble("our_price")), "created", o.getLong("created"), "pay_time", o.getLong("pay_time"),
                "service_time", o.getLong("service_time"), "time", o.getLong("time"),
                "order_number", o.getString("order_number"), "order_code", o.getString("order_code"), "shop_note", "",
                "customer_note", o.optString("customer_note"),
                "can_refund", o.getInt("order_status") == 1,
                "comment", o.optString("comment"), "score", o.optDouble("score", 0), "anonymous", o.optBoolean("anonymous", true),
                "refund_fail_reasons", new JSONArray(), "pictures", o.optJSONArray("pictures") != null ? o.getJSONArray("pictures") : new JSONArray(),
                "product", productJson(product, users.get(o.getLong("user_id"))),
                "shop", shopJson(shop, new HashMap<String, String>(), null));
        JSONObject employee = employee(shop, o.optLong("employee_id"));
        if (employee != null) {
            json.put("employee", employee);
        }
        return json;
    }

    private JSONObject order(JSONObject user, String orderNumber) {
        for (JSONObject o : orders) {
            if (o.optLong("user_id") == user.optLong("id") && o.optString("order_number").equals(orderNumber)
                    && !o.optBoolean("deleted")) {
                return o;
            }
        }
        throw new Fail(404, "订单不存在");
    }

    private JSONObject voucherJson(JSONObject v) throws JSONException {
        JSONObject o = copy(v);
        o.remove("user_id");
        o.remove("order_id");
        return o.put("started", v.getLong("start_time") <= now()).put("expired", v.getLong("expire_time") < now());
    }

    private boolean usable(JSONObject v) throws JSONException {
        JSONObject o = voucherJson(v);
        return o.getBoolean("started") && !o.getBoolean("expired") && !o.getBoolean("occupied") && !o.getBoolean("used");
    }

    private JSONObject redPacketJson(JSONObject r) throws JSONException {
        JSONObject o = copy(r);
        o.remove("user_id");
        int remaining = r.optInt("remaining");
        o.remove("remaining");
        boolean expired = r.getLong("expire_time") < now();
        JSONObject share = seed.getJSONObject("hongbao");
        return o.put("expired", expired)
                .put("available", r.getInt("type") == 2 ? remaining > 0 && !expired : !r.getBoolean("used") && !expired)
                .put("weixin_share_url", server.getBaseUrl() + "/page/hongbao?id=" + r.getLong("id"))
                .put("weixin_share_title", share.optString("weixin_title"))
                .put("weixin_share_desc", share.optString("weixin_description"))
                .put("weixin_share_image", share.optString("weixin_image"));
    }

    // ---- configuration, home ----

    private JSONObject cityList() throws JSONException {
        JSONArray cities = new JSONArray(), favorite = new JSONArray();
        for (JSONObject c : list(seed.getJSONArray("cities"))) {
            JSONObject city = obj("id", c.getInt("id"), "name", c.getString("name"), "pinyin", c.getString("pinyin"),
                    "initials", c.getString("initials"));
            cities.put(city);
            if (c.optBoolean("favorite")) {
                favorite.put(city);
            }
        }
        return ok().put("cities", cities).put("favorite_cities", favorite);
    }

    private JSONObject generalConfig(long cityId) throws JSONException {
        JSONObject city = null;
        for (JSONObject c : list(seed.getJSONArray("cities"))) {
            if (c.getLong("id") == cityId) {
                city = c;
            }
        }
        JSONArray districts = new JSONArray();
        for (JSONObject d : list(city.getJSONArray("districts"))) {
            StringBuilder all = new StringBuilder();
            JSONArray business = new JSONArray();
            for (JSONObject b : list(d.getJSONArray("business"))) {
                all.append(all.length() > 0 ? "," : "").append(b.getLong("id"));
                business.put(obj("id", b.getLong("id"), "name", b.getString("name"), "display_in_filter", b.getString("name"),
                        "business_district_string", String.valueOf(b.getLong("id")), "business_district", new JSONArray()));
            }
            JSONObject whole = obj("id", d.getLong("id"), "name", "全部", "display_in_filter", d.getString("name"),
                    "business_district_string", all.toString(), "business_district", new JSONArray());
            JSONArray withWhole = new JSONArray().put(whole);
            for (JSONObject b : list(business)) {
                withWhole.put(b);
            }
            districts.put(obj("id", d.getLong("id"), "name", d.getString("name"), "display_in_filter", d.getString("name"),
                    "business_district_string", all.toString(), "business_district", withWhole));
        }
        JSONArray categories = new JSONArray();
        for (JSONObject c : list(seed.getJSONArray("categories"))) {
            JSONObject category = copy(c);
            for (JSONObject sub : list(category.getJSONArray("subcategories"))) {
                sub.put("subcategories", new JSONArray());
            }
            categories.put(category);
        }
        JSONArray conditions = new JSONArray();
        for (JSONObject range : list(seed.getJSONArray("price_ranges"))) {
            conditions.put(obj("price_range", obj("property", range.toString()).toString()));
        }
        JSONObject version = copy(seed.getJSONObject("version"));
        version.put("android_url", server.getBaseUrl() + "/media/app-" + version.getString("android_version") + ".apk");
        return ok().put("districts", districts).put("sorts", seed.getJSONArray("sorts")).put("categories", categories)
                .put("more_conditions", conditions).put("other_configs", seed.getJSONObject("other_configs"))
                .put("version", version).put("hongbao", seed.getJSONObject("hongbao"));
    }

    private JSONObject advertisements(long cityId, Map<String, String> p) throws JSONException {
        JSONObject groups = new JSONObject();
        for (String position : new String[] {"hair", "nail", "face", "home"}) {
            groups.put(position, obj("items", new JSONArray()));
        }
        for (JSONObject ad : list(seed.getJSONArray("advertisements"))) {
            if (ad.getLong("city_id") != cityId) {
                continue;
            }
            JSONObject o = obj("id", ad.getLong("id"), "type", ad.getInt("type"), "description", ad.optString("description"),
                    "picture", ad.optString("picture"), "url", ad.optString("url"));
            if (ad.has("shop_id")) {
                o.put("shop", shopJson(shops.get(ad.getLong("shop_id")), p, null));
            }
            groups.getJSONObject(ad.getString("position")).getJSONArray("items").put(o);
        }
        return ok().put("advertisements", groups);
    }

    private JSONObject homePage(Map<String, String> p) throws JSONException {
        long cityId = num(p, "city_id", 0);
        JSONArray areas = new JSONArray();
        for (JSONObject a : list(seed.getJSONArray("special_areas"))) {
            // a special area shows in the cities where it has products
            boolean inCity = cityId <= 0;
            for (int i = 0; i < a.getJSONArray("product_ids").length(); i++) {
                inCity |= productShop.get(a.getJSONArray("product_ids").getLong(i)).getLong("city_id") == cityId;
            }
            if (!inCity) {
                continue;
            }
            JSONObject o = copy(a);
            o.remove("product_ids");
            areas.put(o);
        }
        return ok().put("specialArea", obj("list", areas)).put("hotActivity", obj("list", seed.getJSONArray("hot_activities")));
    }

    private JSONObject shopMessages(Map<String, String> p) throws JSONException {
        long cityId = num(p, "city_id", 0);
        String tags = str(p, "tags");
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject m : list(seed.getJSONArray("shop_messages"))) {
            JSONObject shop = shops.get(m.getLong("shop_id"));
            if ((cityId > 0 && shop.getLong("city_id") != cityId)
                    || !(m.getString("tags").contains(tags) || shop.getString("name").contains(tags))) {
                continue;
            }
            JSONObject o = copy(m);
            o.remove("tags");
            result.add(o);
        }
        JSONObject reply = ok().put("shop_message_title", seed.getString("shop_message_title"))
                .put("shop_message_description", seed.getString("shop_message_description"));
        return page(reply, "shop_messages", result, p);
    }

    // ---- shops, products, comments ----

    private boolean inCategory(JSONObject product, long category) {
        long c = product.optLong("product_category_id");
        return category <= 0 || c == category || Long.valueOf(category).equals(parentCategory.get(c));
    }

    private static final Comparator<JSONObject> BY_SCORE = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            return Double.compare(b.optDouble("score"), a.optDouble("score"));
        }
    };

    /** Shop list, search (keyword != null) and red-packet shops (classId > 0). */
    private JSONObject shopList(Map<String, String> p, String keyword, long classId) throws JSONException {
        long cityId = num(p, "city_id", 0), category = num(p, "product_category_ids", 0), maxDistance = num(p, "distance", 0);
        long priceFrom = num(p, "price_start_point", -1), priceTo = num(p, "price_end_point", Long.MAX_VALUE);
        Set<Long> districtIds = ids(str(p, "district_ids"));
        List<JSONObject> found = new ArrayList<JSONObject>(), recommended = new ArrayList<JSONObject>();
        for (JSONObject shop : shops.values()) {
            if (cityId > 0 && shop.getLong("city_id") != cityId) {
                continue;
            }
            recommended.add(shopJson(shop, p, null));
            boolean nameMatches = keyword != null && (shop.getString("name") + shop.getString("description")
                    + shop.getString("location")).contains(keyword);
            List<JSONObject> shown = new ArrayList<JSONObject>();
            for (JSONObject product : list(shop.getJSONArray("products"))) {
                JSONObject hongbao = product.optJSONObject("hongbao_product");
                double price = product.optDouble("our_price");
                if (inCategory(product, category) && price >= priceFrom && price <= priceTo
                        && (classId <= 0 || (hongbao != null && hongbao.optLong("class_id") == classId))
                        && (keyword == null || nameMatches || product.getString("title").contains(keyword))) {
                    shown.add(product);
                }
            }
            if (shown.isEmpty() || (!districtIds.isEmpty() && !districtIds.contains(shop.getLong("business_district_id"))
                    && !districtIds.contains(shop.getLong("district_id")))) {
                continue;
            }
            JSONObject o = shopJson(shop, p, shown);
            double d = o.getDouble("distance");
            if (districtIds.isEmpty() && maxDistance > 0 && d >= 0 && d > maxDistance) {
                continue;
            }
            found.add(o);
        }
        final long order = num(p, "order", 0);
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                if (order == 1) {
                    double da = a.optDouble("distance"), db = b.optDouble("distance");
                    return Double.compare(da < 0 ? Double.MAX_VALUE : da, db < 0 ? Double.MAX_VALUE : db);
                } else if (order == 3) {
                    return Double.compare(a.optDouble("price_start"), b.optDouble("price_start"));
                } else if (order == 4) {
                    return Long.compare(b.optLong("orders"), a.optLong("orders"));
                }
                return order == 2 ? BY_SCORE.compare(a, b) : 0;
            }
        });
        Collections.sort(recommended, BY_SCORE);
        // shown when nothing matches: the best rated shops of the city
        return page(ok(), "shops", found, p).put("recommended_shops",
                new JSONArray(found.isEmpty() ? recommended.subList(0, Math.min(3, recommended.size())) : found.subList(0, 0)));
    }

    private JSONObject shopProducts(long shopId, Map<String, String> p) throws JSONException {
        JSONObject shop = shops.get(shopId);
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject product : list(shop.getJSONArray("products"))) {
            if (inCategory(product, num(p, "product_category_id", 0))) {
                result.add(productJson(product, viewer(p)));
            }
        }
        JSONArray comments = new JSONArray();
        for (int i = shop.getJSONArray("comments").length() - 1; i >= 0 && comments.length() < BackendServer.PAGE_SIZE; i--) {
            comments.put(shop.getJSONArray("comments").get(i));
        }
        return ok().put("products", new JSONArray(result)).put("offset", 0).put("length", result.size())
                .put("total", result.size()).put("shop_pictures", shop.getJSONArray("pictures")).put("comments", comments);
    }

    private JSONObject specialAreaProducts(Map<String, String> p) throws JSONException {
        long cityId = num(p, "city_id", 0);
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject area : list(seed.getJSONArray("special_areas"))) {
            if (area.getLong("id") != num(p, "id", 0)) {
                continue;
            }
            JSONArray ids = area.getJSONArray("product_ids");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject product = products.get(ids.getLong(i));
                if (cityId <= 0 || productShop.get(product.getLong("id")).getLong("city_id") == cityId) {
                    result.add(productJson(product, viewer(p)));
                }
            }
        }
        return page(ok(), "products", result, p);
    }

    private JSONObject productDetail(long productId, Map<String, String> p) throws JSONException {
        return ok().put("product", productJson(products.get(productId), viewer(p))).put("shop", shopJson(productShop.get(productId), p, null));
    }

    private JSONObject shopComments(long shopId, Map<String, String> p) throws JSONException {
        List<JSONObject> comments = list(shops.get(shopId).getJSONArray("comments"));
        Collections.reverse(comments);
        return page(ok(), "comments", comments, p);
    }

    // ---- accounts ----

    private JSONObject newCaptcha() throws JSONException {
        String key = server.randomHex(16);
        String answer = server.randomDigits(4);
        captchas.put(key, answer);
        lastCaptchaKey = key;
        // The answer is a set of random digits held in captchas under a random key, with
        // lastCaptchaKey naming the newest. It is also written to the log, so it can be read back
        // without looking at an image.
        BackendServer.log("captcha " + key + " shows " + answer);
        return ok().put("code", "200").put("url", server.getBaseUrl() + "/media/captcha/" + key + ".png").put("captcha", key);
    }

    private JSONObject checkCaptcha(Map<String, String> p) throws JSONException {
        String answer = captchas.remove(str(p, "captcha_0"));
        if (answer == null || !answer.equalsIgnoreCase(str(p, "captcha_1"))) {
            return new JSONObject().put("msg", "fail").put("code", "400").put("error", "图片验证码错误");
        }
        return ok().put("code", "200");
    }

    private JSONObject sendSms(Map<String, String> p) throws JSONException {
        String phone = str(p, "cellphone");
        String code = server.randomDigits(6);
        smsPending.put(phone, code);
        smsSent.put(phone, code);
        // This stub sends no SMS. The six-digit code is only logged and stored twice: once in
        // smsPending, which useSmsCode consumes, and once in smsSent, which is not removed
        // afterwards.
        BackendServer.log("SMS to " + phone + ": verify code " + code);
        return ok();
    }

    private void useSmsCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsPending.get(phone))) {
            throw new Fail(400, "验证码错误");
        }
        smsPending.remove(phone);
    }

    private JSONObject checkSms(Map<String, String> p) throws JSONException {
        String phone = str(p, "cellphone");
        if (userByPhone(phone) == null) {
            throw new Fail(404, "该手机号未注册");
        }
        useSmsCode(phone, str(p, "verify_code"));
        String token = server.randomHex(16);
        resetTokens.put(token, phone);
        return ok().put("token", token);
    }

    String login(JSONObject user) {
        String token = server.randomHex(16);
        tokens.put(token, user.optLong("id"));
        return token;
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String phone = str(p, "cellphone");
        if (userByPhone(phone) != null) {
            throw new Fail(406, "用户已经存在，请选择登陆");
        }
        useSmsCode(phone, str(p, "verify_code"));
        long id = newId();
        JSONObject points = new JSONObject();
        for (String key : new String[] {"cur_points", "points_today", "sign_in_continuous_days", "sign_in_points_today",
                "on_line_sec_today", "on_line_points_today", "order_fin_points_today", "order_comment_points_today",
                "share_points_today", "hongbao_caught_points_today", "play_game_points_today"}) {
            points.put(key, 0);
        }
        JSONObject user = obj("id", id, "phone", phone, "password", str(p, "password"),
                "nick_name", "用户" + phone.substring(phone.length() - 4), "picture", "", "sex", "", "birthday", 0,
                "email", "", "points", points.put("already_sign_in_today", false), "invite_code", str(p, "invite_code"));
        users.put(id, user);
        long day = 24 * 3600;
        for (JSONObject v : list(seed.getJSONArray("new_user_vouchers"))) {
            vouchers.add(obj("id", newId(), "user_id", id, "voucher_type", v.getInt("voucher_type"),
                    "voucher_value", v.getInt("voucher_value"), "title", v.getString("title"),
                    "description", v.getString("description"), "no_exception", false, "start_time", now(),
                    "expire_time", now() + v.getInt("days") * day, "occupied", false, "used", false));
        }
        for (JSONObject r : list(seed.getJSONArray("new_user_red_packets"))) {
            redPackets.add(obj("id", newId(), "user_id", id, "type", r.getInt("type"), "class_id", r.getInt("class_id"),
                    "title", r.getString("title"), "desc", r.getString("desc"), "sub_desc", r.getString("sub_desc"),
                    "start_time", now(), "expire_time", now() + r.getInt("days") * day, "used", false,
                    "remaining", r.optInt("remaining", 0)));
        }
        notify(id, 0, "欢迎注册", "新人代金券和红包已放入您的账户", 0);
        return userReply(user, login(user), "注册成功");
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject user = userByPhone(str(p, "cellphone"));
        if (user == null || !user.getString("password").equals(str(p, "password"))) {
            throw new Fail(401, "用户名或密码错误");
        }
        return userReply(user, login(user), "");
    }

    private JSONObject modifyUser(Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        JSONObject user = auth(p);
        if (p.containsKey("sex")) {
            user.put("sex", str(p, "sex"));
        }
        if (p.containsKey("birth")) {
            user.put("birthday", num(p, "birth", 0));
        }
        for (String key : new String[] {"nick_name", "email"}) {
            if (p.containsKey(key)) {
                user.put(key, str(p, key));
            }
        }
        if (files.containsKey("picture")) {
            // The avatar bytes stay in the in-memory uploads map under a generated path. The
            // stored picture URL points at this server's base URL.
            String path = "/media/upload/avatar-" + user.getLong("id") + "-" + newId() + ".jpg";
            uploads.put(path, files.get("picture"));
            user.put("picture", server.getBaseUrl() + path);
        }
        return ok().put("user_info", userJson(user));
    }

    private JSONObject validatePassword(Map<String, String> p) throws JSONException {
        if (!auth(p).getString("password").equals(str(p, "password"))) {
            throw new Fail(401, "原密码错误，请重试！");
        }
        return ok();
    }

    private JSONObject changePhone(Map<String, String> p) throws JSONException {
        JSONObject user = auth(p);
        String phone = str(p, "cellphone_new");
        if (userByPhone(phone) != null) {
            throw new Fail(406, "该手机号已被注册");
        }
        useSmsCode(phone, str(p, "verify_code"));
        user.put("phone", phone);
        return userReply(user, str(p, "token"), "");
    }

    private JSONObject changePassword(Map<String, String> p) throws JSONException {
        String phone = resetTokens.get(str(p, "token"));
        if (phone == null) {
            throw new Fail(400, "验证已失效，请重新获取验证码");
        }
        resetTokens.remove(str(p, "token"));
        userByPhone(phone).put("password", str(p, "passwd_new"));
        return ok();
    }

    private JSONObject pushToken(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        if (user != null) {
            user.put("dev_id", str(p, "devId"));
        } else {
            anonymousDevices.add(str(p, "devId"));
        }
        return ok();
    }

    private JSONObject advise(Map<String, String> p) throws JSONException {
        feedback.add(num(p, "user_id", 0) + ": " + str(p, "mesg"));
        BackendServer.log("feedback #" + feedback.size() + " from user " + num(p, "user_id", 0));
        return ok();
    }

    // ---- favourites ----

    private Set<Long> favoritesOf(JSONObject user) {
        Set<Long> set = favorites.get(user.optLong("id"));
        if (set == null) {
            set = new HashSet<Long>();
            favorites.put(user.optLong("id"), set);
        }
        return set;
    }

    private JSONObject followAdd(Map<String, String> p) throws JSONException {
        long id = num(p, "id", 0);
        if (!products.containsKey(id)) {
            throw new Fail(404, "商品不存在");
        }
        if (!favoritesOf(auth(p)).add(id)) {
            throw new Fail(400, "该商品已在收藏中");
        }
        return ok();
    }

    private JSONObject followCancel(Map<String, String> p) throws JSONException {
        Set<Long> favs = favoritesOf(auth(p));
        Set<Long> ids = ids(str(p, "ids"));
        if (ids.isEmpty() || !favs.containsAll(ids)) {
            throw new Fail(400, "该商品不在收藏中");
        }
        favs.removeAll(ids);
        return ok();
    }

    private JSONObject followList(Map<String, String> p) throws JSONException {
        JSONObject user = auth(p);
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (Long id : favoritesOf(user)) {
            result.add(obj("shop", shopJson(productShop.get(id), p, null), "product", productJson(products.get(id), user)));
        }
        return page(ok(), "products", result, p);
    }

    // ---- orders ----

    private JSONObject submitOrder(Map<String, String> p) throws JSONException {
        JSONObject user = auth(p);
        JSONObject product = products.get(num(p, "product_id", 0));
        if (product.getLong("stock") <= 0) {
            throw new Fail(400, "库存不足");
        }
        long employeeId = num(p, "employee_id", 0);
        JSONObject redPacket = null;
        JSONObject hongbao = product.optJSONObject("hongbao_product");
        if (num(p, "hongbao", 0) == 1) {
            for (JSONObject r : redPackets) {
                if (hongbao != null && redPacket == null && r.getLong("user_id") == user.getLong("id") && r.getInt("type") == 1
                        && r.getInt("class_id") == hongbao.getInt("class_id") && !r.getBoolean("used")
                        && r.getLong("expire_time") > now()) {
                    redPacket = r;
                }
            }
            if (redPacket == null) {
                throw new Fail(400, "没有可用的红包");
            }
        }
        long id = newId();
        JSONObject order = obj("id", id, "order_number", "SN" + now() + id, "order_code", "", "user_id", user.getLong("id"),
                "product_id", product.getLong("id"), "employee_id", employeeId, "time", num(p, "time", 0),
                "customer_note", str(p, "customer_note"), "order_status", 0, "our_price", product.getDouble("our_price"),
                "base_price", product.getDouble("base_price"), "created", now(), "pay_time", 0, "service_time", 0,
                "red_packet_id", 0, "voucher_id", 0, "deleted", false);
        orders.add(order);
        product.put("stock", product.getLong("stock") - 1);
        if (redPacket != null) {
            redPacket.put("used", true);
            order.put("red_packet_id", redPacket.getLong("id"));
            hongbao.put("used_count", hongbao.getInt("used_count") + 1);
            pay(order);
        } else {
            notify(user.getLong("id"), 1, "订单已提交", product.getString("title") + " 待支付", id);
        }
        return ok().put("order", orderJson(order)).put("hongbao_pay_success", redPacket != null ? 1 : 0).put("points_added", 0);
    }

    /** Marks the order paid (by red packet, voucher or provider) and returns the points it earns. */
    private long pay(JSONObject order) throws JSONException {
        order.put("order_status", 1).put("pay_time", now()).put("order_code", server.randomDigits(8));
        JSONObject voucher = voucher(order.getLong("voucher_id"));
        if (voucher != null) {
            voucher.put("used", true).put("occupied", false);
        }
        JSONObject product = products.get(order.getLong("product_id"));
        product.put("order_count", product.getLong("order_count") + 1);
        notify(order.getLong("user_id"), 1, "支付成功", product.getString("title") + " 待消费，消费码 " + order.getString("order_code"),
                order.getLong("id"));
        long points = order.getLong("red_packet_id") > 0 ? 0
                : (long) order.getDouble("our_price") * seed.getJSONObject("points").getLong("per_yuan");
        return addPoints(users.get(order.getLong("user_id")), points, null);
    }

    private JSONObject findOrder(String numberOrId) {
        for (JSONObject o : orders) {
            if (o.optString("order_number").equals(numberOrId) || String.valueOf(o.optLong("id")).equals(numberOrId)) {
                return o;
            }
        }
        return null;
    }

    /**
     * No payment-provider callback appears in this stub's route table. An unpaid order reaches
     * status 1 only through markPaid, voucherPay or a red-packet submitOrder, and each of these
     * calls pay.
     */
    boolean markPaid(String numberOrId) {
        JSONObject order = findOrder(numberOrId);
        if (order == null || order.optInt("order_status") != 0) {
            return false;
        }
        try {
            pay(order);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The shop changes the price of an unpaid order; the order then shows and costs new_price. */
    boolean changePrice(String numberOrId, double price) {
        JSONObject order = findOrder(numberOrId);
        if (order == null || order.optInt("order_status") != 0) {
            return false;
        }
        try {
            order.put("new_price", price);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    boolean markServed(String numberOrId) {
        JSONObject order = findOrder(numberOrId);
        if (order == null || order.optInt("order_status") != 1) {
            return false;
        }
        try {
            order.put("order_status", 3).put("service_time", now());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private List<JSONObject> ordersOf(JSONObject user) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject o = orders.get(i);
            if (o.optLong("user_id") == user.optLong("id") && !o.optBoolean("deleted")) {
                result.add(o);
            }
        }
        return result;
    }

    private JSONObject orderList(Map<String, String> p) throws JSONException {
        long flag = num(p, "flag", 9);
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject o : ordersOf(auth(p))) {
            int status = o.getInt("order_status");
            if (flag == 9 || (flag == 0 && status == 0) || (flag == 1 && status == 1) || (flag == 2 && status == 3)
                    || (flag == 4 && status >= 4)) {
                result.add(orderJson(o));
            }
        }
        return page(ok(), "orders", result, p);
    }

    private JSONObject deleteOrders(Map<String, String> p) throws JSONException {
        List<JSONObject> chosen = new ArrayList<JSONObject>();
        Set<Long> ids = ids(str(p, "order_ids"));
        for (JSONObject o : ordersOf(auth(p))) {
            if (ids.contains(o.getLong("id"))) {
                int status = o.getInt("order_status");
                if (status != 0 && status != 2 && status != 4) {
                    throw new Fail(400, "该订单不能删除");
                }
                chosen.add(o);
            }
        }
        if (chosen.size() != ids.size() || ids.isEmpty()) {
            throw new Fail(404, "订单不存在");
        }
        for (JSONObject o : chosen) {
            o.put("deleted", true);
            JSONObject voucher = voucher(o.getLong("voucher_id"));
            if (voucher != null && !voucher.getBoolean("used")) {
                voucher.put("occupied", false);
            }
        }
        return ok();
    }

    private JSONObject myComments(Map<String, String> p) throws JSONException {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject o : ordersOf(auth(p))) {
            if (o.has("comment")) {
                result.add(orderJson(o));
            }
        }
        return page(ok(), "comments", result, p);
    }

    private JSONObject commentOrder(Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        JSONObject user = auth(p);
        JSONObject order = null;
        for (JSONObject o : ordersOf(user)) {
            if (o.getLong("id") == num(p, "order_id", 0)) {
                order = o;
            }
        }
        if (order == null) {
            throw new Fail(404, "订单不存在");
        }
        if (order.getInt("order_status") != 3) {
            throw new Fail(400, "该订单不能评价");
        }
        JSONArray pictures = new JSONArray();
        JSONArray big = new JSONArray(), small = new JSONArray();
        for (int i = 0; i < 9; i++) {
            byte[] data = files.get("picture" + i);
            if (data == null) {
                continue;
            }
            String path = "/media/upload/comment-" + order.getLong("id") + "-" + i;
            uploads.put(path + ".jpg", data);
            byte[] thumb = BackendServer.thumbnail(data);
            String thumbUrl = "";
            if (thumb != null) {
                uploads.put(path + "-t.jpg", thumb);
                thumbUrl = server.getBaseUrl() + path + "-t.jpg";
            }
            pictures.put(obj("picture", server.getBaseUrl() + path + ".jpg", "thumbnail", thumbUrl));
            big.put(server.getBaseUrl() + path + ".jpg");
            small.put(thumbUrl);
        }
        double score = dbl(p, "score");
        boolean anonymous = Boolean.parseBoolean(str(p, "anonymous"));
        order.put("order_status", 2).put("comment", str(p, "comment")).put("score", Double.isNaN(score) ? 5 : score)
                .put("anonymous", anonymous).put("pictures", pictures);
        JSONObject shop = productShop.get(order.getLong("product_id"));
        JSONArray comments = shop.getJSONArray("comments");
        comments.put(obj("id", newId(), "username", user.getString("nick_name"), "anonymous", anonymous,
                "comment", str(p, "comment"), "time", now(), "score", order.getDouble("score"),
                "user_avatar_url", user.optString("picture"), "image_url_list", big, "image_thumbnail_url_list", small));
        double sum = 0;
        for (int i = 0; i < comments.length(); i++) {
            sum += comments.getJSONObject(i).optDouble("score", 0);
        }
        shop.put("score", Math.round(sum / comments.length() * 10) / 10.0);
        addPoints(user, seed.getJSONObject("points").getLong("comment"), "order_comment_points_today");
        return ok();
    }

    // ---- payment ----

    /** The WAIT_PAY order of the request, with the voucher it uses (use_voucher) occupied. */
    private JSONObject payableOrder(Map<String, String> p) throws JSONException {
        JSONObject user = auth(p);
        JSONObject order = order(user, str(p, "order_number"));
        if (order.getInt("order_status") != 0) {
            throw new Fail(400, "订单状态已改变，请刷新");
        }
        long voucherId = Math.max(num(p, "use_voucher", 0), 0);
        if (voucherId != order.getLong("voucher_id")) {
            JSONObject voucher = voucher(voucherId), old = voucher(order.getLong("voucher_id"));
            if (voucherId > 0 && (voucher == null || voucher.getLong("user_id") != user.getLong("id") || !usable(voucher))) {
                throw new Fail(400, "代金券不可用");
            }
            if (old != null) {
                old.put("occupied", false);
            }
            if (voucher != null) {
                voucher.put("occupied", true);
            }
            order.put("voucher_id", voucherId);
        }
        return order;
    }

    private double realPrice(JSONObject order) throws JSONException {
        return Math.max(0.01, Math.round((order.optDouble("new_price", order.getDouble("our_price")) - voucherValue(order)) * 100) / 100.0);
    }

    private JSONObject aliPrepay(Map<String, String> p) throws JSONException {
        JSONObject order = payableOrder(p);
        double price = realPrice(order);
        String info = "partner=\"" + seed.getJSONObject("weixin").getString("partner_id") + "\"&out_trade_no=\""
                + order.getString("order_number") + "\"&subject=\"" + products.get(order.getLong("product_id")).getString("title")
                + "\"&total_fee=\"" + price + "\"&notify_url=\"" + server.getBaseUrl() + "/salon/payment/ali/notify/\"";
        return ok().put("ali_pay_url", info + "&sign=\"" + BackendServer.md5(info) + "\"&sign_type=\"MD5\"").put("real_price", price);
    }

    private JSONObject weixinPrepay(Map<String, String> p) throws JSONException {
        JSONObject order = payableOrder(p);
        JSONObject weixin = seed.getJSONObject("weixin");
        Map<String, Object> req = new java.util.TreeMap<String, Object>();
        req.put("appid", weixin.getString("app_id"));
        req.put("partnerid", weixin.getString("partner_id"));
        // WeChat Pay issues prepay ids from its own unified-order API. This stub makes one locally
        // instead: "wx" plus the first 24 characters of BackendServer.md5 over the order number
        // and real price. The same order at the same price therefore always gets the same id.
        req.put("prepayid", "wx" + BackendServer.md5(order.getString("order_number") + realPrice(order)).substring(0, 24));
        req.put("package", "Sign=WXPay");
        req.put("noncestr", server.randomHex(16));
        req.put("timestamp", now());
        StringBuilder text = new StringBuilder();
        JSONObject prepay = new JSONObject();
        for (Map.Entry<String, Object> e : req.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            prepay.put(e.getKey(), e.getValue());
        }
        prepay.put("sign", BackendServer.md5(text.toString()).toUpperCase());
        return ok().put("prepay", prepay).put("real_price", realPrice(order));
    }

    private JSONObject voucherPay(Map<String, String> p) throws JSONException {
        JSONObject order = payableOrder(p);
        if (order.getLong("voucher_id") <= 0 || voucherValue(order) < order.optDouble("new_price", order.getDouble("our_price"))) {
            throw new Fail(400, "代金券金额不足以支付该订单");
        }
        long points = pay(order);
        return ok().put("order", orderJson(order)).put("points_added", points);
    }

    private int voucherValue(JSONObject order) throws JSONException {
        JSONObject voucher = voucher(order.getLong("voucher_id"));
        return voucher == null ? 0 : voucher.getInt("voucher_value");
    }

    private JSONObject voucher(long id) {
        for (JSONObject v : vouchers) {
            if (v.optLong("id") == id) {
                return v;
            }
        }
        return null;
    }

    private JSONObject refund(Map<String, String> p) throws JSONException {
        JSONObject order = order(auth(p), str(p, "order_number"));
        if (order.getInt("order_status") != 1 || order.getLong("red_packet_id") > 0) {
            throw new Fail(400, "该订单不能退款");
        }
        order.put("order_status", 5);
        notify(order.getLong("user_id"), 1, "退款申请已提交", "我们将尽快处理您的退款", order.getLong("id"));
        return ok();
    }

    private JSONObject cancelRedPacketOrder(Map<String, String> p) throws JSONException {
        JSONObject order = order(auth(p), str(p, "order_number"));
        if (order.getInt("order_status") != 1 || order.getLong("red_packet_id") == 0) {
            throw new Fail(400, "该订单不能取消");
        }
        // nothing was paid in money: the red packet goes back at once and the order is cancelled
        for (JSONObject r : redPackets) {
            if (r.getLong("id") == order.getLong("red_packet_id")) {
                r.put("used", false);
                JSONObject hongbao = products.get(order.getLong("product_id")).getJSONObject("hongbao_product");
                hongbao.put("used_count", hongbao.getInt("used_count") - 1);
            }
        }
        order.put("order_status", 4);
        notify(order.getLong("user_id"), 1, "订单已取消", "红包已退回您的账户", order.getLong("id"));
        return ok();
    }

    private JSONObject voucherList(Map<String, String> p) throws JSONException {
        JSONObject user = auth(p);
        boolean forProduct = num(p, "product_id", 0) > 0;
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject v : vouchers) {
            if (v.getLong("user_id") == user.getLong("id") && (!forProduct || usable(v))) {
                result.add(voucherJson(v));
            }
        }
        return page(ok(), "vouchers", result, p);
    }

    // ---- red packets ----

    private JSONObject redPacketList(Map<String, String> p) throws JSONException {
        JSONObject user = auth(p);
        JSONArray usable = new JSONArray(), sharable = new JSONArray();
        for (JSONObject r : redPackets) {
            if (r.getLong("user_id") == user.getLong("id")) {
                (r.getInt("type") == 1 ? usable : sharable).put(redPacketJson(r));
            }
        }
        return ok().put("hongbao", obj("usable", usable, "sharable", sharable));
    }

    private JSONObject shareRedPacket(Map<String, String> p) throws JSONException {
        JSONObject user = auth(p);
        for (JSONObject r : redPackets) {
            if (r.getLong("user_id") == user.getLong("id") && r.getLong("id") == num(p, "id", 0) && r.getInt("type") == 2) {
                if (!redPacketJson(r).getBoolean("available")) {
                    throw new Fail(400, "红包已被抢光");
                }
                r.put("remaining", r.getInt("remaining") - 1);
                long points = addPoints(user, seed.getJSONObject("points").getLong("hongbao_share"), "share_points_today");
                return ok().put("need_refresh", r.getInt("remaining") == 0).put("points_added", points);
            }
        }
        throw new Fail(404, "红包不存在");
    }

    private JSONObject deleteRedPackets(Map<String, String> p) throws JSONException {
        JSONObject user = auth(p);
        Set<Long> ids = ids(str(p, "usable") + "," + str(p, "sharable"));
        for (Iterator<JSONObject> it = redPackets.iterator(); it.hasNext(); ) {
            JSONObject r = it.next();
            if (r.getLong("user_id") == user.getLong("id") && ids.contains(r.getLong("id"))) {
                it.remove();
            }
        }
        return ok();
    }

    // ---- messages, sharing, tracking ----

    private JSONObject messages(Map<String, String> p) throws JSONException {
        JSONObject user = auth(p);
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            JSONObject n = notifications.get(i);
            if (n.getLong("user_id") == user.getLong("id")) {
                JSONObject o = copy(n);
                o.remove("user_id");
                JSONObject order = findOrder(String.valueOf(o.remove("order_id")));
                if (n.getInt("type") == 1 && order != null) {
                    o.put("message_object", orderJson(order));
                }
                result.add(o);
            }
        }
        return page(ok(), "messages", result, p);
    }

    private JSONObject markRead(Map<String, String> p) throws JSONException {
        JSONObject user = auth(p);
        for (JSONObject n : notifications) {
            if (n.getLong("user_id") == user.getLong("id") && n.getLong("id") == num(p, "message_id", 0)) {
                n.put("has_read", true);
                return ok();
            }
        }
        throw new Fail(404, "消息不存在");
    }

    private JSONObject recordShare(Map<String, String> p) throws JSONException {
        long points = addPoints(auth(p), seed.getJSONObject("points").getLong("share"), "share_points_today");
        return ok().put("points_added", points);
    }

    private JSONObject track(Map<String, String> p) throws JSONException {
        List<JSONObject> records = list(new JSONArray(str(p, "customer_action_records").isEmpty() ? "[]" : str(p, "customer_action_records")));
        trackedRecords.addAll(records);
        return ok().put("count", records.size());
    }
}
