/*
 * Each button click records its id in actId, then copy runs at once if storage write permission is
 * held, or later from onRequestPermissionsResult once the request is granted; a refusal shows
 * CPermission's dialog instead. copy reads actId to pick the direction. Backup creates the folder
 * first. Restore first checks that a backup file exists, and after copying it asks MainActivity to
 * reload. Each outcome, an IOException included, ends in a short toast.
 */
package com.calretix.FitnessDiaryV2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Backup and restore: copies the database file into the folder MyDBHelper.PageNm on external
 * storage, and back.
 */
public class Recovery extends Activity implements View.OnClickListener {
    /** The button whose copy runs, kept while the storage permission is asked for. */
    int actId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery);
        findViewById(R.id.buttonBackup).setOnClickListener(this);
        findViewById(R.id.buttonRestore).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Kept before the permission check, because when permission is missing copy runs later
        // from onRequestPermissionsResult and reads actId only then.
        actId = v.getId();
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            copy();
        } else {
            CPermission.checkMPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored, and an empty grantResults counts as
        // refused.
        if (requestCode != CPermission.PERMISSION) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            copy();
        } else {
            CPermission.createDialog(CPermission.PERMISSION, this).show();
        }
    }

    void copy() {
        File db = getDatabasePath(MyDBHelper.dbNm);
        File bak = new File(new File(Environment.getExternalStorageDirectory(), MyDBHelper.PageNm), MyDBHelper.dbNm);
        try {
            if (actId == R.id.buttonBackup) {
                // A folder that cannot be created surfaces as the IOException from opening the
                // output stream inside copyFile.
                bak.getParentFile().mkdirs();
                copyFile(db, bak);
                Toast.makeText(this, R.string.sBackupDone, Toast.LENGTH_SHORT).show();
            } else if (!bak.exists()) {
                Toast.makeText(this, R.string.sNoBackup, Toast.LENGTH_SHORT).show();
            } else {
                copyFile(bak, db);
                // The calendar is loaded again, so it shows the restored data.
                MainActivity.goUrl();
                Toast.makeText(this, R.string.sRestoreDone, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The input is opened before the output, and opening the output creates or truncates the
     * target. transferTo is asked for every byte from position 0 to the source's size, and
     * try-with-resources closes both channels even when the transfer throws.
     */
    static void copyFile(File from, File to) throws IOException {
        try (FileChannel in = new FileInputStream(from).getChannel();
             FileChannel out = new FileOutputStream(to).getChannel()) {
            in.transferTo(0, in.size(), out);
        }
    }
}
