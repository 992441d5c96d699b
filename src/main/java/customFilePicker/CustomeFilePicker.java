/*
 * Starts one background scan in onCreate from the external storage root. The task walks folders
 * recursively, sorts the matches by name without regard to case, and passes them on the UI thread
 * to setFileList, which shows the plain names. list_files and the shown names share one order, so
 * a tapped position maps straight to its File. The toolbar's back arrow closes the screen without
 * setting a result.
 */
package customFilePicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the PDF documents on external storage (hidden folders skipped) and returns the chosen
 * one's path: RESULT_OK with a "BUNDLE" extra whose "result" string list holds the path.
 */
public class CustomeFilePicker extends AppCompatActivity {

    private ListView lv_files;
    private ProgressBar pb_loading;
    private TextView tv_empty;
    /**
     * Stays empty until the scan ends, which is also when the list gets an adapter, so taps come
     * only after it is filled.
     */
    private ArrayList<File> list_files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(CustomeFilePicker.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custome_file_picker);

        Toolbar toolbar = findViewById(R.id.custome_file_picker_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Select document");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_files = findViewById(R.id.custome_file_picker_lv);
        pb_loading = findViewById(R.id.custome_file_picker_pb);
        tv_empty = findViewById(R.id.custome_file_picker_tv_empty);

        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> result = new ArrayList<>();
                // The position indexes list_files, whose order matches the names built in
                // setFileList.
                result.add(list_files.get(position).getAbsolutePath());
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("result", result);
                Intent intent = new Intent();
                intent.putExtra("BUNDLE", bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // Runs off the main thread; the spinner shows until onPostExecute hands over the results.
        new SearchFilesAsync().execute(Environment.getExternalStorageDirectory());
    }

    private void setFileList(ArrayList<File> files) {
        list_files = files;
        pb_loading.setVisibility(View.GONE);
        // With no PDFs found, including an unreadable root, the empty text shows and no adapter is
        // set.
        if (files.isEmpty()) {
            tv_empty.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        lv_files.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private class SearchFilesAsync extends AsyncTask<File, Void, ArrayList<File>> {

        @Override
        protected ArrayList<File> doInBackground(File... roots) {
            ArrayList<File> found = new ArrayList<>();
            searchFiles(roots[0], found);
            // The sort is by name alone, so "A.pdf" comes before "b.pdf". Equal names from
            // different folders keep their scan order, because Collections.sort is stable.
            Collections.sort(found, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return f1.getName().compareToIgnoreCase(f2.getName());
                }
            });
            return found;
        }

        @Override
        protected void onPostExecute(ArrayList<File> files) {
            setFileList(files);
        }

        private void searchFiles(File dir, ArrayList<File> found) {
            File[] files = dir.listFiles();
            // listFiles gives null for an unreadable folder; that folder is skipped silently.
            if (files == null) {
                return;
            }
            for (File file : files) {
                // Names starting with a dot are skipped, so hidden folders are never entered and
                // hidden PDFs never listed.
                if (file.getName().startsWith(".")) {
                    continue;
                }
                if (file.isDirectory()) {
                    searchFiles(file, found);
                } else if (file.getName().toLowerCase().endsWith(".pdf")) {
                    found.add(file);
                }
            }
        }
    }
}
