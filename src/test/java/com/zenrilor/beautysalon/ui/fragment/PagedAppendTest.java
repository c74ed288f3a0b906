/*
 * Robolectric tests for a paged order list and its footer row. A local HTTP server hands out three
 * orders two at a time and counts its requests. The first test drives an OrdersFragment through a
 * reload, a load-more that starts while a reload is still pending, a load-more after it, and a
 * final direct call. It then checks the rows it holds, whether load-more is still enabled, and how
 * many requests reached the server. waitFor pumps the main looper between steps so that responses
 * get delivered.
 */
package com.zenrilor.beautysalon.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.model.response.OrderListResponse;
import com.zenrilor.beautysalon.net.ApiConfig;
import com.zenrilor.beautysalon.net.PagedApiRequest;
import com.zenrilor.beautysalon.net.request.OrderListRequest;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.adapter.AdapterWrapper;
import com.zenrilor.beautysalon.ui.adapter.FooterListAdapter;
import com.zenrilor.beautysalon.utils.PreferenceStore;
import com.zenrilor.beautysalon.utils.RequestManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A paged list appends the next page to the first and stops asking once it holds the total.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagedAppendTest {

    /** Three orders served two at a time. */
    @Test
    public void appendsAndStopsAtTotal() throws Exception {
        // Counts every exchange, so the asserts can tell a load that never reached the server from
        // one whose rows were dropped.
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The "\A" delimiter makes the whole body a single token; an empty body has no token,
            // hence the hasNext check.
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            // The offset may travel in the query or in a form body, so both are searched. A
            // missing query concatenates as the text null, which the regex never matches.
            String sent = exchange.getRequestURI().getRawQuery() + "&" + (scanner.hasNext() ? scanner.next() : "");
            Matcher matcher = Pattern.compile("offset=(\\d+)").matcher(sent);
            // No offset means the first page.
            int offset = matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
            StringBuilder orders = new StringBuilder();
            // Offset 0 yields ids 1 and 2, offset 2 yields only id 3, and offset 3 or more yields
            // an empty list.
            for (int id = offset + 1; id <= Math.min(offset + 2, 3); id++) {
                orders.append(orders.length() > 0 ? "," : "").append("{\"id\":" + id + ",\"product\":{\"id\":" + id + "}}");
            }
            // length stays 2 and total stays 3 whatever the page actually holds, so only total can
            // tell the client to stop.
            byte[] body = ("{\"msg\":\"success\",\"offset\":" + offset + ",\"length\":2,\"total\":3,\"orders\":[" + orders + "]}").getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The declared length is the UTF-8 byte count, matching what is written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // These singletons are given the context before the fragment issues any request.
            PreferenceStore.setAppContext(app);
            RequestManager.init(app);
            SessionManager.init(app);
            ApiConfig.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            OrdersFragment fragment = new OrdersFragment();
            // commitNow attaches the fragment at once, so its view exists before reload is called.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

            fragment.reload();
            // The first page (offset 0) brings ids 1 and 2; with 2 of 3 loaded, load-more must
            // stay on.
            waitFor(() -> fragment.items.size() == 2);
            assertTrue(fragment.isLoadMoreEnabled());

            // a pull to refresh, the bottom reached before its page arrives, then the bottom again
            LoadMoreScrollListener scroll = new LoadMoreScrollListener(fragment);
            fragment.reload();
            // Arguments 0, 2, 2 report that the last of two rows is visible, i.e. the list bottom.
            // The idle state that follows is what asks for more while the second reload is
            // unanswered.
            scroll.onScroll(null, 0, 2, 2);
            scroll.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // A condition that is never true makes waitFor run its full ~2 s, so any stray request
            // has time to land.
            waitFor(() -> false);
            // Two reloads account for both requests, so the load-more issued during the pending
            // reload must not have sent one.
            assertEquals(2, requests.get());
            scroll.onScroll(null, 0, 2, 2);
            scroll.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // This time the reload has finished, so the bottom asks for offset 2 and the server
            // appends id 3.
            waitFor(() -> fragment.items.size() == 3);
            assertEquals(3, ((Order) fragment.items.get(2)).getId());
            // 3 rows now equal the total of 3.
            assertFalse(fragment.isLoadMoreEnabled());

            fragment.loadNextPage();
            waitFor(() -> false);
            // The count stays at 3, so a direct loadNextPage at the total is expected to send
            // nothing.
            assertEquals(3, requests.get());
            assertEquals(3, fragment.items.size());
        } finally {
            server.stop(0);
        }
    }

    /** A list given rows before any load state draws its footer row. */
    @Test
    public void rowsGivenBeforeAnyLoadStateDrawTheFooter() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FooterListAdapter adapter = new FooterListAdapter(activity) {
            @Override
            protected View getItemView(int position, View convertView, ViewGroup parent) {
                return new View(parent.getContext());
            }
        };
        // One data row puts the footer at position 1.
        adapter.setData(Arrays.asList("row"));
        assertEquals("正在加载…", ((TextView) adapter.getView(1, null, new ListView(activity))).getHint().toString());
    }

    /**
     * Polls up to 80 times, 25 ms apart (about 2 s), idling the main looper each round so posted
     * callbacks run. On timeout it returns silently and leaves failure to the caller's asserts.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static class OrdersFragment extends BasePagedFragment {
        /**
         * Holds every row shown. buildItems replaces its contents and buildAppendItems extends
         * them, so its size tracks the whole list.
         */
        final List<Object> items = new ArrayList<>();
        /**
         * A single wrapper around a null adapter is created up front and returned by
         * createAdapterWrapper every time.
         */
        private final AdapterWrapper wrapper = new AdapterWrapper((FooterListAdapter) null);

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_vouchers, container, false);
        }

        @Override
        protected void loadMore() {
            loadNextPage();
        }

        @Override
        protected PagedApiRequest createRequest() {
            return new OrderListRequest(null);
        }

        @Override
        protected List buildItems(Object resp) {
            // Clearing first makes a reload replace the rows instead of adding a duplicate first
            // page.
            items.clear();
            items.addAll(((OrderListResponse) resp).getOrderList());
            return items;
        }

        @Override
        protected List buildAppendItems(Object resp) {
            items.addAll(((OrderListResponse) resp).getOrderList());
            // Returns only the new page, while items keeps the full list.
            return ((OrderListResponse) resp).getOrderList();
        }

        /**
         * Errors are ignored, so a failed load shows up only as a waitFor that never succeeds.
         */
        @Override
        protected void onLoadError(JSONObject resp, VolleyError error) {
        }

        @Override
        protected void onAppendError(JSONObject resp, VolleyError error) {
        }

        @Override
        protected AdapterWrapper createAdapterWrapper() {
            return wrapper;
        }
    }
}
