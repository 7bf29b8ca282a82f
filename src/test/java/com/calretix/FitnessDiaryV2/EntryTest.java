/*
 * Covers the entry page AddItem: opening it from button0, choosing the date and time through
 * dialogs, saving, editing an existing entry and deleting one after confirmation. Each test checks
 * both the javascript: URLs that AddItem's page receives and those the calendar receives
 * afterwards. modify takes an entry id out of the day detail and opens that entry as the pencil
 * does.
 */
package com.calretix.FitnessDiaryV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    @Test
    public void aNewEntryIsSavedOnThePickedDayAndTheCalendarShowsIt() {
        MainActivity main = App.start();
        // A new entry's page lists every seeded item with an empty value and calls hiddenDel; the
        // edit page later lacks that call.
        main.findViewById(R.id.button0).performClick();
        AddItem add = App.open(AddItem.class, main);
        App.loaded(AddItem.webViewAdd);
        List<String> page = App.urls(AddItem.webViewAdd);
        assertTrue(page.contains("javascript:addArrayItem( '1' ,'Weight'  , 'Kg' , '' );"));
        assertTrue(page.contains("javascript:addArrayItem( '5' ,'Push-ups'  , 'times' , '' );"));
        assertTrue(page.contains("javascript:hiddenDel();"));

        App.js(AddItem.webViewAdd, "popDate");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 5 is June: it shows as 'Jun 9, 2021' and later as
        // parseInt(6).
        date.updateDate(2021, 5, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.js(AddItem.webViewAdd, "popTime");
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        List<String> sent = App.urls(AddItem.webViewAdd);
        assertTrue(sent.toString(), sent.contains("javascript:setDate( 'Jun 9, 2021');"));
        // Only the start of the time text is checked, since the rest is not fixed here.
        assertTrue(sent.get(sent.size() - 1).startsWith("javascript:setTime( '7:45"));

        int from = App.urls(MainActivity.webView).size();
        // Saving finishes AddItem and moves the calendar to June 2021 with the 9th selected.
        App.save(add, "legs", "1", "Weight", "Kg", "70", "3", "Running", "min", "25");
        assertTrue(add.isFinishing());
        assertEquals(List.of(
                "javascript:showCalendar( parseInt(2021 ), parseInt(6 ));",
                "javascript:setSelectDay( parseInt( 2021) , parseInt(6) ,  parseInt(9)  );"),
                App.since(MainActivity.webView, from));

        // Item 3, Running, shows its value 25 on the saved day.
        assertEquals(List.of("javascript:setDivMonth( '2021' , '6' ,  '9' , '25');"),
                App.answer(MainActivity.webView, "getFitnessDiaryMemoList", 2021, 6, "3"));
    }

    @Test
    public void anEditedEntryShowsItsValuesAndSavesOverThem() {
        MainActivity main = App.start();
        App.save(App.addOn(main, 2020, 3, 15), "first", "1", "Weight", "Kg", "70", "2", "Calories", "Kcal", "300");

        // The edit page gets the memo through setMemo, each value by item id, and the entry's
        // date, but no hiddenDel.
        AddItem edit = modify(main, 2020, 3, 15);
        List<String> page = App.urls(AddItem.webViewAdd);
        assertTrue(page.contains("javascript:setMemo(\"first\");"));
        assertTrue(page.contains("javascript:setArrayItemValue( '1' , '70' );"));
        assertTrue(page.contains("javascript:setArrayItemValue( '2' , '300' );"));
        assertFalse(page.contains("javascript:hiddenDel();"));
        assertTrue(page.contains("javascript:setDate('Mar 15, 2020');"));

        // Saving over the entry keeps one entry for the day, now with the new memo and values.
        App.save(edit, "second", "1", "Weight", "Kg", "69", "2", "Calories", "Kcal", "300");

        List<String> detail = App.answer(MainActivity.webView, "getFitnessDiaryMemo", 2020, 3, 15);
        assertEquals(1, detail.size());
        assertTrue(detail.get(0), detail.get(0).contains("'second'"));
        assertTrue(detail.get(0), detail.get(0).contains("Weight: <b><font color=blue>69</font></b> Kg<br>"
                + "Calories: <b><font color=blue>300</font></b> Kcal<br>'"));
    }

    @Test
    public void deleteAsksThenRemovesTheEntryAndRedrawsTheCalendar() {
        MainActivity main = App.start();
        App.save(App.addOn(main, 2020, 3, 15), "gone", "1", "Weight", "Kg", "70");
        AddItem edit = modify(main, 2020, 3, 15);

        // anDelDiary only asks for confirmation; the entry is removed on the positive button.
        App.js(AddItem.webViewAdd, "anDelDiary");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this entry?", shadowOf(confirm).getMessage());
        int from = App.urls(MainActivity.webView).size();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();

        assertTrue(edit.isFinishing());
        // After deletion the calendar receives only setDDClick, and March shows nothing for item
        // 1.
        assertEquals(List.of("javascript:setDDClick();"), App.since(MainActivity.webView, from));
        assertEquals(List.of(), App.answer(MainActivity.webView, "getFitnessDiaryMemoList", 2020, 3, "1"));

        // the next entry takes the deleted one's id, but none of its values
        App.save(App.addOn(main, 2020, 3, 16), "next", "2", "Calories", "Kcal", "300");
        assertEquals(List.of("javascript:setDivMonth( '2020' , '3' ,  '16' , '★');"),
                App.answer(MainActivity.webView, "getFitnessDiaryMemoList", 2020, 3, "1"));
    }

    /** The pencil of the day's first entry. */
    private static AddItem modify(MainActivity main, int y, int m, int d) {
        String detail = App.answer(MainActivity.webView, "getFitnessDiaryMemo", y, m, d).get(0);
        // The replace keeps only the digits quoted between "'  , '" and "' , '" in the setDetail
        // call, which is the id that modify is given.
        String pid = detail.replaceAll(".*'  , '(\\d+)' , '.*", "$1");
        App.js(MainActivity.webView, "modify", Integer.parseInt(pid));
        AddItem edit = App.open(AddItem.class, main);
        App.loaded(AddItem.webViewAdd);
        return edit;
    }
}
