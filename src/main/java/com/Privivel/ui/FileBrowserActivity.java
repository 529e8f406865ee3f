/*
 * Lists the files in the app's attachments directory, then the files in a private folder for
 * decrypted original images, with each row showing a name and a readable size. onCreate builds a
 * vertical LinearLayout holding one ListView and hands it to FileListAdapter. The adapter's
 * constructor reads both directories once and attaches itself to that list. Tapping a row passes
 * the file name to FileUtils.openAttachment, which allows sharing only when the NotShareOffMsg
 * control is not enabled.
 */
package com.Privivel.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Privivel.R;
import com.Privivel.services.jobservices.LockScreenJobService;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppContextHolder;
import unnamed.BaseActivity;
import unnamed.ControlType;
import unnamed.FeatureManager;
import unnamed.FileUtils;

public class FileBrowserActivity extends BaseActivity {

    /**
     * Holds a snapshot of the files taken once in the constructor, so later changes on disk only
     * appear when a new adapter is built.
     */
    public class FileListAdapter extends BaseAdapter {

        public ListView listView = null;
        public LayoutInflater inflater = null;
        public ArrayList<File> files = null;

        public FileListAdapter(ListView listView) {
            this.listView = listView;

            files = new ArrayList<>();
            // Attachment entries come first, in whatever order listFiles returns them.
            File dirs[] = FileUtils.getAttachmentsDir(AppContextHolder.getInstance().context).listFiles();
            for (File file : dirs)
                files.add(file);
            // Separator entry between the two directory listings
            File f = new File("", "oddelovac");
            // This placeholder row shows its name and, when no file exists at that path, "0 B",
            // because File.length returns 0 for a missing file.
            files.add(f);

            Context ctx = AppContextHolder.getInstance().context;
            File fileForDecryptedImages = new File(ctx.getFilesDir(), "PrivivelFilesOrigImages");
            // Creates the decrypted-images folder on first use so that listFiles below has a
            // directory to read.
            if (!fileForDecryptedImages.exists())
                fileForDecryptedImages.mkdir();
            File[] dir2 = fileForDecryptedImages.listFiles();
            for (File file : dir2)
                files.add(file);
            // The inflater is set before setAdapter so that getView can use it as soon as the list
            // asks for rows.
            this.inflater = LayoutInflater.from(FileBrowserActivity.this);
            this.listView.setAdapter(this);
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the name rather than the File, and getItemId gives 0 for every row, so ids
            // cannot tell rows apart.
            return files.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Recycled rows keep their inflated layout; the text, size, padding and click
                // listener are all set again below.
                convertView = inflater.inflate(R.layout.messageboxitem_info, null);
            }

            TextView tv = (TextView) convertView.findViewById(R.id.messagebox_info);

            tv.setTextSize(16);
            tv.setPadding(0, 20, 0, 20);

            String text;
            long length = files.get(position).length();
            if (length < 1024) {
                text = length + " B";
            } else {
                // exp is the largest power of 1024 not above length: for 1536 bytes exp is 1, so
                // the prefix is K and the text reads "1.5 KB".
                int exp = (int) (Math.log(length) / Math.log(1024));
                String pre = Character.toString("KMGTPE".charAt(exp - 1));
                text = String.format(Locale.getDefault(), "%.1f %sB", length / Math.pow(1024, exp), pre);
            }

            tv.setText(files.get(position).getName() + " " + text);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileUtils.openAttachment(FileBrowserActivity.this, getSupportFragmentManager(),
                            files.get(position).getName(), !FeatureManager.getInstance().isEnabled(ControlType.NotShareOffMsg));
                }
            });

            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cancels the LockScreenJobService job each time this screen comes to the front.
        LockScreenJobService.cancelJob(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        setContentView(l, lp);

        ListView listView = new ListView(this);
        l.addView(listView, lp);

        new FileListAdapter(listView);
    }

}
