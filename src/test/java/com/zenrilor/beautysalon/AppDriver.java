/*
 * Drives an Android app under Robolectric through text commands and reports what its foreground
 * screen shows. It keeps its own back stack of activity controllers, with a parallel list of
 * request codes. start() pushes a screen, and follow(), run on every tick of settle(), pops
 * finished ones and resumes the one below, handing it a result. perform() turns one command line
 * into a tap, drag, typed text or other action on the root view: a showing dialog first, then a
 * popup, then the top activity. After most commands it settles 1500 ms, so screen() then dumps the
 * state those actions left behind.
 */
package com.zenrilor.beautysalon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.InputDevice;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app as its user does, with Robolectric as the host: starts activities as the app asks,
 * hands results back, performs a user's actions on the foreground screen and prints that screen.
 */
public class AppDriver {

    /**
     * Controllers from bottom to top; the last one is the foreground activity. Entries are removed
     * only by follow(), so a finished activity stays here until the next tick.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The toast count already reported. It starts at the count when the driver is built, so
     * screen() prints only toasts shown after that, each one once.
     */
    int toasts = ShadowToast.shownToastCount();

    /**
     * Opens the app and then runs 3000 ms of looper time, so the launcher's start-up work and any
     * screen it forwards to have run before the caller looks.
     */
    public Activity launch() {
        open();
        settle(3000);
        return top();
    }

    /** Starts the launcher activity, as a tap on the app's icon does, and lets no time pass. */
    public Activity open() {
        // This must run before the launcher is created, so a picker it opens at once already finds
        // the photos.
        stockGallery();
        // a phone's user touches the screen: its windows are in touch mode (no list selection follows the data)
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        // The package's own launch intent names the launcher component, so start() builds it here
        // rather than treating it as an intent to another app. The -1 code means no result is ever
        // delivered for it.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(intent, -1);
        return top();
    }

