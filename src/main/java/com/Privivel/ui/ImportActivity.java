/*
 * Offers an import choice and returns it to the caller. The new-messages button is enabled only
 * when MessageSyncManager permits file transfer; pressing it writes type 0 into the launching
 * intent and finishes with RESULT_OK. When transfer is not permitted, the import layout is hidden
 * and a notice is shown instead.
 */
package com.Privivel.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Privivel.R;

import unnamed.BaseCallActivity;
import unnamed.MessageSyncManager;

public class ImportActivity extends BaseCallActivity {

    /**
     * The launching intent, reused as the result intent, so the caller gets back its own extras
     * plus the import type.
     */
    public Intent intent;

    @Override
    public int getLayoutResId() {
        return R.layout.import_activity;
    }


    @Override
    public void startService() {

    }

    @Override
    public void initViews() {

        intent = getIntent();

        Button btnNewMessages = (Button) findViewById(R.id.btnImportNewMsg);
        btnNewMessages.setEnabled(MessageSyncManager.getInstance().isFileTransferPermitted());
        btnNewMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.putExtra("IMPORT_DATA_TYPE_KEY", 0);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        if (!MessageSyncManager.getInstance().isFileTransferPermitted()) {
            TextView textTokenNotExist = (TextView) findViewById(R.id.txtTokenNotExist);
            textTokenNotExist.setVisibility(View.VISIBLE);
            LinearLayout layoutImport = (LinearLayout) findViewById(R.id.layoutImport);
            layoutImport.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        // Removes the "importsecuresafe" extra from the kept intent before finishing.
        intent.removeExtra("importsecuresafe");
        finish();
    }
}
