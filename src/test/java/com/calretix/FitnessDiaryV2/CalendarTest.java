/*
 * Runs MainActivity's calendar page under Robolectric through App's helpers. Each test starts the
 * app past the consent screen and may save entries through AddItem's bridge. It then calls the
 * calendar's bridge methods and compares the javascript: URLs sent back. The checks cover the page
 * written on load, month markers, day detail, opening AddItem on an empty day, stored key values,
 * link routing, the banner's lifecycle and the menu. Because the helpers read static fields such
 * as MainActivity.webView, each step acts on the activity created most recently.
 */
package com.calretix.FitnessDiaryV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void theCalendarPageIsWrittenWithTheSeededItemsThenInitialised() {
        App.start();
        // The asset page loads first; onPageFinished then writes the generated HTML and calls
        // initJs, so the three URLs land at indexes 0, 1 and 2.
        List<String> urls = App.urls(MainActivity.webView);
        assertEquals("file:///android_asset/a.html", urls.get(0));
        String page = urls.get(1);
        assertTrue(page.startsWith("javascript:document.write(\""));
        // Each of the five seeded item names must appear as an option of the page's item dropdown.
        for (String item : new String[] {"Weight", "Calories", "Running", "Weight training", "Push-ups"}) {
            assertTrue(item, page.contains("'>" + item + "</option>"));
        }
        assertTrue(page.contains("function setDivMonth"));
        assertEquals("javascript:initJs();", urls.get(2));
    }

    @Test
    public void monthValuesShowTheItemsValueOrAStar() {
        MainActivity main = App.start();
        // Four entries: Mar 15 with weight 70.5 and running 30, Mar 20 with an empty weight, Apr 2
        // with 71, and Mar 25 whose weight ends in a backslash.
        App.save(App.addOn(main, 2020, 3, 15), "run", "1", "Weight", "Kg", "70.5", "3", "Running", "min", "30");
        App.save(App.addOn(main, 2020, 3, 20), "rest", "1", "Weight", "Kg", "");
        App.save(App.addOn(main, 2020, 4, 2), "april", "1", "Weight", "Kg", "71");
        App.save(App.addOn(main, 2020, 3, 25), "typo", "1", "Weight", "Kg", "72\\");

        // For item 1 in March, day 15 shows 70.5 and day 20 a star because its weight is empty.
        // Day 25's backslash comes back doubled inside the script string. Apr 2 is outside the
        // month, so it is absent.
        assertEquals(List.of(
                "javascript:setDivMonth( '2020' , '3' ,  '15' , '70.5');",
                "javascript:setDivMonth( '2020' , '3' ,  '20' , '★');",
                "javascript:setDivMonth( '2020' , '3' ,  '25' , '72\\\\');"),
                App.answer(MainActivity.webView, "getFitnessDiaryMemoList", 2020, 3, "1"));

        // no item chosen (-1): every entry of the month shows a star
        assertEquals(List.of("javascript:setDivMonth( '2020' , '4' ,  '2' , '★');"),
                App.answer(MainActivity.webView, "getFitnessDiaryMemoList", 2020, 4, "-1"));
    }

    @Test
    public void dayDetailListsEachEntryWithItsNonEmptyValues() {
        MainActivity main = App.start();
        // The memo holds an apostrophe and a newline, and Calories is saved empty.
        App.save(App.addOn(main, 2020, 3, 15), "it's\nhard", "1", "Weight", "Kg", "70.5", "2", "Calories", "Kcal", "");

        // One entry gives one setDetail call, with the date written as 'Mar 15, 2020'. In the memo
        // the apostrophe becomes a backtick and the newline becomes <br>. The empty Calories value
        // is left out, and because the day has an entry, no AddItem is started.
        List<String> sent = App.answer(MainActivity.webView, "getFitnessDiaryMemo", 2020, 3, 15);
        assertEquals(1, sent.size());
        String detail = sent.get(0);
        assertTrue(detail, detail.startsWith("javascript:setDetail( 'Mar 15, 2020' , "));
        assertTrue(detail, detail.contains("'it`s<br>hard'"));
        assertTrue(detail, detail.contains("Weight: <b><font color=blue>70.5</font></b> Kg<br>"));
        assertFalse(detail, detail.contains("Calories"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anEmptyDayOpensAddItemButAnEmptyTodayDoesNot() {
        MainActivity main = App.start();
        // 2020-03-16 has no entry, so AddItem is started; App.open throws if it is not.
        App.js(MainActivity.webView, "getFitnessDiaryMemo", 2020, 3, 16);
        App.open(AddItem.class, main);

        // Calendar.MONTH is zero-based, hence the +1; an empty today starts nothing.
        Calendar today = Calendar.getInstance();
        App.js(MainActivity.webView, "getFitnessDiaryMemo",
                today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void thePageKeepsValuesUnderKeys() {
        App.start();
        // An unset key reads as an empty string, a later setValue overwrites an earlier one, and
        // an apostrophe is stored as a backtick.
        assertEquals("", App.js(MainActivity.webView, "getValue", "lastItem"));
        App.js(MainActivity.webView, "setValue", "lastItem", "3");
        App.js(MainActivity.webView, "setValue", "lastItem", "it's 4");
        assertEquals("it`s 4", App.js(MainActivity.webView, "getValue", "lastItem"));

        // the page's call does not close the database that a handler is reading
        SQLiteDatabase inUse = MainActivity.mDBHelper.getWritableDatabase();
        App.js(MainActivity.webView, "setValue", "lastItem", "5");
        assertEquals("5", App.js(MainActivity.webView, "getValue", "lastItem"));
        assertTrue(inUse.isOpen());
    }

    @Test
    public void assetPagesStayInTheWebViewAndOtherLinksGoOut() {
        MainActivity main = App.start();
        WebView view = MainActivity.webView;
        WebViewClient client = shadowOf(view).getWebViewClient();

        // An asset URL is loaded into the same WebView and handled there, with no intent started.
        assertTrue(client.shouldOverrideUrlLoading(view, "file:///android_asset/a.html"));
        assertEquals("file:///android_asset/a.html", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Both an outside link and an asset path containing "../" are handed to an ACTION_VIEW
        // intent carrying the exact URL.
        for (String url : new String[] {"https://example.org/x", "file:///android_asset/../secret"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, url));
            Intent out = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(url, out.getDataString());
        }
    }

    @Test
    public void theBannerFollowsTheActivity() {
        App.start();
        // A second MainActivity is built after App.start has stored consent, so it stays open and
        // its banner's state string follows each lifecycle call.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AdView banner = controller.get().findViewById(R.id.adMobView);
        assertTrue(MobileAds.initialized);
        assertEquals("resumed", banner.state);
        assertEquals("Ad", banner.getText().toString());

        controller.pause();
        assertEquals("paused", banner.state);
        controller.resume();
        assertEquals("resumed", banner.state);
        controller.pause().stop().destroy();
        assertEquals("destroyed", banner.state);
    }

    @Test
    public void theMenuButtonShowsTheFourEntriesAndGraphOpensSt() {
        MainActivity main = App.start();
        Menu menu = App.menu(main).getMenu();
        assertEquals(4, menu.size());
        assertEquals("Edit items", menu.findItem(R.id.menu_settings_edit).getTitle().toString());
        assertEquals("Graph", menu.findItem(R.id.menu_settings_st).getTitle().toString());
        assertEquals("Backup and restore", menu.findItem(R.id.menu_settings_bak).getTitle().toString());
        assertEquals("About", menu.findItem(R.id.menu_settings_about).getTitle().toString());
        // A second click on the menu button shows the popup again.
        assertTrue(shadowOf(App.menu(main)).isShowing());
        App.menu(main, R.id.menu_settings_st);
        App.open(St.class, main);
    }
}
