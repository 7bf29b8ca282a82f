/*
 * Drives EditItem through its bridge: an empty id adds an item, an existing id renames it, and
 * anDelItem deletes after confirmation. The first test then checks that the calendar's generated
 * HTML and a saved day's detail reflect the changes. The second test checks that the page's script
 * stops on an empty name before any anSaveItem call.
 */
package com.calretix.FitnessDiaryV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemListTest {

    @Test
    public void itemsAreAddedRenamedAndDeleted() {
        MainActivity main = App.start();
        App.save(App.addOn(main, 2020, 3, 15), "", "1", "Weight", "Kg", "70");
        App.menu(main, R.id.menu_settings_edit);
        EditItem edit = App.open(EditItem.class, main);
        App.loaded(EditItem.webViewEdit);
        List<String> page = App.urls(EditItem.webViewEdit);
        // Each seeded item is listed with its name and unit, and the list script ends with
        // initList.
        assertTrue(page.contains("javascript:addArrayItem( '1', '1' ,'Weight'  , 'Kg'   );"));
        assertEquals("javascript:initList();", page.get(page.size() - 1));

        // An empty first argument adds items 6 and 7, while "1" renames item 1 to Body weight in
        // lb.
        App.js(EditItem.webViewEdit, "anSaveItem", "", "6", "Squats", "set");
        App.js(EditItem.webViewEdit, "anSaveItem", "1", "1", "Body weight", "lb");
        App.js(EditItem.webViewEdit, "anSaveItem", "", "7", "Box \"20\"", "jumps");
        // After a reload, the double quotes in the new name appear as &quot; inside the list call.
        App.loaded(EditItem.webViewEdit);
        assertTrue(App.urls(EditItem.webViewEdit).contains(
                "javascript:addArrayItem( '7', '7' ,'Box &quot;20&quot;'  , 'jumps'   );"));
        // anDelItem asks first; the positive button marks item 2 through addDel on its button
        // btn_2.
        App.js(EditItem.webViewEdit, "anDelItem", "2");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this item?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertTrue(App.urls(EditItem.webViewEdit).contains("javascript:addDel(document.all.btn_2)"));
        // anAlert shows its text as a toast.
        App.js(EditItem.webViewEdit, "anAlert", main.getString(R.string.sSaved));
        App.js(EditItem.webViewEdit, "anCancel");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());

        // MainActivityH.getH builds the calendar HTML from the current items: the added and
        // renamed items appear, and the deleted Calories does not.
        String calendar = MainActivityH.getH();
        assertTrue(calendar.contains("'>Squats</option>"));
        assertTrue(calendar.contains("'>Body weight</option>"));
        assertFalse(calendar.contains("'>Calories</option>"));

        // The value saved before the rename keeps its number but shows the new name and unit.
        String detail = App.answer(MainActivity.webView, "getFitnessDiaryMemo", 2020, 3, 15).get(0);
        assertTrue(detail, detail.contains("Body weight: <b><font color=blue>70</font></b> lb"));
    }

    @Test
    public void anEmptyNameIsRefusedWithAnAlertBeforeAnythingIsSaved() {
        MainActivity main = App.start();
        App.menu(main, R.id.menu_settings_edit);
        App.open(EditItem.class, main);
        App.loaded(EditItem.webViewEdit);
        // Index 1 is the page written by document.write. The empty-name check must appear before
        // the first anSaveItem call, so an empty name returns before anything is saved.
        String script = App.urls(EditItem.webViewEdit).get(1);
        int check = script.indexOf("if(document.all.itemNm[i].value =='')\t\t{\t\t\twindow.android.anAlert('Enter a name');"
                + "\t\t\tdocument.all.itemNm[i].focus();\t\t\treturn;");
        assertTrue(check > 0 && check < script.indexOf("window.android.anSaveItem("));

        App.js(EditItem.webViewEdit, "anAlert", "Enter a name");
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
    }
}