    /** Puts the device's photos in the MediaStore (once), for the image pickers: a red and a blue square. */
    static void stockGallery() {
        // The query's row count is the once-only guard. If any image row exists, for example from
        // an earlier open() in the same environment, nothing is added.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor stocked = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            if (stocked.getCount() > 0) {
                return;
            }
        }
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            ContentValues values = new ContentValues();
            // The colour's int value keeps the two display names distinct.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + color + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // The provider chooses the file path for the new row. It is read back from the DATA
            // column below, and the PNG is written there, so the row and the file agree.
            Uri photo = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (Cursor row = resolver.query(photo, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                File file = new File(row.getString(0));
                // The provider's directory may not exist yet; without mkdirs the FileOutputStream
                // would fail and surface as an IllegalStateException.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public Activity top() {
        // Null only once every activity has been removed, for example after back on the last
        // screen.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Pushes the activity the intent names onto the stack and runs it up to resumed. requestCode
     * is stored beside it, and a negative code means no result goes back when it finishes.
     */
    void start(Intent intent, int requestCode) {
        // An implicit intent, such as one for the gallery, has no component and is not started
        // here. It is kept in outside, so a later pick command can answer it.
        if (intent.getComponent() == null) {
            System.out.println("intent to another app: " + intent + " " + intent.getData());
            outside = intent;
            return;
        }
        try {
            // The component's class must be an Activity on the test classpath; otherwise the
            // ClassNotFoundException becomes an IllegalStateException, and a non-Activity class
            // throws ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                // the screen's older instance and those above it close
                int same = stack.size() - 1;
                // Searches down from the top for the most recent instance of the same class. If
                // there is none, same ends at -1 and the finish loop below does nothing.
                while (same >= 0 && stack.get(same).get().getClass() != type) {
                    same--;
                }
                // Only calls finish() on the matching instance and everything above it. follow()
                // removes them from the stack later, so size() here still counts them.
                for (int i = same; i >= 0 && i < stack.size(); i++) {
                    stack.get(i).get().finish();
                }
            }
            if (!stack.isEmpty()) {
                // The current top is paused and stopped before the new one is created, matching
                // the order a device uses when one screen covers another.
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            stack.add(c);
            // Set before setup() so that an activity started from the new one's onCreate or
            // onResume is found by follow(), which reads only this activity's started intents.
            last = c.get();
            // setup() runs create, start, postCreate, resume and visible, so the screen has a
            // window and views by the time start returns.
            c.setup();
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Request codes index-aligned with stack: entry i belongs to the controller at stack.get(i).
     */
    final List<Integer> requestCodes = new ArrayList<>();
    /** The last activity started: the activities it and others start are recorded app-wide. */
    Activity last;
    /** The last intent to another app (the gallery): a pick action answers it. */
    Intent outside;

    /** Runs the main looper for at least the given real time and the clock on by that time, following the app's activity changes. */
    public void settle(long millis) {
        // clock is the simulated time advanced so far. Both it and the real clock must reach
        // millis before the loop ends.
        long end = System.currentTimeMillis() + millis, clock = 0;
        do {
            // Each pass advances the looper by 100 ms until millis of simulated time have run;
            // after that it passes 0, which runs only tasks already due. For settle(3000), 30
            // passes move the looper 3000 ms, taking at least about 600 ms of real time through
            // the 20 ms sleeps. Further zero-length passes continue until 3 real seconds have
            // gone, for work other threads post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clock < millis ? 100 : 0));
            clock += 100;
            // Runs after each slice, so a start or finish the app made in that slice takes effect
            // before more time passes.
            follow();
            try {
                // The real pause lets background threads, such as network callbacks, progress and
                // post to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end || clock < millis);
        // One draw at the end lets views that set up on first draw do so before screen() or find()
        // reads them.
        draw();
    }

    /** Draws the foreground window once, as the device's screen does (some views set up on their first draw). */
    void draw() {
        View decor = top() == null ? null : top().getWindow().getDecorView();
        // A zero-sized decor view is skipped, because Bitmap.createBitmap rejects a zero width or
        // height.
        if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Applies at most one activity change per call: a pending start, or the removal of finished
     * activities down to the first one that reveals a new top.
     */
    void follow() {
        if (last == null) {
            return;
        }
        // Only the last started activity's requests are read, so a start is taken in the order it
        // was made and the next call picks up the following one.
        ShadowActivity.IntentForResult next = shadowOf(last).getNextStartedActivityForResult();
        if (next != null) {
            start(next.intent, next.requestCode);
            return;
        }
        // Walks from the top down, so several finished activities stacked together are removed in
        // one call before the one below is resumed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                ActivityController<? extends Activity> c = stack.remove(i);
                // Removed together with the controller to keep requestCodes aligned with stack.
                int requestCode = requestCodes.remove(i);
                // An activity the framework already destroyed is not driven through its lifecycle
                // a second time.
                if (!a.isDestroyed()) {
                    c.pause().stop().destroy();
                }
                // Only a removal from the top reveals a new foreground activity. i == stack.size()
                // after the removal means the removed one was topmost, and a new top that is
                // itself finishing is left for the next pass of the loop.
                if (i == stack.size() && !stack.isEmpty() && !top().isFinishing()) {
                    if (requestCode >= 0) {
                        // The finished activity's result code and data go to the revealed
                        // activity's onActivityResult, through Robolectric, under the request code
                        // the activity was started with.
                        shadowOf(top()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    // Brings the revealed activity back through restart, start and resume, as a
                    // device does when the screen above it closes.
                    stack.get(stack.size() - 1).restart().start().resume().postResume();
                    return;
                }
            }
        }
    }

    /** Performs one action line; returns false for an unknown action. */
    public boolean perform(String line) {
        // The limit of 3 keeps everything after the second word together as p[2], so "type field
        // some words" gives p[1] "field" and p[2] "some words". arg is the whole text after the
        // verb.
        String[] p = line.trim().split("\\s+", 3);
        String verb = p[0];
        String arg = line.trim().substring(verb.length()).trim();
        switch (verb) {
            case "tap":
                View target = find(root(), arg);
                // If no view matches, the words are tried as a link inside shown text. When that
                // also fails, tap(null) runs and throws "nothing to tap", so an unknown target is
                // never passed over silently.
                if (target != null || !link(root(), arg)) {
                    tap(target);
                }
                break;
            case "drag":
                drag(find(root(), p[1]), p[2].split("\\s+"));
                break;
            case "pinch":
                pinch(find(root(), arg));
                break;
            case "type":
                ((EditText) find(root(), p[1])).setText(fill(p.length > 2 ? p[2] : ""));
                break;
            case "menu":
                menu(arg);
                break;
            case "hold":
                hold(find(root(), arg));
                break;
            case "away":
                // Sends the app to the background and brings it back: the top activity stops, 500
                // ms pass, and it resumes without being recreated.
                stack.get(stack.size() - 1).pause().stop();
                settle(500);
                stack.get(stack.size() - 1).restart().start().resume().postResume();
                break;
            case "link":
                WebView web = page(root());
                String url = fill(arg);
                // The app's WebViewClient decides first. The URL is loaded into the page only when
                // the client does not take it over.
                if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
                    web.loadUrl(url);
                }
                break;
            case "js":
                script(page(root()), arg.split("\\s+"));
                break;
            case "locate":
                // The coordinates are only stored as system properties, and the command returns at
                // once with no settle afterwards.
                System.setProperty("location.lat", p[1]);
                System.setProperty("location.lon", p[2]);
                return true;
            case "crash":
                // a fault on the main thread: Android hands what leaves its looper to the uncaught-exception handler
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException(arg));
                break;
            case "pull":
                pull((SwipeRefreshLayout) find(root(), arg));
                break;
            case "enter":
                TextView field = (TextView) find(root(), arg);
                // Sends the keyboard action the field is configured for, as its IME action button
                // would. The mask drops the IME flag bits from the options.
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            case "back":
                // A showing dialog of this screen receives back before the activity does.
                Dialog d = dialog();
                if (d != null) {
                    d.onBackPressed();
                } else {
                    Activity a = top();
                    a.onBackPressed();
                    if (a.isFinishing()) {
                        a.finish(); // Robolectric's back skips the activity's own finish(), which a device runs
                    }
                }
                break;
            case "wait":
                // Returns straight away because settle has just run for the requested time; the
                // usual 1500 ms settle is skipped.
                settle(Long.parseLong(arg));
                return true;
            case "date":
                String[] ymd = arg.split("-");
                // The argument is Y-M-D with a 1-based month, while DatePicker takes a 0-based
                // month, so 12 becomes 11. The first DatePicker found under the root receives it,
                // shown or not.
                first(root(), DatePicker.class).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                break;
            case "pick":
                // the outside app the app opened (the gallery) answers with this image file
                shadowOf(top()).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg))));
                break;
            case "scroll":
                scroll(find(root(), p[1]), p[2]);
                break;
            case "rate":
                ((RatingBar) find(root(), p[1])).setRating(Float.parseFloat(p[2]));
                break;
            case "fling":
                AbsListView wheel = (AbsListView) find(root(), p[1]);
                // The list jumps to the position, and the looper runs so it lays out there. The
                // scroll listener then hears that the scroll has come to rest, which is what it
                // reacts to after a real fling.
                wheel.setSelection(Integer.parseInt(p[2]));
                shadowOf(Looper.getMainLooper()).idle();
                shadowOf(wheel).getOnScrollListener().onScrollStateChanged(wheel, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                break;
            case "shop":
                // what the shop does on the server: serve a paid order, or change an unpaid order's price
                String[] q = arg.split("\\s+");
                // A first word of "serve" marks order q[1] served; any other first word changes
                // order q[1]'s price to q[2]. The result is printed, not returned.
                System.out.println("shop " + arg + ": " + (q[0].equals("serve") ? StartApplication.server.markServed(q[1])
                        : StartApplication.server.changePrice(q[1], Double.parseDouble(q[2]))));
                break;
            default:
                return false;
        }
        settle(1500);
        return true;
    }

    /** {sms:PHONE} is the code the stand-in server sent to that phone; {captcha} the answer of its last captcha. */
    String fill(String text) {
        // Each {sms:DIGITS} is replaced in place with the last code the server sent to that phone
        // number.
        Matcher m = Pattern.compile("\\{sms:(\\d+)\\}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, StartApplication.server.lastSmsCode(m.group(1)));
        }
        m.appendTail(out);
        m = Pattern.compile("\\{weblogin:(\\d+):(\\S+?)\\}").matcher(out.toString());
        // Only the first {weblogin:PHONE:PASSWORD} is replaced per call. The recursive call
        // handles any further ones, and it runs the sms pass again on the new text.
        if (m.find()) {
            // the token the web site's sign-in gives for that phone and password
            return fill(m.replaceFirst(String.valueOf(StartApplication.server.webLogin(m.group(1), m.group(2)))));
        }
        // The check for {captcha} is made on the original text, but the replacement is made on the
        // already expanded text.
        return text.contains("{captcha}") ? out.toString().replace("{captcha}", StartApplication.server.lastCaptchaAnswer()) : out.toString();
    }

    /** Clicks the link (a ClickableSpan of a shown text) over the given words. */
    boolean link(View v, String text) {
        // A span matches only when the text it covers equals the words exactly; a substring of a
        // longer span does not match.
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
                if (text.equals(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString())) {
                    span.onClick(v);
                    return true;
                }
            }
        }
        // Searches depth-first in child order, so the first matching link in layout order is
        // clicked. Hidden subtrees are not entered.
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (link(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A pull down on the list far enough to refresh it. */
    void pull(SwipeRefreshLayout layout) {
        try {
            // The refresh listener is read from SwipeRefreshLayout's private field, because the
            // class gives no getter for it. If the field is renamed, the lookup fails as an
            // IllegalStateException.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Refreshing is set first so the layout shows its spinner, as after a real pull. The
            // listener is then called the way the gesture would call it.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The page's script calls a bridge the app gave it: NAME.METHOD and its string arguments, on the
     * WebView's own bridge thread, not the main thread; a fault there goes back to the page's script.
     */
    void script(WebView web, String[] call) {
        // call[0] must be NAME.METHOD. NAME is the name the app registered with
        // addJavascriptInterface, and the remaining entries are the string arguments.
        String[] target = call[0].split("\\.");
        Object bridge = shadowOf(web).getJavascriptInterface(target[0]);
        for (Method m : bridge.getClass().getMethods()) {
            // Only public methods whose name and parameter count match are candidates, and the
            // first one found is called. Every argument is passed as a String.
            if (m.getName().equals(target[1]) && m.getParameterCount() == call.length - 1) {
                Thread bridgeThread = new Thread(() -> {
                    try {
                        m.setAccessible(true);
                        m.invoke(bridge, (Object[]) Arrays.copyOfRange(call, 1, call.length));
                    } catch (ReflectiveOperationException e) {
                        // An exception thrown by the bridge method arrives wrapped in
                        // InvocationTargetException; its cause is printed and the command goes on.
                        System.out.println("script error: " + (e.getCause() != null ? e.getCause() : e));
                    }
                });
                // Joining the thread keeps the caller waiting until the bridge method returns, so
                // the settle after the command sees everything the method posted to the main
                // thread.
                bridgeThread.start();
                try {
                    bridgeThread.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no script bridge " + call[0]);
    }

    /** The first shown WebView (the page of a browser screen). */
    static WebView page(View v) {
        // The WebView must be shown itself. Hidden ones are passed over, and the search continues
        // into later children.
        if (v instanceof WebView && v.isShown()) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = page(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void menu(String title) {
        Activity a = top();
        // "up" clicks the home item, which is the toolbar's up arrow.
        if (title.equals("up")) {
            shadowOf(a).clickMenuItem(android.R.id.home);
            return;
        }
        Menu menu = shadowOf(a).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(String.valueOf(item.getTitle()))) {
                // The item is chosen through the activity, as the options panel does, so the
                // activity's onOptionsItemSelected runs for it.
                a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                return;
            }
        }
        // an action-bar item of an AppCompat toolbar, shown as a button
        tap(find(a.getWindow().getDecorView(), title));
    }

    /** The latest shown dialog, unless an activity other than the foreground one holds it. */
    Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        Context owner = d == null ? null : d.getContext();
        // A dialog's context may be a wrapper, for example a theme wrapper, around its activity.
        // Unwrapping finds the activity itself, so it can be compared with the foreground one.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // A showing dialog whose context is not an activity, such as the application, always
        // counts as on top.
        return d != null && d.isShowing() && (!(owner instanceof Activity) || owner == top()) ? d : null;
    }

    PopupWindow popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w != null && w.isShowing() ? w : null;
    }

    View root() {
        Dialog d = dialog();
        // A showing dialog takes precedence over a popup, and a popup over the activity, so
        // commands act on whatever is frontmost.
        return d != null ? d.getWindow().getDecorView() : popup() != null ? popup().getContentView().getRootView() : top().getWindow().getDecorView();
    }

    /** The first shown view whose id name or text is the given one. */
    public View find(View v, String name) {
        if (!v.isShown()) {
            return null;
        }
        // One name can match three ways: the view's id entry name, a TextView's exact full text,
        // or the string image() gives for it. The first match in pre-order wins.
        if (name.equals(idName(v)) || v instanceof TextView && name.equals(((TextView) v).getText().toString())
                || name.equals(image(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the given type under v. */
    static <T> T first(View v, Class<T> type) {
        // Unlike find, visibility is not checked.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void tap(View v) {
        // Walks up from the view until it finds something that reacts to a tap. The first view
        // whose parent is an AdapterView gets an item click at its position. Otherwise the first
        // one with a click listener, or a checkbox or switch, is clicked. A null view, or a chain
        // with nothing tappable, ends in the throw.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.hasOnClickListeners() || c instanceof CompoundButton) {
                c.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("nothing to tap");
    }

    /** A finger from FROM to TO, each X[,Y] in fractions of the view's size (Y defaults to the middle, TO to FROM). */
    void drag(View v, String[] fromTo) {
        // With a single point, from and to are the same. For "0.9 0.1" on a 1000 px wide view, the
        // finger moves from x 900 to x 100 along the middle line.
        float[] a = point(v, fromTo[0]), b = point(v, fromTo[fromTo.length - 1]);
        for (int i = 0; i <= 10; i++) {
            // Eleven events are sent, 10 ms apart: down at step 0, up at step 10, and moves at the
            // nine evenly spaced points between.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10, 0));
        }
    }

    static float[] point(View v, String xy) {
        // ",0.5" is always appended, so "0.3" becomes 0.3 of the width at half the height.
        // "0.3,0.2" keeps its own y value, and the extra part is ignored.
        String[] f = (xy + ",0.5").split(",");
        return new float[] {Float.parseFloat(f[0]) * v.getWidth(), Float.parseFloat(f[1]) * v.getHeight()};
    }

    /** Two fingers spreading apart along the view's vertical middle line (a zoom-in gesture). */
    void pinch(View v) {
        // The first pointer keeps id 0 and the second is given id 1. The second's down and up are
        // sent with pointer index 1.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[1].id = 1;
        for (int i = 0; i <= 12; i++) {
            // Each finger starts 0.2 of the height from the middle and stays there through events
            // 0 and 1. It then moves out 0.025 per step and reaches 0.45 from event 11, so the
            // fingers go from 0.3 and 0.7 of the height to 0.05 and 0.95.
            float spread = 0.2f + Math.max(0, Math.min(i, 11) - 1) * 0.025f;
            for (int f = 0; f < 2; f++) {
                coords[f].x = v.getWidth() / 2f;
                coords[f].y = v.getHeight() * (f == 0 ? 0.5f - spread : 0.5f + spread);
            }
            int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            // Thirteen events are sent. The first finger goes down at 0 and the second at 1; both
            // move from 2 to 10; the second lifts at 11 and the first at 12. Events 0 and 12 carry
            // one pointer, the first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP
                    : i == 1 ? MotionEvent.ACTION_POINTER_DOWN | second : i == 11 ? MotionEvent.ACTION_POINTER_UP | second : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, i == 0 || i == 12 ? 1 : 2, props, coords, 0, 0, 1, 1, 0, 0,
                    InputDevice.SOURCE_TOUCHSCREEN, 0));
        }
    }

    /** A long press: on a list row its item long-click, else the view's own. */
    void hold(View v) {
        // Walks up the same way as tap: an AdapterView row takes precedence, otherwise the nearest
        // long-clickable view performs a long click.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.getOnItemLongClickListener().onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.isLongClickable()) {
                c.performLongClick();
                return;
            }
        }
        throw new IllegalArgumentException("nothing to hold");
    }

    static int count(View list) {
        // Only AdapterView and RecyclerView lists are supported; any other view fails the
        // RecyclerView cast.
        return list instanceof AdapterView ? ((AdapterView<?>) list).getCount()
                : ((RecyclerView) list).getAdapter().getItemCount();
    }

    void scroll(View list, String text) {
        // count() is read again on every pass, so rows that a later page adds while scrolling are
        // also searched.
        for (int i = 0; i < count(list); i++) {
            if (list instanceof AdapterView) {
                ((AdapterView<?>) list).setSelection(i);
            } else {
                ((RecyclerView) list).scrollToPosition(i);
            }
            // Running the looper lets the list lay out the rows at the new position before find()
            // looks through them.
            shadowOf(Looper.getMainLooper()).idle();
            View found = find(list, text);
            if (found != null) {
                tap(found);
                return;
            }
            if (i == count(list) - 1 && list instanceof AbsListView) {
                // the swipe comes to rest at the end, where a paged list loads its next page
                for (int state : new int[] {OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, OnScrollListener.SCROLL_STATE_IDLE}) {
                    // The list's own private report method is called with touch-scroll and then
                    // idle, so its scroll listener sees a swipe that comes to rest. The settle
                    // lets the next page load before the loop checks the count again.
                    ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange", ClassParameter.from(int.class, state));
                }
                settle(1500);
            }
        }
        throw new IllegalArgumentException("no item " + text);
    }

    /** The path of the image a SimpleDraweeView was asked to show, a picture's description, a page's URL (shown and tapped by it), else null. */
    static String image(View v) {
        if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            // A URL longer than 120 characters is shortened to its first 80 and last 30 characters
            // joined by "...", so a shortened URL is 113 characters long.
            return url != null && url.length() > 120 ? url.substring(0, 80) + "..." + url.substring(url.length() - 30) : url;
        }
        Uri uri = v instanceof SimpleDraweeView ? ((SimpleDraweeView) v).getImageUri() : null;
        if (uri != null) {
            // Only the path part is used, so a URI without a path, for example a bare host, gives
            // null here, and a drawee that has an image URI never falls back to its description.
            return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath();
        }
        return v instanceof ImageView && v.getContentDescription() != null ? v.getContentDescription().toString() : null;
    }

    static String idName(View v) {
        // Only ids in the app's own 0x7f resource package get a name. View.NO_ID, framework ids
        // and ids made at run time give null, which avoids a failed resource lookup.
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) {
            return null;
        }
        return v.getResources().getResourceEntryName(v.getId());
    }

    /** What the screen shows: the foreground activity's shown views with id names and texts, a dialog, a new toast. */
    public String screen() {
        if (top() == null) {
            return "== (no activity: the app has closed)\n";
        }
        // A heading with the activity's class name, then its views. After that come the visible
        // options items, a showing dialog, a popup and any new toast.
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        dump(top().getWindow().getDecorView(), "", out);
        Menu menu = shadowOf(top()).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                out.append("menu: ").append(menu.getItem(i).getTitle());
                // The resource name of an item's icon is shown in brackets when Robolectric knows
                // which resource the drawable was made from; otherwise the id is 0 and nothing is
                // added.
                int icon = menu.getItem(i).getIcon() != null ? shadowOf(menu.getItem(i).getIcon()).getCreatedFromResId() : 0;
                out.append(icon > 0 ? " [" + top().getResources().getResourceEntryName(icon) + "]\n" : "\n");
            }
        }
        Dialog d = dialog();
        if (d != null) {
            out.append("-- dialog\n");
            dump(d.getWindow().getDecorView(), "", out);
        }
        if (popup() != null) {
            out.append("-- popup\n");
            dump(popup().getContentView().getRootView(), "", out);
        }
        // Reading the screen consumes the toast. A second screen() call with no new toast leaves
        // the line out.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    static void dump(View v, String indent, StringBuilder out) {
        // A view that is not shown is skipped together with its whole subtree.
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        // An EditText's content is shown in brackets, even when empty, followed by its hint. Other
        // TextViews give their plain text.
        String text = v instanceof EditText ? "[" + ((EditText) v).getText() + "]" + (((EditText) v).getHint() != null ? " hint=" + ((EditText) v).getHint() : "")
                : v instanceof TextView ? ((TextView) v).getText().toString() : null;
        // Only views with an id name, non-empty text or an image string get a line. Layout
        // containers without these lines are left out, but their children are still visited.
        boolean shows = id != null || text != null && !text.isEmpty() || image(v) != null;
        if (shows) {
            out.append(indent).append(v.getClass().getSimpleName());
            if (id != null) {
                out.append(" #").append(id);
            }
            if (text != null && !text.isEmpty()) {
                out.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            if (image(v) != null) {
                out.append(" <").append(image(v)).append('>');
            }
            if (v.getScaleX() != 1f) {
                out.append(" zoomed ").append(v.getScaleX()).append('x');
            }
            if (v instanceof CompoundButton) {
                out.append(((CompoundButton) v).isChecked() ? " [on]" : " [off]");
            }
            out.append('\n');
        }
        if (v instanceof MapView && ((MapView) v).getMapCenter() != null) {
            // The map's centre is held in micro-degrees and is divided by 1E6 to print degrees.
            out.append(indent).append("  centre ").append(((MapView) v).getMapCenter().getLatitudeE6() / 1E6).append(',')
                    .append(((MapView) v).getMapCenter().getLongitudeE6() / 1E6).append(" zoom ").append(((MapView) v).getZoomLevel()).append('\n');
        }
        for (int i = 0; v instanceof MapView && i < ((MapView) v).getMarkers().size(); i++) {
            Marker m = ((MapView) v).getMarkers().get(i);
            out.append(indent).append("  marker \"").append(m.getTitle()).append("\" \"").append(m.getSnippet()).append("\" at ")
                    .append(m.getPosition().getLatitude()).append(',').append(m.getPosition().getLongitude()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are indented only under a view that printed a line, so unprinted
                // wrappers add no indentation.
                dump(((ViewGroup) v).getChildAt(i), shows ? indent + "  " : indent, out);
            }
        }
    }
}
