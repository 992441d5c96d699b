/*
 * Shows a password-protected PDF from local storage in a scrollable viewer. onCreate reads the
 * three extras, then binds the views and sets the title, then loads the file. That order matters,
 * because init needs str_title and openPDF needs str_fileName and str_password. The toolbar's back
 * arrow closes the screen.
 */
package com.jaltalix.eventinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;

import utils.CreateDir;

/**
 * Shows a downloaded e-book. "FileName" names the file in the CreateDir folder (where the e-book
 * list downloads it), "Password" unlocks it and "Title" is shown in the toolbar.
 */
public class Activity_em_PDFViewer extends AppCompatActivity {
    Toolbar toolbar;
    PDFView pdfView;
    String str_fileName, str_password, str_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so it acts before this screen's layout is
        // inflated.
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_pdfviewer);

        // The extras must be read first, because init sets the title from str_title and openPDF
        // builds the path and password from the other two fields.
        getIntentData();
        init();
        openPDF();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        str_fileName = intent.getStringExtra("FileName");
        str_password = intent.getStringExtra("Password");
        str_title = intent.getStringExtra("Title");
    }

    private void init() {
        pdfView = findViewById(R.id.em_pdfviewer_pdfView);
        toolbar = findViewById(R.id.em_pdfviewer_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle(str_title);
    }

    /**
     * Same path the e-book list checks and downloads to: CreateDir folder + "/" + FileName.
     */
    private void openPDF() {
        CreateDir createDir = new CreateDir();
        File file = new File(createDir.getDirectory() + "/" + str_fileName);
        // The builder passes the password to the PDF library, opens at page index 0, adds a
        // draggable scroll handle and puts 10 units of spacing between pages; load() starts
        // rendering.
        pdfView.fromFile(file)
                .password(str_password)
                .defaultPage(0)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .load();
    }
}
