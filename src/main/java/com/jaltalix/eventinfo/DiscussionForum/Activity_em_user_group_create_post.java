/*
 * Lets a user write a post for a group, with a required subject, an optional description and
 * either up to five compressed photos or one document, and sends it all as a single multipart
 * upload. onCreate wires the views, reads the group from the launching intent and asks for storage
 * permission. Picking starts in imageBrowse and returns through onActivityResult, which fills
 * list_files and sets fileType. Submitting calls uploadPost, which opens a progress dialog that
 * the upload's progress listener keeps updating. WebserviceResponse then closes that dialog and
 * passes the server reply to ProcessUpload. list_files and fileType are the state shared by the
 * preview strip, the progress text and the request body.
 */
package com.jaltalix.eventinfo.DiscussionForum;

import Model.DiscussionForum.Model_em_user_group;
import Model.DiscussionForum.Model_image_upload;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import customFilePicker.CustomeFilePicker;

import droidninja.filepicker.FilePickerBuilder;

import id.zelory.compressor.Compressor;

import interfaces.WebserviceCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CreateDir;
import utils.CustomeMessageDialog;
import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

public class Activity_em_user_group_create_post extends AppCompatActivity implements WebserviceCallback {
  TextInputEditText ed_title, ed_description;
  TextInputLayout     til_title, til_desc;
  Button   btn_submit;
  LinearLayout ll_add_images, ll_container_add_images, ll_remove_pdf;
  HorizontalScrollView hsv_add_images;
  Toolbar       toolbar;
  PrefManager   pref;
  TextView        tv_min_charCountDescription, tv_min_charCountSubject;
  /**
   * Holds "images" or "pdf". A new pick of the other kind clears the current selection, and the
   * value is sent as documenttype with the post.
   */
  String fileType = "images";
  /**Image Upload*/
  private final int requestCode_Upload = 1;
  WebserviseCall    webserviceCall     = new WebserviseCall();
  /**Storage Access*/
  public static final int MEDIA_TYPE_IMAGE = 1;
  Uri fileUri;
  /**
   * Paths of the files to send: the compressed photo copies in "images" mode, or the one picked
   * document in "pdf" mode. Its size is sent as filecount and drives the preview and the progress
   * text. Code that resets it assigns a new list instead of clearing the old one.
   */
  ArrayList<String> list_files = new ArrayList<>();
  /**
   * Request code for the read-storage permission. It is the only code that
   * onRequestPermissionsResult acts on.
   */
  private static final int    EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
  /**
   * Request code used when opening the app's system settings page. onActivityResult does nothing
   * with it.
   */
  private static final int    REQUEST_PERMISSION_SETTING           = 101;
  /**
   * Private preferences that record whether read-storage permission was requested before.
   * getPermissions uses this to tell a first request from a later one.
   */
  private SharedPreferences   permissionStatus;
  CreateDir           dr;
  String str_title = "", str_desc = "";
  /**
   * Static, so createDirectory and the static getOutputMediaFile share it. Compressed photos are
   * written here, so it must be set before a photo result arrives; the add-images click calls
   * createDirectory just before opening the picker.
   */
  static File          mediaStorageDir;
  private static final String IMAGE_DIRECTORY_NAME = "Jaltalix";
  /**
   * Set by getOutputMediaFile to the second-resolution stamp in the last file name it built.
   */
  static               String timeStamp            = null;
  /**
   * Set to true when the user is sent to the system settings page to grant storage, and checked in
   * onPostResume.
   */
  private   boolean    sentToSettings               = false;
  Model_em_user_group obj_group;
  /**
   * showdialogue creates a new dialog on each submit. It is null until the first submit.
   */
  private   ProgressDialog      progress;
  /**
   * 1-based index of the file being uploaded. showdialogue resets it to 1, and it goes up by one
   * each time a file reports 100, but never past the list size. With 3 files it runs 1, 2, 3 and
   * then stays at 3.
   */
  int imageUploadCount = 1;
  /**
   * Request code for the write-storage permission. It has the same value as requestCode_Upload,
   * but permission results and upload replies arrive through different callbacks.
   */
  private final int ACCESS_EXTERNAL_STORAGE_STATE = 1;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is applied before super.onCreate and setContentView, so the layout is inflated
    // with it.
    JaltaLixInfo.ThemeCheck(Activity_em_user_group_create_post.this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_em_user_group_create_post);
    // initialize must run first because every listener below uses views it looks up. getIntentData
    // then loads the group, and getPermissions may prompt for storage access.
    initialize();
    getIntentData();
    getPermissions();
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    // Drops the picked document by giving list_files a new, empty list. fileType stays "pdf", so a
    // submit after this sends filecount 0 with documenttype pdf.
    ll_remove_pdf.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        list_files = new ArrayList<>();
        ll_remove_pdf.setVisibility(View.GONE);
      }
    });
    ed_description.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The label updates only while the trimmed length is at most 1500. Past that it keeps its
        // last value; typing from 1500 to 1501 leaves "1500/1500" shown. Nothing here stops longer
        // text.
        if (ed_description.getText().toString().trim().length() <= 1500) {
          tv_min_charCountDescription.setText(ed_description.getText().toString().trim().length() + "/1500");
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
    ed_title.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Same counter rule for the subject with a limit of 200. A paste that jumps from 10 to 250
        // characters leaves "10/200" shown.
        if (ed_title.getText().toString().trim().length() <= 200) {
          tv_min_charCountSubject.setText(ed_title.getText().toString().trim().length() + "/200");
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
    // The update is posted with runOnUiThread so the dialog is changed only on the UI thread,
    // whichever thread reports progress. These messages replace the wording showdialogue set once
    // the first update arrives.
    webserviceCall.setOnProgressUpdateListener(new WebserviseCall.ProgressUpdateListener() {
      @Override
      public void onProgressUpdate(final int cnt) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // A value of 100 means the current file is done, so the file counter advances. The bar
            // is reset to 0 here, but the setProgress(cnt) below sets it back to 100, so it stays
            // full until the next file's first update.
            if (cnt == 100) {
              if (imageUploadCount < list_files.size()) {
                imageUploadCount = imageUploadCount + 1;
              }
              progress.setProgress(0);
            }
            if (list_files.size() > 0) {
              if (list_files.size() > 1) {
                progress.setMessage("Uploading post images");
              } else if (list_files.size() == 1) {
                progress.setMessage("Uploading post image");
              }
            } else {
              progress.setMessage("Uploading Post");
            }
            Global_variable.Printdata("Update...." + cnt);
            progress.setProgress(cnt);
          }
        });
      }
    });
    ll_add_images.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hideKeybord();
        // Picking needs read permission. Without it the tap only asks again, and the user has to
        // tap once more after granting.
        if (ActivityCompat.checkSelfPermission(Activity_em_user_group_create_post.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
          // Sets mediaStorageDir before the picker opens, because onActivityResult writes the
          // compressed copies there.
          createDirectory();
          imageBrowse();
        } else
          getPermissions();
      }
    });
    btn_submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Both fields are trimmed before checking, so a subject of only spaces counts as empty.
        // The description may be empty.
        str_title = ed_title.getText().toString().trim();
        str_desc = ed_description.getText().toString().trim();
        hideKeybord();
        til_desc.setError(null);
        til_title.setError(null);
        if (str_title.length() == 0) {
          til_title.setError("Post Subject should not be empty");
        } else {
          // The post is built only when the subject is non-empty. Otherwise only the field error
          // is shown.
          uploadPost();
        }
      }
    });
  }

  private void createDirectory() {
    // Uses the public Pictures/Jaltalix folder when external storage is mounted. Otherwise it
    // falls back to a folder with the same name in the app's internal storage.
    if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
      mediaStorageDir = new File(android.os.Environment.getExternalStoragePublicDirectory(
          Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
      // mkdirs is called only when the folder is missing, so an existing folder and its files are
      // kept.
      if (!mediaStorageDir.exists()) {
        mediaStorageDir.mkdirs();
      }
    } else {
      mediaStorageDir = new File(getFilesDir(), IMAGE_DIRECTORY_NAME);
      if (!mediaStorageDir.exists()) {
        mediaStorageDir.mkdirs();
      }
    }
  }

  private void getIntentData() {
    // Expects a Parcelable extra named "GroupObject" that is a Model_em_user_group. uploadPost
    // later sends its group id as groupidp.
    Bundle  extras  = getIntent().getExtras();
    Parcelable model = extras.getParcelable("GroupObject");
    obj_group = (Model_em_user_group) model;

  }

  private void imageBrowse() {
    // The two entries map to the switch below by position: index 0 is the photo picker and index 1
    // is the document picker.
    final CharSequence[] items = new CharSequence[2];
    items[0] = "Image";
    items[1] = "Document";
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Select From :- ");
    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
          case 0:
          {
            // Switching kinds throws away the current selection by hiding both previews and
            // emptying list_files. fileType itself changes only when a pick returns in
            // onActivityResult. If that pick is cancelled, the list stays empty while fileType
            // keeps the old kind.
            if (!fileType.equals("images")) {
              hsv_add_images.setVisibility(View.GONE);
              ll_remove_pdf.setVisibility(View.GONE);
              list_files = new ArrayList<>();

            }
            // At most 5 photos can be picked. The paths passed as already selected are the
            // compressed copies held in list_files. The result comes back to onActivityResult with
            // request code 233.
            FilePickerBuilder.getInstance().setMaxCount(5).setActivityTheme(R.style.FilePickerTheme).setSelectedFiles(list_files).pickPhoto(Activity_em_user_group_create_post.this);
          }
          break;
          case 1:
          {
            if (!fileType.equals("pdf")) {
              hsv_add_images.setVisibility(View.GONE);
              ll_remove_pdf.setVisibility(View.GONE);
              list_files = new ArrayList<>();
            }
            // Opens the document picker screen. Its result comes back with request code 143.
            Intent intent = new Intent(Activity_em_user_group_create_post.this, CustomeFilePicker.class);
            startActivityForResult(intent, 143);
          }
          break;
        }
      }
    });
    builder.show();
  }

  public Uri getOutputMediaFileUri(int type) {
    // Returns the path from getOutputMediaFile as a file: URI.
    return Uri.fromFile(getOutputMediaFile(type));
  }

  /**
   * Builds the path Pictures/Jaltalix/IMG_<yyyyMMdd_HHmmss>.jpg and creates the folder if needed.
   * It also overwrites the static mediaStorageDir and timeStamp. The stamp has one-second
   * resolution, so two calls within the same second return the same name.
   */
  private static File getOutputMediaFile(int type) {
    if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
      mediaStorageDir = new File(android.os.Environment.getExternalStoragePublicDirectory(
          Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
      if (!mediaStorageDir.exists()) {
        mediaStorageDir.mkdirs();
      }
    } else {
      mediaStorageDir = new File(Environment.DIRECTORY_PICTURES, IMAGE_DIRECTORY_NAME);
      if (!mediaStorageDir.exists()) {
        mediaStorageDir.mkdirs();
      }
    }
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
    sdf.setTimeZone(TimeZone.getTimeZone("India"));
    timeStamp = sdf.format(new Date());
    File mediaFile;
    if (type == MEDIA_TYPE_IMAGE) {
      mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    } else {
      return null;
    }
    return mediaFile;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 233 carries picked photos and 143 carries a picked document. Any other code,
    // such as 101 from the settings page, does nothing. An exception in either path is caught
    // below.
    try {
      if (requestCode == 233) {
        if (resultCode == Activity.RESULT_OK) {
          if (data != null) {
            // The photo picker returns its paths under "SELECTED_PHOTOS". list_files is then
            // replaced, so a new pick takes the place of the old selection instead of adding to
            // it.
            ArrayList<String> compress_imagelist = data.getStringArrayListExtra("SELECTED_PHOTOS");
            list_files = new ArrayList<>();
            fileType = "images";
            hsv_add_images.setVisibility(View.VISIBLE);
            ll_remove_pdf.setVisibility(View.GONE);
            for (int i = 0; i < compress_imagelist.size(); i++) {
              File       actualImage = new File(compress_imagelist.get(i));
              // Each photo is first reduced by Compressor at quality 50. The bitmap is then
              // encoded again as JPEG at quality 100 into memory and written to a new
              // IMG_<millis>.jpg in mediaStorageDir. The original file is left untouched.
              Compressor cmp         = new Compressor(this);
              cmp.setQuality(50);
              Bitmap              bt      = cmp.compressToBitmap(actualImage);
              ByteArrayOutputStream bos     = new ByteArrayOutputStream();
              bt.compress(Bitmap.CompressFormat.JPEG, 100, bos);
              File                  newFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
              try {
                newFile.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(newFile)) {
                  fos.write(bos.toByteArray());
                }
              } catch (IOException e) {
                e.printStackTrace();
                // If the write fails, the partial file is deleted and that photo is skipped. The
                // list then holds fewer entries than were picked.
                newFile.delete();
                continue;
              }
              // The path is added only when the file was written. The preview is rebuilt after
              // every photo, so it grows one card at a time.
              list_files.add(newFile.getPath());
              updateImageSelectionview();
            }
          }
        }
      } else {
        if (requestCode == 143) {
          if (resultCode == Activity.RESULT_OK) {
            Intent        intent        = data;
            // The document picker returns its paths in a list named "result" inside a bundle extra
            // named "BUNDLE". Only the first path is kept, so list_files holds exactly one entry,
            // the photo strip is hidden and the remove-document row is shown.
            Bundle        extras        = intent.getBundleExtra("BUNDLE");
            ArrayList<String> docPick   = extras.getStringArrayList("result");
            fileType = "pdf";
            hsv_add_images.setVisibility(View.GONE);
            ll_remove_pdf.setVisibility(View.VISIBLE);
            list_files = new ArrayList<>();
            list_files.add(docPick.get(0));
          }
        }
      }
    } catch (Exception e) {
      // On any failure, such as missing extras, the strip is rebuilt from whatever list_files
      // holds at that point, and a toast is shown.
      Global_variable.Printdata("Error..." + e.getMessage());
      updateImageSelectionview();
      Toast.makeText(this,
          "Unable to process the selected file", Toast.LENGTH_LONG).show();
    }
  }

  private void updateImageSelectionview() {
    // Rebuilds the whole strip from list_files each time it is called. Each card's click keeps the
    // index it had when built. That index stays correct because every removal rebuilds the strip.
    // An empty list hides the container.
    if (list_files.size() > 0) {
      ll_container_add_images.setVisibility(View.VISIBLE);
      ll_container_add_images.removeAllViews();
      for (int i = 0; i < list_files.size(); i++) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View           view     = inflater.inflate(
            R.layout.raw_em_select_post_image, null);
        ProgressBar pb_image   = (ProgressBar) view.findViewById(R.id.raw_em_select_post_image_pb);
        ImageView   iv_postimg = (ImageView) view.findViewById(R.id.raw_em_select_post_image_iv_post);
        // Each file is decoded at full size to show its thumbnail.
        iv_postimg.setImageBitmap(BitmapFactory.decodeFile(list_files.get(i)));
        pb_image.setVisibility(View.GONE);
        iv_postimg.setVisibility(View.VISIBLE);
        final String path = list_files.get(i);
        // These sizes, and the card's sizes below, are set in raw pixels, not dp.
        iv_postimg.getLayoutParams().height = 150;
        iv_postimg.getLayoutParams().width = 275;
        iv_postimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final int position = i;
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            removeImageFromList(path, position);
          }
        });
        CardView card = new CardView(JaltaLixInfo.mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 8);
        card.setLayoutParams(params);
        card.setRadius(5);
        card.getLayoutParams().height = 150;
        card.getLayoutParams().width = 125;
        card.setContentPadding(0, 0, 0, 0);
        card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
        card.setMaxCardElevation(15);
        card.setCardElevation(5);
        card.addView(view);
        ll_container_add_images.addView(card);
      }
    } else {
      ll_container_add_images.setVisibility(View.GONE);
    }
  }

  /**
   * Asks for confirmation, then removes the entry at pos and rebuilds the strip, which numbers the
   * cards again. With three entries, removing index 1 makes the old index 2 the new index 1. Only
   * the path leaves the list; the compressed file stays on disk.
   */
  private void removeImageFromList(String val, final int pos) {
    Global_variable.Printdata("click...." + pos);
    new AlertDialog.Builder(Activity_em_user_group_create_post.this)
        .setTitle("Delete image")
        .setMessage("Are you sure you want to delete this image?")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            list_files.remove(pos);
            updateImageSelectionview();
          }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
          }
        }).show();
  }

  private String getPath(Uri contentUri) {
    // Reads the file path that MediaStore keeps for a content URI from the first row of the query.
    // Calling loadInBackground directly runs the query on the calling thread.
    String[] proj   = {MediaStore.Images.Media.DATA};
    CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
    Cursor       cursor = loader.loadInBackground();
    int          column_index;
    column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    cursor.moveToFirst();
    String result = cursor.getString(column_index);
    cursor.close();
    return result;
  }

  private void initialize() {
    // Must run after setContentView, because every view below is looked up in that layout.
    permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
    pref = new PrefManager(getApplicationContext());
    til_title = (TextInputLayout) findViewById(R.id.em_user_group_create_post_in_title);
    til_desc = (TextInputLayout) findViewById(R.id.em_user_group_create_post_in_description);
    tv_min_charCountDescription = (TextView) findViewById(R.id.em_user_group_create_post_tv_charCountdesc);
    tv_min_charCountSubject = (TextView) findViewById(R.id.em_user_group_create_post_tv_charCountSubject);
    ed_title = (TextInputEditText) findViewById(R.id.em_user_group_create_post_ed_title);
    ed_description = (TextInputEditText) findViewById(R.id.em_user_group_create_post_ed_description);
    ll_add_images = (LinearLayout) findViewById(R.id.em_user_group_create_post_ll_add_images);
    ll_container_add_images = (LinearLayout) findViewById(R.id.container_add_contact);
    ll_remove_pdf = (LinearLayout) findViewById(R.id.em_user_group_create_post_ll_remove_pdf);
    hsv_add_images = (HorizontalScrollView) findViewById(R.id.em_user_group_create_post_hsv_add_images);
    btn_submit = (Button) findViewById(R.id.em_user_group_create_post_btn_submit_post);
    toolbar = (Toolbar) findViewById(R.id.em_user_group_create_post_toolbar);
    toolbar.setTitleTextColor(Color.WHITE);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    // Makes the toolbar background fully transparent while its title stays white.
    toolbar.getBackground().setAlpha(0);
    getSupportActionBar().setTitle("Create Post");
    // With write permission the shared folder is created right away. Without it, permission is
    // requested, and the folder is not created here even if it is granted later.
    if (ContextCompat.checkSelfPermission(Activity_em_user_group_create_post.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      dr = new CreateDir();
      dr.createdirectory();
    } else {
      getWritePermission();
    }
  }

  private void getWritePermission() {
    // When the system says an explanation should be shown, a dialog comes first and the request
    // runs only on Grant. Otherwise the request is made directly.
    if (ActivityCompat.shouldShowRequestPermissionRationale(Activity_em_user_group_create_post.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Need write permission");
      builder.setMessage("This app needs write permission.");
      builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
          ActivityCompat.requestPermissions(Activity_em_user_group_create_post.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
        }
      });
      builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
        }
      });
      builder.show();
    } else {
      ActivityCompat.requestPermissions(Activity_em_user_group_create_post.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
    }
  }

  private void uploadPost() {
    try {
      // Supplies the display name sent as username.
      HashMap<String, String> user_data = pref.getUserLoginData();
      Map                     params    = new HashMap();
      params.put("groupidp", obj_group.getGroup_id());
      // Subject and description are URL-encoded as UTF-8 before being sent, so the server receives
      // encoded text. For example, "a b" is sent as "a+b". UTF-8 is always supported, so the catch
      // below is not reached in practice.
      params.put("distopic", URLEncoder.encode(str_title, "utf-8"));
      params.put("disdesc", URLEncoder.encode(str_desc, "utf-8"));
      // Sent as "0" for a text-only post. Each entry in list_files is sent under the field name
      // "file".
      params.put("filecount", String.valueOf(list_files.size()));
      params.put("useridp", Global_variable.getIDP());
      params.put("username", user_data.get("Name"));
      // The stored login name, password, user id and user type go with every post.
      params.put("u", Global_variable.getUserName());
      params.put("p", Global_variable.getPassword());
      params.put("type", Global_variable.getUserType());
      params.put("documenttype", fileType);
      // The dialog is opened before the upload starts so the progress listener has a dialog to
      // update.
      showdialogue("Submitting post");
      Model_image_upload model_image_upload = new Model_image_upload(Global_variable.URL_user_create_post,
          "file",
          list_files,
          params,
          requestCode_Upload,
          Activity_em_user_group_create_post.this);
      // The result arrives later in WebserviceResponse with requestCode_Upload.
      webserviceCall.UploadFileswithBodyParameter(model_image_upload);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  public void hideKeybord() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
    // Uses the window's decor view token, so the keyboard closes whichever field has focus.
    imm.hideSoftInputFromWindow(
        getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  private void closeDialogue() {

    // Dismisses the dialog only if it is still on screen.
    if (progress.isShowing()) {
      progress.dismiss();
    }

  }

  private void showdialogue(final String title) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A new dialog is created for each submit, which replaces the reference left by an earlier
        // one.
        progress = new ProgressDialog(Activity_em_user_group_create_post.this);
        if (list_files.size() > 0) {
          // Uploads that include files get a horizontal bar starting at 0, and the file counter is
          // reset. Text-only posts get the default dialog style with no bar.
          imageUploadCount = 1;
          if (list_files.size() > 0) {
            if (list_files.size() > 1) {
              progress.setMessage("Uploading post Files");
            } else if (list_files.size() == 1) {
              progress.setMessage("Uploading post file");
            }
          } else {
            progress.setMessage("Uploading Post");
          }
          progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
          progress.setProgress(0);
        } else {
          progress.setMessage("Uploading Post");
        }
        // The dialog cannot be cancelled, so Back does not hide it while the upload runs.
        progress.setCancelable(false);
        progress.show();
      }
    });
  }


  @Override
  public void WebserviceResponse(final String Response, final Boolean status, final String ErrorMessage, final int RequestCode) {
    // The reply is handled on the UI thread, and the progress dialog is closed first whatever the
    // outcome.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        closeDialogue();
        // In this callback a true status is the path that processes the server reply. A false
        // one shows an error dialog.
        if (status) {
          if (RequestCode == requestCode_Upload) {
            ProcessUpload(Response);
          }
        } else {
          //Error in response
          if (ErrorMessage.equals("internet unavailable")) {
            showinternetUnavailableDialog();
          } else {
            showErrorDialog("The server is taking too long to respond OR something is wrong with your internet connection.\n Please try again later");
          }
        }

      }
    });
  }

  private void ProcessUpload(String Response) {
    try {
      // The reply must be a JSON object with a Status field. Only the exact, case-sensitive text
      // "OK" counts as success.
      JSONObject object = new JSONObject(String.valueOf(Response));
      String     Status = object.getString("Status");
      if (Status.equals("OK")) {
        // On success a static flag on the post-list screen is set to "true", and this screen
        // closes only after the user confirms the dialog, which cannot be cancelled.
        CustomeMessageDialog obj = new CustomeMessageDialog(Activity_em_user_group_create_post.this, new CustomeMessageDialog.DialgClickListener() {
          @Override
          public void onSucess() {
            Activity_em_user_group_post_list.POST_STATUS = "true";
            finish();
          }
        });
        obj.setDialogTye("Sucess");
        obj.setDialogMssage(object.getString("Message"));
        obj.setCancelable(false);
        obj.ShowDialog();
      } else {
        // Any other status shows the server's own message. A reply without Status or Message
        // shows a general error after the stack trace is printed.
        String message = object.getString("Message");
        showErrorDialog(message);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      showErrorDialog("Something went wrong. Please try again later");
    }
  }

  private void showErrorDialog(final String message) {
    // The dialog's listener does nothing, so after it closes the screen stays open with all input
    // kept and the user can submit again.
    CustomeMessageDialog obj = new CustomeMessageDialog(Activity_em_user_group_create_post.this, new CustomeMessageDialog.DialgClickListener() {
      @Override
      public void onSucess() {

      }
    });
    obj.setDialogTye("Error");
    obj.setDialogMssage(message);
    obj.setCancelable(false);
    obj.ShowDialog();
  }

  private void showinternetUnavailableDialog() {
    CustomeMessageDialog obj = new CustomeMessageDialog(Activity_em_user_group_create_post.this, new CustomeMessageDialog.DialgClickListener() {
      @Override
      public void onSucess() {

      }
    });
    // Only the dialog type is set. No message is passed for this case.
    obj.setDialogTye("internetUnavailable");
    obj.ShowDialog();
  }

  /**
   * Acts only while read permission is missing. If the system wants an explanation, a dialog
   * offers the request. If the preference shows an earlier request, the user is sent to the app's
   * settings page. Otherwise the permission is requested directly. For example, the first call
   * requests directly; after a denial with "don't ask again" the next call finds the flag set and
   * no explanation wanted, so it opens settings.
   */
  private void getPermissions() {
    if (ActivityCompat.checkSelfPermission(Activity_em_user_group_create_post.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(Activity_em_user_group_create_post.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("This app needs storage permission.");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            ActivityCompat.requestPermissions(Activity_em_user_group_create_post.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
          }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        });
        builder.show();
      } else if (permissionStatus.getBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, false)) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("This app needs storage permission.");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            sentToSettings = true;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri    uri    = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
            Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
          }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        });
        builder.show();
      } else {
        //just request the permission
        ActivityCompat.requestPermissions(Activity_em_user_group_create_post.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
      }
      // The flag is written after every path, including the first direct request. So the next call
      // without an explanation goes to the settings branch.
      SharedPreferences.Editor editor = permissionStatus.edit();
      editor.putBoolean(Manifest.permission.READ_EXTERNAL_STORAGE, true);
      editor.apply();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {

    super.onRequestPermissionsResult(requestCode, permission, grantResults);
    // Only the read-permission result is handled. A denial shows the explanation dialog again if
    // the system allows it, and a toast otherwise. A grant does nothing here, so the user taps add
    // again to pick.
    if (requestCode == EXTERNAL_STORAGE_PERMISSION_CONSTANT) {
      if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(Activity_em_user_group_create_post.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle("Need Storage Permission");
          builder.setMessage("This app needs storage permission.");
          builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
              ActivityCompat.requestPermissions(Activity_em_user_group_create_post.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
            }
          });
          builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
            }
          });
          builder.show();
        } else {
          Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
        }

      }
    }
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    // Checked on every resume after the user was sent to settings. The flag is not reset here, and
    // the granted branch does nothing.
    if (sentToSettings) {
      if (ActivityCompat.checkSelfPermission(Activity_em_user_group_create_post.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
        //Got Permission

      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops any pending upload when the screen is destroyed, and closes its progress dialog.
    webserviceCall.cancelRequest();
    // progress is still null when nothing was submitted, which is why it is checked first.
    if (progress != null && progress.isShowing()) {
      progress.dismiss();
    }
  }
}
