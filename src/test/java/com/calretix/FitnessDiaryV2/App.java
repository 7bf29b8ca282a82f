package com.calretix.FitnessDiaryV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.PopupMenu;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Plays the host's and the WebView's part for the tests, as the app's pages would. */
final class App {
    private App() {
    }

    /** First start: the consent screen, its OK, and the calendar that it opens. */
    static MainActivity start() {
        Common.sY = Common.sM = Common.sD = -1;
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Alert0 alert = open(Alert0.class, first);
        alert.findViewById(R.id.ButtonOK).performClick();
        MainActivity main = open(MainActivity.class, alert);
        loaded(MainActivity.webView);
        return main;
    }

    /** Starts the activity that {@code from} asked for last. */
    static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The page finished loading; AddItem and EditItem run initJs from a timer 100 ms later. */
    static void loaded(WebView view) {
        shadowOf(view).getWebViewClient().onPageFinished(view, "file:///android_asset/page.html");
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the page's bridge "android" as its script would, then lets the handlers run. */
    static Object js(WebView view, String name, Object... args) {
        Object bridge = shadowOf(view).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    Object result = m.invoke(bridge, args);
                    idle();
                    return result;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** Every javascript: URL that the view was sent, from the first on. */
    static List<String> urls(WebView view) {
        return ((RecordingWebView) Shadow.extract(view)).urls;
    }

    /** Calls the bridge and returns the javascript: URLs that the call sent back. */
    static List<String> answer(WebView view, String name, Object... args) {
        int from = urls(view).size();
        js(view, name, args);
        return since(view, from);
    }

    /** The javascript: URLs sent since the list had this size. */
    static List<String> since(WebView view, int from) {
        List<String> all = urls(view);
        return new ArrayList<>(all.subList(from, all.size()));
    }

    /** The menu button's popup, and a click on one of its entries. */
    static PopupMenu menu(MainActivity main) {
        main.findViewById(R.id.button1).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void menu(MainActivity main, int itemId) {
        PopupMenu popup = menu(main);
        MenuItem item = popup.getMenu().findItem(itemId);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /** Saves an entry on the AddItem page: the memo, then each item as id, name, unit, value. */
    static void save(AddItem add, String memo, String... items) {
        js(AddItem.webViewAdd, "anSaveDiary", memo);
        for (int i = 0; i < items.length; i += 4) {
            js(AddItem.webViewAdd, "anSaveItem", items[i], items[i + 1], items[i + 2], items[i + 3]);
        }
        js(AddItem.webViewAdd, "anCancel");
    }

    /** Opens AddItem for an empty day (not today) from the calendar, as a click on that day does. */
    static AddItem addOn(MainActivity main, int y, int m, int d) {
        js(MainActivity.webView, "getFitnessDiaryMemo", y, m, d);
        AddItem add = open(AddItem.class, main);
        loaded(AddItem.webViewAdd);
        return add;
    }
}
