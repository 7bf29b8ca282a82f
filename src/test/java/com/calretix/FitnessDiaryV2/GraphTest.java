/*
 * Saves three entries out of date order, opens St through the calendar's getGraph, and chooses
 * items through the chsel bridge. Each choice must send RESET, then one setScore and setDate pair
 * per non-empty value in date order, then setGraph when at least one value was sent.
 */
package com.calretix.FitnessDiaryV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {
    /**
     * Compared by list equality, so it must match St's reset script character for character.
     */
    private static final String RESET = "javascript:scores = new Array(); tDays = new Array(); max = -10000000000;"
            + " min = 10000000000; document.getElementById('chart').innerHTML = '';";

    @Test
    public void theChosenItemsValuesAreDrawnInDateOrder() {
        MainActivity main = App.start();
        // Apr 2 is saved before Mar 15 and Mar 20, so the graph's order has to come from the
        // dates. Mar 20 has an empty weight and a Running value ending in a backslash.
        App.save(App.addOn(main, 2020, 4, 2), "", "1", "Weight", "Kg", "71", "2", "Calories", "Kcal", "");
        App.save(App.addOn(main, 2020, 3, 15), "", "1", "Weight", "Kg", "70.5");
        App.save(App.addOn(main, 2020, 3, 20), "", "1", "Weight", "Kg", "", "3", "Running", "min", "30\\");
        App.js(MainActivity.webView, "getGraph");
        App.open(St.class, main);
        App.loaded(St.webViewSt);
        List<String> page = App.urls(St.webViewSt);
        // The dropdown's first option is Weight with value 1, and its onchange calls chsel.
        assertTrue(page.get(1).contains("<select id=sel onchange='window.android.chsel(this.value)'><option value='1'>Weight</option>"));
        assertEquals("javascript:initJs();", page.get(2));

        // Mar 20's empty weight is skipped, so Mar 15 gets index 0 and Apr 2 gets index 1, with
        // dates written as month/day.
        assertEquals(List.of(RESET,
                "javascript:setScore(0, parseFloat('70.5')); setDate(0, '3/15');",
                "javascript:setScore(1, parseFloat('71')); setDate(1, '4/2');",
                "javascript:setGraph();"), App.answer(St.webViewSt, "chsel", "1"));

        // The backslash arrives doubled inside the parseFloat string.
        assertEquals(List.of(RESET, "javascript:setScore(0, parseFloat('30\\\\')); setDate(0, '3/20');",
                "javascript:setGraph();"), App.answer(St.webViewSt, "chsel", "3"));

        // an item without values draws nothing
        assertEquals(List.of(RESET), App.answer(St.webViewSt, "chsel", "2"));

        // a deleted entry's values are left out
        App.js(MainActivity.webView, "modify", 1);
        App.open(AddItem.class, main);
        App.js(AddItem.webViewAdd, "anDelDiary");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        // Entry 1 is the first one saved, Apr 2, so after deleting it only 3/15 remains for item
        // 1.
        assertEquals(List.of(RESET, "javascript:setScore(0, parseFloat('70.5')); setDate(0, '3/15');",
                "javascript:setGraph();"), App.answer(St.webViewSt, "chsel", "1"));
    }
}
