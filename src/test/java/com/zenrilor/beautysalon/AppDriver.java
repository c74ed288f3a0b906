package com.zenrilor.beautysalon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app as its user does, with Robolectric as the host: starts activities as the app asks,
 * hands results back, performs a user's actions on the foreground screen and prints that screen.
 */
public class AppDriver {

    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    int toasts = ShadowToast.shownToastCount();
    Dialog lastDialog;

    public Activity launch() {
        // a phone's user touches the screen: its windows are in touch mode (no list selection follows the data)
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(intent, -1);
        settle(3000);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    void start(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            System.out.println("intent to another app: " + intent + " " + intent.getData());
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            stack.add(c);
            c.setup();
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    final List<Integer> requestCodes = new ArrayList<>();
    Activity gone;

    /** Runs the main looper and the clock for about the given real time, following the app's activity changes. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    void follow() {
        Activity top = top() != null ? top() : gone;
        if (top == null) {
            return;
        }
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (next != null) {
            start(next.intent, next.requestCode);
            return;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                ActivityController<? extends Activity> c = stack.remove(i);
                gone = a;
                int requestCode = requestCodes.remove(i);
                if (!a.isDestroyed()) {
                    c.pause().stop().destroy();
                }
                if (i == stack.size() && !stack.isEmpty()) {
                    if (requestCode >= 0) {
                        shadowOf(top()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    if (!top().isFinishing()) {
                        stack.get(stack.size() - 1).restart().start().resume().postResume();
                    }
                }
            }
        }
        if (stack.isEmpty() && shadowOf(gone).peekNextStartedActivityForResult() != null) {
            follow();
        }
    }

    /** Performs one action line; returns false for an unknown action. */
    public boolean perform(String line) {
        String[] p = line.trim().split("\\s+", 3);
        String verb = p[0];
        String arg = line.trim().substring(verb.length()).trim();
        switch (verb) {
            case "tap":
                Matcher nth = Pattern.compile("(.+)#(\\d+)").matcher(arg);
                skip = nth.matches() ? Integer.parseInt(nth.group(2)) - 1 : 0;
                tap(find(root(), nth.matches() ? nth.group(1) : arg));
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
            case "enter":
                EditText field = (EditText) find(root(), arg);
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            case "menu":
                menu(arg);
                break;
            case "back":
                Dialog d = dialog();
                if (d != null) {
                    d.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                settle(Long.parseLong(arg));
                return true;
            case "scroll":
                scroll(find(root(), p[1]), p[2]);
                break;
            default:
                return false;
        }
        settle(1500);
        return true;
    }

    /** {sms:PHONE} is the code the stand-in server sent to that phone; {captcha} the answer of its last captcha. */
    String fill(String text) {
        Matcher m = Pattern.compile("\\{sms:(\\d+)\\}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, StartApplication.server.lastSmsCode(m.group(1)));
        }
        m.appendTail(out);
        return text.contains("{captcha}") ? out.toString().replace("{captcha}", StartApplication.server.lastCaptchaAnswer()) : out.toString();
    }

    void menu(String title) {
        Activity a = top();
        if (title.equals("up")) {
            shadowOf(a).clickMenuItem(android.R.id.home);
            return;
        }
        Menu menu = shadowOf(a).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(String.valueOf(item.getTitle()))) {
                a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                return;
            }
        }
        throw new IllegalArgumentException("no menu item " + title);
    }

    Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    PopupWindow popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w != null && w.isShowing() ? w : null;
    }

    View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : popup() != null ? popup().getContentView().getRootView() : top().getWindow().getDecorView();
    }

    int skip;

    /** The first shown view (after skip others) whose id name ("android:" for the platform's ids) or text is the given one. */
    public View find(View v, String name) {
        if (!v.isShown()) {
            return null;
        }
        boolean platformId = v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x01
                && name.equals("android:" + v.getResources().getResourceEntryName(v.getId()));
        if ((platformId || name.equals(idName(v)) || v instanceof TextView && name.equals(((TextView) v).getText().toString()))
                && skip-- <= 0) {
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

    void tap(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("nothing to tap");
    }

    /** A finger from FROM to TO, each X[,Y] in fractions of the view's size (Y defaults to the middle, TO to FROM). */
    void drag(View v, String[] fromTo) {
        float[] a = point(v, fromTo[0]), b = point(v, fromTo[fromTo.length - 1]);
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10, 0));
        }
    }

    /** Two fingers spreading apart along the view's vertical middle line (a zoom-in gesture). */
    void pinch(View v) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        props[1].id = 1;
        for (int i = 0; i <= 12; i++) {
            float spread = 0.2f + Math.max(0, Math.min(i, 11) - 1) * 0.025f;
            for (int f = 0; f < 2; f++) {
                coords[f].x = v.getWidth() / 2f;
                coords[f].y = v.getHeight() * (f == 0 ? 0.5f - spread : 0.5f + spread);
            }
            int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP
                    : i == 1 ? MotionEvent.ACTION_POINTER_DOWN | second : i == 11 ? MotionEvent.ACTION_POINTER_UP | second : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, i == 0 || i == 12 ? 1 : 2, props, coords, 0, 0, 1, 1, 0, 0,
                    InputDevice.SOURCE_TOUCHSCREEN, 0));
        }
    }

    static float[] point(View v, String xy) {
        String[] f = (xy + ",0.5").split(",");
        return new float[] {Float.parseFloat(f[0]) * v.getWidth(), Float.parseFloat(f[1]) * v.getHeight()};
    }

    void scroll(View list, String text) {
        int count = list instanceof AdapterView ? ((AdapterView<?>) list).getCount()
                : ((RecyclerView) list).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            if (list instanceof AdapterView) {
                ((AdapterView<?>) list).setSelection(i);
            } else {
                ((RecyclerView) list).scrollToPosition(i);
            }
            shadowOf(Looper.getMainLooper()).idle();
            View found = find(list, text);
            if (found != null) {
                tap(found);
                return;
            }
        }
        throw new IllegalArgumentException("no item " + text);
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) {
            return null;
        }
        return v.getResources().getResourceEntryName(v.getId());
    }

    /** What the screen shows: the foreground activity's shown views with id names and texts, a dialog, a new toast. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        dump(top().getWindow().getDecorView(), "", out);
        Menu menu = shadowOf(top()).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                out.append("menu: ").append(menu.getItem(i).getTitle()).append('\n');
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
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    static void dump(View v, String indent, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        String text = v instanceof EditText ? "[" + ((EditText) v).getText() + "]" + (((EditText) v).getHint() != null ? " hint=" + ((EditText) v).getHint() : "")
                : v instanceof TextView ? ((TextView) v).getText().toString() : null;
        boolean shows = id != null || text != null && !text.isEmpty();
        if (shows) {
            out.append(indent).append(v.getClass().getSimpleName());
            if (id != null) {
                out.append(" #").append(id);
            }
            if (text != null && !text.isEmpty()) {
                out.append(" \"").append(text.replace('\n', ' ')).append('"');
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
                dump(((ViewGroup) v).getChildAt(i), shows ? indent + "  " : indent, out);
            }
        }
    }
}
