/*
 * Exercises the backup screen under Robolectric. One test saves an entry, backs it up, adds a
 * second entry, restores, and checks that only the backed-up entry remains and the main page
 * reloads. The other test answers the storage-permission request by hand: a denial must show a
 * Settings dialog and no toast, and a later grant must complete the backup.
 */
package com.calretix.FitnessDiaryV2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {

    @Test
    public void aRestoreBringsBackTheBackedUpDiary() {
        MainActivity main = App.start();
        // Granting storage up front lets the buttons act at once, where the second test must wait
        // on the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        App.save(App.addOn(main, 2020, 3, 15), "kept", "1", "Weight", "Kg", "70");
        App.menu(main, R.id.menu_settings_bak);
        Recovery recovery = App.open(Recovery.class, main);

        recovery.findViewById(R.id.buttonRestore).performClick();
        assertEquals("No backup found", ShadowToast.getTextOfLatestToast());
        recovery.findViewById(R.id.buttonBackup).performClick();
        assertEquals("Backup saved", ShadowToast.getTextOfLatestToast());

        // This entry comes after the backup, so the restore must drop it: the March 2020 list
        // below holds only the 15th's weight of 70.
        App.save(App.addOn(main, 2020, 3, 20), "lost", "1", "Weight", "Kg", "71");
        recovery.findViewById(R.id.buttonRestore).performClick();
        assertEquals("Diary restored", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/a.html", shadowOf(MainActivity.webView).getLastLoadedUrl());

        assertEquals(List.of("javascript:setDivMonth( '2020' , '3' ,  '15' , '70');"),
                App.answer(MainActivity.webView, "getFitnessDiaryMemoList", 2020, 3, "1"));
    }

    @Test
    public void theCopyWaitsForThePermissionAndARefusalShowsTheSettingsDialog() {
        MainActivity main = App.start();
        App.menu(main, R.id.menu_settings_bak);
        Recovery recovery = App.open(Recovery.class, main);

        recovery.findViewById(R.id.buttonBackup).performClick();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(recovery).getLastRequestedPermission().requestedPermissions);

        // Robolectric records the permission request but never answers it, so the result is handed
        // to the activity directly.
        recovery.onRequestPermissionsResult(CPermission.PERMISSION,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Backup and restore need access to storage.", shadowOf(dialog).getMessage());
        assertEquals("Settings", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // A refusal must not go on to a backup, so no toast has appeared yet.
        assertEquals(0, ShadowToast.shownToastCount());

        // A later grant still runs the waiting backup.
        recovery.onRequestPermissionsResult(CPermission.PERMISSION,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Backup saved", ShadowToast.getTextOfLatestToast());
    }
}
