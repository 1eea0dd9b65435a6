package com.pelsavo.novel.ui.importbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fm.kanya.dialog.LoadingDialog;
import com.pelsavo.novel.pagereader.utils.TxtBookUtils;

import java.util.ArrayList;

/**
 * The import screen for local .txt books, opened from the shelf's "导入". Its scan and folder pages
 * (IntelligenceFragment, LocalFragment) call back here to show progress and import the chosen files.
 */
public class ScanBookActivity extends AppCompatActivity {
    public LoadingDialog loadDialog;

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, ScanBookActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** The scan page has listed the device's .txt files. */
    public void onScanFinished() {
        hideLoadDialog();
    }

    public void showLoadDialog(String text) {
        if (loadDialog == null) {
            loadDialog = new LoadingDialog(this, text);
        }
        loadDialog.textView.setText(text);
        loadDialog.show();
    }

    public void hideLoadDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    /** Imports the files at paths onto the shelf; source 2 is the scan page, 3 the folder page. */
    public void importBooks(int source, ArrayList<String> paths) {
        for (String path : paths) {
            TxtBookUtils.getInstance().importBook(this, path);
        }
    }

    public void showImportTip() {
    }
}
