/*
 * Checks the consent gate. MainActivity finishes at once and starts Alert0 unless the key
 * agreePermissions holds "Y". OK stores that value and opens the calendar, while Reject only
 * finishes. The About menu entry reuses Alert0 with the ParamID "C" and shows only its OK button.
 */
package com.calretix.FitnessDiaryV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void firstStartAsksForConsentAndOkOpensTheCalendar() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without stored consent, the first MainActivity finishes straight away and asks for
        // Alert0.
        assertTrue(first.isFinishing());
        Alert0 alert = App.open(Alert0.class, first);
        assertEquals(View.VISIBLE, alert.findViewById(R.id.alertText).getVisibility());

        alert.findViewById(R.id.ButtonOK).performClick();

        assertTrue(alert.isFinishing());
        MainActivity main = App.open(MainActivity.class, alert);
        assertTrue(!main.isFinishing());
        // OK is what stored the "Y" that the calendar now reads back.
        assertEquals("Y", App.js(MainActivity.webView, "getValue", "agreePermissions"));
    }

    @Test
    public void rejectClosesAndTheNextStartAsksAgain() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Alert0 alert = App.open(Alert0.class, first);

        alert.findViewById(R.id.ButtonReject).performClick();

        assertTrue(alert.isFinishing());
        assertNull(shadowOf(alert).getNextStartedActivity());
        // Reject stored nothing that counts as consent, so a new start meets the gate again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.isFinishing());
        App.open(Alert0.class, again);
    }

    @Test
    public void onlyAStoredYCountsAsConsent() {
        MainActivity main = App.start();
        // Any value other than "Y", here "N", counts as no consent on the next start.
        App.js(MainActivity.webView, "setValue", "agreePermissions", "N");

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(next.isFinishing());
        App.open(Alert0.class, next);

        // CPermission.checkAgree applies the same rule
        CPermission.checkAgree(main, MainActivity.mDBHelper);
        assertTrue(main.isFinishing());
        App.open(Alert0.class, main);
    }

    @Test
    public void aboutShowsOnlyOkAndClosesWithoutReopeningTheCalendar() {
        MainActivity main = App.start();
        App.menu(main, R.id.menu_settings_about);
        Alert0 about = App.open(Alert0.class, main);

        // ParamID "C" selects the About form: the reject button and the consent text are hidden,
        // and OK carries the alert009 label.
        assertEquals("C", about.getIntent().getStringExtra("ParamID"));
        assertEquals(View.GONE, about.findViewById(R.id.ButtonReject).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.alertText).getVisibility());
        Button ok = about.findViewById(R.id.ButtonOK);
        assertEquals(main.getString(R.string.alert009), ok.getText().toString());

        ok.performClick();
        assertTrue(about.isFinishing());
        // Closing About starts no MainActivity, so the calendar beneath it stays as it was.
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
