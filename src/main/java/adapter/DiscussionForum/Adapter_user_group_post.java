/*
 * Binds discussion-forum group posts to RecyclerView cards: author, timestamp, topic, description,
 * like/comment/save counters, a tinted latest-comment line, and attachments read from each post's
 * JSON media string. onBindViewHolder fills a card from postList and then routes each attachment:
 * several images go into a horizontal strip of small cards, a lone image fills the file area, and
 * a PDF shows a preview image with either a tap-to-open control (file already on disk) or a
 * download button driven by PRDownloader. Every tappable control except the card itself and the
 * file area reports to one ClickListener with the bound position and the tapped view, so the host
 * tells actions apart by view. changeLikeStatus and changeSaveStatus mutate the matching post in
 * place and redraw the whole list. The constructor checks write-storage permission because
 * downloaded PDFs are saved in the CreateDir directory and looked up there on every bind.
 */
package adapter.DiscussionForum;

import Model.DiscussionForum.Model_em_user_group;
import Model.DiscussionForum.Model_em_user_group_post;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.jaltalix.eventinfo.DiscussionForum.Activity_em_user_view_post_images;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CreateDir;
import utils.Global_variable;
import utils.PrefManager;

/**
 * Holds the posts, the host Activity (used for dialogs, inflation, window metrics and toasts) and
 * per-adapter download state shared by all bound cards.
 */
public class Adapter_user_group_post extends RecyclerView.Adapter<Adapter_user_group_post.MyViewHolder> {
    /**
     * Request code handed to requestPermissions; the result is delivered to mActivity's permission
     * callback, not to this adapter.
     */
    private final int ACCESS_EXTERNAL_STORAGE_STATE = 1;
    /**
     * Each adapter instance keeps its own list. The constructor and each setter swap it for this
     * instance.
     */
    private List<Model_em_user_group_post> postList=new ArrayList<>();
    private Activity mActivity;
    /**
     * Derived once in the constructor from the display: cellHeight is the full screen height and
     * cellWidth is the width minus 12 percent.
     */
    private int cellWidth,cellHeight;
    private PrefManager pref;
    /**
     * Must be set through setOnItemClickListener before the user taps, because the click handlers
     * call it without a null check.
     */
    public ClickListener clickListener;
    private CreateDir dr;
    /**
     * Overwritten on every PDF attachment bound, so it only ever holds the path of the most
     * recently bound PDF.
     */
    private String filePathLocalPDFImage;
    private Model_em_user_group obj_group;
    /**
     * Id returned by the latest PRDownloader.download call; it is copied onto the post model so
     * later binds can ask PRDownloader for that post's status.
     */
    private  int downloadID;
    /**
     * Latest download percentage; a single field shared by every download started from this
     * adapter.
     */
    private float percentagePDFServer;

    /**
     * The list reference is stored as given, not copied, so later changes the caller makes to it
     * show up after the next notify call.
     */
    public Adapter_user_group_post(List<Model_em_user_group_post> postList, Activity mActivity,Model_em_user_group obj_group) {
        this.mActivity = mActivity;
        this.postList = postList;
        // Built from the application context so it does not depend on the Activity staying alive.
        pref = new PrefManager(this.mActivity.getApplicationContext());
        this.obj_group=obj_group;
        // dr is always assigned, because the PDF branches of onBindViewHolder call it; the folder
        // is created only when the permission is already held at construction time.
        dr = new CreateDir();
        if (ContextCompat.checkSelfPermission(JaltaLixInfo.mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            dr.createdirectory();
        } else {
            // The request is asynchronous; its answer goes to mActivity, so the directory is not
            // created here when the user grants it later.
            getWritePermission();
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        cellHeight = displayMetrics.heightPixels;
        // Integer arithmetic, for example a 1080 px wide screen gives 1080*12/100 = 129, so
        // cellWidth is 951.
        int remWid = (displayMetrics.widthPixels * 12) / 100;
        cellWidth = displayMetrics.widthPixels - remWid;
        Global_variable.Printdata("Width......" + cellWidth + "_" + remWid);
        notifyDataSetChanged();
    }

    /**
     * Linear search by discussionForumIDP that toggles only the first match; a MyLike value other
     * than "true" counts as not liked. Example: MyLike "false" with TotalLikes "4" becomes "true"
     * and "5". TotalLikes must parse as an int, and each scanned post needs a non-null id.
     */
    public void changeLikeStatus(String discussionForumIDP) {
        Model_em_user_group_post obj;
        int pos = 0;
        for (int i = 0; i < postList.size(); i++) {
            obj = postList.get(i);
            if (obj.getDiscussionForumIDP().equals(discussionForumIDP)) {
                pos=i;
                if (obj.getMyLike().equals("true")) {
                    obj.setMyLike("false");
                    obj.setTotalLikes(String.valueOf(Integer.parseInt(obj.getTotalLikes()) - 1));
                    // Writes back the same object that was just mutated, so the list holds the
                    // same instance as before.
                    postList.set(pos,obj);
                } else {
                    obj.setMyLike("true");
                    obj.setTotalLikes(String.valueOf(Integer.parseInt(obj.getTotalLikes()) + 1));
                    postList.set(pos,obj);
                }
                break;
            }
        }
        // Runs even when no id matched, redrawing every visible card rather than just the changed
        // one.
        notifyDataSetChanged();
    }

    /**
     * Same search as changeLikeStatus but flips only MySave; there is no save counter to adjust.
     */
    public void changeSaveStatus(String discussionForumIDP) {
        Model_em_user_group_post obj;
        int pos=0;
        for (int i = 0; i < postList.size(); i++) {
            obj = postList.get(i);
            if (obj.getDiscussionForumIDP().equals(discussionForumIDP)) {
                pos=i;
                if (obj.getMySave().equals("true")) {
                    obj.setMySave("false");
                    postList.set(pos,obj);
                } else {
                    obj.setMySave("true");
                    postList.set(pos,obj);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference with the caller's list and redraws every row.
     */
    public void setNewData(ArrayList<Model_em_user_group_post> postList) {
        this.postList = postList;
        notifyDataSetChanged();
    }

    public void UpdateList(List<Model_em_user_group_post> postList) {
        // The new ArrayList is replaced on the next line, so the adapter ends up holding the
        // caller's list itself, exactly as setNewData does.
        this.postList = new ArrayList<Model_em_user_group_post>();
        this.postList = postList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(Adapter_user_group_post.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns the live list; changes made through it are not seen by the RecyclerView until a
     * notify call.
     */
    public List<Model_em_user_group_post> getpostList() {
        return postList;
    }

    @Override
    public Adapter_user_group_post.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent with attachToRoot false so the RecyclerView adds the row
        // itself while the parent's layout params still apply.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.raw_em_user_group_post, viewGroup, false);
        return new Adapter_user_group_post.MyViewHolder(itemView);
    }

    /**
     * Requesting permission for WRITE_EXTERNAL_STORAGE
     */
    private void getWritePermission() {
        // True only after the user has denied the permission once without choosing not to be asked
        // again, so the explanation dialog appears just in that case.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
            alertDialog.setTitle("Need write permission");
            alertDialog.setMessage("This app needs write permission.");
            alertDialog.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closes the explanation first, then shows the system prompt with the same
                    // request code used in the direct path.
                    dialog.cancel();
                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog.show();
        } else {
            // First request, or the user chose not to be asked again; in the latter case Android
            // returns a denial without showing a prompt.
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, ACCESS_EXTERNAL_STORAGE_STATE);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int positionGlobal) {
        final Model_em_user_group_post obj_post = postList.get(positionGlobal);
        // Holders are recycled, so the file area is hidden first and only the media branches below
        // turn it back on.
        holder.ll_main_file.setVisibility(View.GONE);
        holder.tv_user_name.setText(obj_post.getUserName());
        holder.tv_createdDate.setText(obj_post.getTimeStamp());
        holder.tv_title.setText(obj_post.getTopic());

        Global_variable.Printdata("newdata...." + obj_post.getPdfDownloadID());

        // TotalComments must parse as an int; the latest-comment row is shown only when there is
        // at least one comment.
        if(Integer.parseInt(obj_post.getTotalComments())>0)
        {
            String tempCommentContent=Global_variable.getLocalizeConvertValue(obj_post.getReplyContent());

            // Builds "First Last - reply"; the name and separator part is what gets coloured
            // below.
            String textInfo = obj_post.getCommentUserFirstName()+" "+obj_post.getCommentUserLastName()+" - "+tempCommentContent;
            Spannable spannable = new SpannableString(textInfo);
            // A single empty state set matches every view state, so the span colour stays green
            // whether the text is pressed, focused or idle.
            ColorStateList csl = new ColorStateList(new int[][]
                    {new int[]{}}, new int[]{Color.parseColor("#4CAF50")});
            // A null family and a size of -1 keep the TextView's own font and size, so only style
            // and colour change.
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null,
                    Typeface.NORMAL, -1, csl, null);

            // The span end is the full length minus the reply length. Example: "Ann Lee - Hi" is
            // 12 characters and "Hi" is 2, so characters 0 to 10, "Ann Lee - ", turn green.
            spannable.setSpan(textAppearanceSpan, 0, textInfo.length()-tempCommentContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_lattest_comments.setText(spannable);

            holder.ll_lattest_comments.setVisibility(View.VISIBLE);

        }
        else
        {
            holder.ll_lattest_comments.setVisibility(View.GONE);
        }
        // An empty description hides the view; a null description would throw here instead.
        if (obj_post.getDescription().equals("")) {
            holder.tv_description.setVisibility(View.GONE);
        } else {
            holder.tv_description.setVisibility(View.VISIBLE);
            holder.tv_description.setText(obj_post.getDescription());
        }
        holder.tv_likes.setText(obj_post.getTotalLikes());
        holder.tv_comments.setText(obj_post.getTotalComments());
        int totalLike = Integer.parseInt(obj_post.getTotalLikes());
        int totalComments = Integer.parseInt(obj_post.getTotalComments());

        // Zero and one both take the singular: "0 like", "1 like", "2 likes"; comments follow the
        // same rule below.
        if (totalLike <= 1) {
            holder.tv_likes.setText(totalLike + " like");
        } else {
            holder.tv_likes.setText(totalLike + " likes");
        }

        if (totalComments <= 1) {
            holder.tv_comments.setText(totalComments + " Comment");
        } else {
            holder.tv_comments.setText(totalComments + " Comments");
        }

        // The comment icon is always grey, while the like and save icons below turn green when the
        // current user's flag is "true".
        holder.tv_comments.setTextColor(Color.parseColor("#95959E"));
        holder.iv_comment.setImageDrawable(Global_variable.changeDrawableColor(mActivity.getApplicationContext(), R.mipmap.ic_comment, Color.parseColor("#95959E")));

        if (obj_post.getMyLike().equals("true")) {
            holder.tv_likes.setTextColor(Color.parseColor("#21b11e"));
            holder.iv_like.setImageDrawable(Global_variable.changeDrawableColor(mActivity.getApplicationContext(), R.mipmap.ic_like, Color.parseColor("#21b11e")));
        } else {
            holder.tv_likes.setTextColor(Color.parseColor("#95959E"));
            holder.iv_like.setImageDrawable(Global_variable.changeDrawableColor(mActivity.getApplicationContext(), R.mipmap.ic_like, Color.parseColor("#95959E")));
        }
        if (obj_post.getMySave().equals("true")) {
            // A saved post shows "Saved" in green; otherwise "Save" in grey, re-set on every bind
            // because holders are recycled.
            holder.tv_save.setText("Saved");
            holder.tv_save.setTextColor(Color.parseColor("#21b11e"));
            holder.iv_save.setImageDrawable(Global_variable.changeDrawableColor(mActivity.getApplicationContext(), R.mipmap.ic_save, Color.parseColor("#21b11e")));
        } else {
            holder.tv_save.setText("Save");
            holder.tv_save.setTextColor(Color.parseColor("#95959E"));
            holder.iv_save.setImageDrawable(Global_variable.changeDrawableColor(mActivity.getApplicationContext(), R.mipmap.ic_save, Color.parseColor("#95959E")));
        }
        String img_url;
        // An empty image name falls back to a fixed placeholder picture under the venue image
        // path.
        if (!obj_post.getUserImage().equals("")) {
            img_url = Global_variable.IMAGE_BASEPATH + obj_post.getUserImage();
        } else {
            img_url = Global_variable.EVENT_VENUE_IMAGE + "novenue.jpg";
        }

        // White backing shows while Glide cross-fades the avatar in.
        holder.iv_userIcon.setBackgroundColor(Color.WHITE);
        Glide.with(JaltaLixInfo.mContext)
                .load(img_url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(holder.iv_userIcon);



        JSONArray json;
        try {
            // Media is a JSON array string; a parse failure skips all media handling below, while
            // the click wiring after the catch still runs.
            json = new JSONArray(obj_post.getMedia());

            Global_variable.Printdata("call ::: if 1::: " + json.length());
            Global_variable.Printdata("call ::: if 2::: " + json);
            Global_variable.Printdata("call ::: if 2::: " + obj_post.getDescription());

            if (json.length() > 0) {
                holder.hslv.setVisibility(View.VISIBLE);
                // Clears thumbnails left from the post this recycled holder showed before, so the
                // strip does not accumulate images.
                holder.ll_contatiner.removeAllViews();
                holder.ll_contatiner.setVisibility(View.VISIBLE);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject object = json.getJSONObject(i);
                    // Only "images" and "pdf" file types are handled; any other type adds nothing
                    // for that entry.
                    if (object.get("FileType").equals("images")) {

                        // The single-image layout is used only when the whole array has exactly
                        // one entry; one image alongside a PDF still goes to the strip.
                        if (json.length() == 1) {
                            addImageToview_Single(holder, positionGlobal, object);
                        }
                        else {
                            addImageToview(holder, positionGlobal, object);
                        }
                    } else if (object.get("FileType").equals("pdf")) {
                        // Local copy path is the download directory plus the last path segment of
                        // FileName, the same name the downloader saves under.
                        filePathLocalPDFImage = dr.getDirectory() + "/" + localFileName(object);
                        String fileURLSingleImage = Global_variable.POST_IMAGES+object.getString("FileName");

                        holder.ll_pdf_size_view.setVisibility(View.VISIBLE);

                        // The preview image URL swaps ".pdf" for ".jpg", for example
                        // ".../report.pdf" becomes ".../report.jpg"; String.replace changes every
                        // occurrence.
                        String finalFileURLSingleImage=fileURLSingleImage.replace(".pdf",".jpg");
                        Global_variable.Printdata("FilePath...." + finalFileURLSingleImage);




                        Glide.with(JaltaLixInfo.mContext)
                                .load(finalFileURLSingleImage)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                                .into(holder.iv_post_file);

                        // Whether the file is already on disk picks the branch; both branches hide
                        // the image strip and show the file area instead.
                        if (dr.isExist(filePathLocalPDFImage)) {
                            addPDFviewFromLocal(holder, positionGlobal, object);
                        } else {
                            addPDFviewFromServer(holder, positionGlobal, object);
                        }
                    }
                }
            } else {
                holder.hslv.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



        holder.ll_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host receives the tapped view, so it can tell comments, like, save, avatar,
                // name and menu taps apart by the view's id.
                clickListener.onItemClick(positionGlobal, v);

            }
        });

        holder.ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(positionGlobal, v);

            }
        });

        holder.ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(positionGlobal, v);

            }
        });

        holder.iv_userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(positionGlobal, v);

            }
        });

        holder.tv_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(positionGlobal, v);

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card body only logs; actions come from the dedicated controls.
                Global_variable.Printdata("onItemViewClick");
            }
        });

        // CompleteStatus "1" greys the card background; any other value leaves it white.
        if (obj_post.getCompleteStatus().equals("1")) {
            holder.ll_main.setBackgroundColor(Color.parseColor("#d9d9de"));
        } else {
            holder.ll_main.setBackgroundColor(Color.WHITE);
        }

        // The option menu is offered only on the current user's own posts; INVISIBLE keeps its
        // space so the header layout does not shift.
        if (Global_variable.getIDP().equals(obj_post.getUserID())) {
          holder.tv_option_menu.setVisibility(View.VISIBLE);
        } else {
            holder.tv_option_menu.setVisibility(View.INVISIBLE);
        }

        holder.tv_option_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(positionGlobal, v);
            }
        });

    }

    /**
     * Sets up the download-needed state of a PDF attachment: size and page count from the JSON, a
     * spinner or download button based on the post's stored download id, and a tap handler that
     * starts the download.
     */
    private void addPDFviewFromServer(MyViewHolder holderPDFServer, int i, JSONObject objectPDFServer) throws JSONException {
        Model_em_user_group_post obj_postPDFServer = postList.get(i);
        String fileURLPDFServer = Global_variable.POST_IMAGES+objectPDFServer.getString("FileName");

        // FileSizeBytes must be a numeric string, since Long.parseLong throws
        // NumberFormatException otherwise.
        long fileSize = Long.parseLong(objectPDFServer.getString("FileSizeBytes"));
        holderPDFServer.tv_size_file.setText(Global_variable.humanReadableByteCount(fileSize, true) + " PDF");
        holderPDFServer.tv_file_page.setText(objectPDFServer.getString("FilePages")+ " Pages");

        holderPDFServer.hslv.setVisibility(View.GONE);
        holderPDFServer.ll_main_file.setVisibility(View.VISIBLE);
        // RUNNING shows the spinner and UNKNOWN shows the download button; any other status leaves
        // both views as the recycled holder had them.
        if (Status.RUNNING == PRDownloader.getStatus(obj_postPDFServer.getPdfDownloadID())) {
            holderPDFServer.pb_download_file.setVisibility(View.VISIBLE);
            holderPDFServer.iv_download_file.setVisibility(View.INVISIBLE);
        } else if (Status.UNKNOWN == PRDownloader.getStatus(obj_postPDFServer.getPdfDownloadID())) {
            holderPDFServer.pb_download_file.setVisibility(View.GONE);
            holderPDFServer.iv_download_file.setVisibility(View.VISIBLE);
        }

        // An empty listener replaces any open-file listener this holder kept from an earlier
        // local-PDF bind, so tapping the file area does nothing until the file exists.
        holderPDFServer.ll_main_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holderPDFServer.iv_download_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Progress starts at zero and the spinner replaces the button before the
                    // request is built.
                    percentagePDFServer = 0;
                    holderPDFServer.pb_download_file.setVisibility(View.VISIBLE);
                    holderPDFServer.iv_download_file.setVisibility(View.INVISIBLE);

                    // Saves into the CreateDir directory under localFileName, so the next bind's
                    // existence check finds the file and takes the local branch.
                    downloadID = PRDownloader.download(fileURLPDFServer, dr.getDirectory(), localFileName(objectPDFServer))
                            .build()
                            .setOnCancelListener(new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    // Each callback checks the holder is still showing row i,
                                    // because scrolling may have rebound it to another post.
                                    if (holderPDFServer.getAdapterPosition() == i) {
                                        holderPDFServer.pb_download_file.setVisibility(View.INVISIBLE);
                                        holderPDFServer.iv_download_file.setVisibility(View.VISIBLE);
                                    }
                                }
                            })
                            .setOnProgressListener(new OnProgressListener() {
                                @Override
                                public void onProgress(Progress progress) {
                                    // The float cast avoids integer division, for example 250000
                                    // of 1000000 bytes gives 25.0, shown as 25.
                                    percentagePDFServer = (progress.currentBytes / (float) progress.totalBytes * 100);
                                    if (holderPDFServer.getAdapterPosition() == i) {
                                        holderPDFServer.pb_download_file.setProgress((int) percentagePDFServer);
                                    }
                                }
                            }).start(new OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    if (holderPDFServer.getAdapterPosition() == i) {
                                        holderPDFServer.pb_download_file.setVisibility(View.INVISIBLE);
                                        holderPDFServer.iv_download_file.setVisibility(View.INVISIBLE);
                                    }
                                    try {
                                        // Opens the saved file right away, then redraws so this
                                        // row rebinds through the local-PDF branch.
                                        openPDF(dr.getDirectory() + "/" + localFileName(objectPDFServer));
                                        notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onError(com.downloader.Error error) {
                                    if (holderPDFServer.getAdapterPosition() == i) {
                                        holderPDFServer.pb_download_file.setVisibility(View.INVISIBLE);
                                        holderPDFServer.iv_download_file.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Stores the id on the post so later binds can query PRDownloader for this
                // download's status.
                obj_postPDFServer.setPdfDownloadID(downloadID);


            }
        });
    }

    /**
     * Shows an already downloaded PDF: the size comes from the file on disk rather than the JSON,
     * while the page count still comes from FilePages.
     */
    private void addPDFviewFromLocal(MyViewHolder holder, int i, JSONObject object) throws JSONException {
        final String filePathLocalPDF=dr.getDirectory() + "/" + localFileName(object);

        long fileSize = Global_variable.getFileSizeFromLocal(dr.getDirectory() + "/" + localFileName(object));
        holder.tv_size_file.setText(Global_variable.humanReadableByteCount(fileSize, true) + " PDF");
        holder.tv_file_page.setText(object.getString("FilePages")+ " Pages");

        // Neither download control applies to a file that is already on disk.
        holder.iv_download_file.setVisibility(View.INVISIBLE);
        holder.pb_download_file.setVisibility(View.INVISIBLE);
        holder.hslv.setVisibility(View.GONE);
        holder.ll_main_file.setVisibility(View.VISIBLE);

        holder.ll_main_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPDF(filePathLocalPDF);
            }
        });
    }

    /**
     * Adds one thumbnail card to the horizontal strip; a spinner shows until Glide reports the
     * thumbnail ready.
     */
    private void addImageToview(final MyViewHolder holder,  final int i, JSONObject object) throws JSONException {
        LayoutInflater vi = (LayoutInflater) mActivity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewChild = vi.inflate(R.layout.raw_em_select_post_image, null);

        final ImageView iv_postMulti = viewChild.findViewById(R.id.raw_em_select_post_image_iv_post);
        final ProgressBar pb_postMulti = viewChild.findViewById(R.id.raw_em_select_post_image_pb);

        iv_postMulti.setVisibility(View.GONE);
        pb_postMulti.setVisibility(View.VISIBLE);
        String fileURLMulti = Global_variable.POST_IMAGES_THUMBNAIL+object.getString("FileName");
        Glide.with(JaltaLixInfo.mContext)
                .load(fileURLMulti)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        iv_postMulti.setVisibility(View.VISIBLE);
                        pb_postMulti.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(iv_postMulti);

        // The strip loads the thumbnail path, but tapping opens the full-size image path built
        // from the same file name.
        final String img_urlMulti = Global_variable.POST_IMAGES+object.getString("FileName");
        LinearLayout.LayoutParams lp_wl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_wl.setMargins(0, 0, 0, 0);

        iv_postMulti.setLayoutParams(lp_wl);


        iv_postMulti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewImagePager(img_urlMulti);
            }
        });

        // Card size, margins and radius are raw pixel values, so the card's on-screen size varies
        // with screen density.
        CardView cardView = new CardView(JaltaLixInfo.mContext);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(5, 5, 5, 8);
        cardView.setLayoutParams(layoutparams);


        cardView.setRadius(5);

        cardView.getLayoutParams().height = 150;
        cardView.getLayoutParams().width = 125;

        cardView.setContentPadding(0, 0, 0, 0);
        cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));

        cardView.setMaxCardElevation(15);
        cardView.setCardElevation(5);
        cardView.addView(viewChild);

        holder.ll_contatiner.addView(cardView);

    }

    /**
     * Shows the only image of a post in the shared file area with the PDF size row hidden; the
     * thumbnail is displayed and a tap opens the full-size image.
     */
    private void addImageToview_Single(MyViewHolder holder,int i, JSONObject object) throws JSONException {
        Global_variable.Printdata("call ::: addImageToview_Single 1::: ");

        String fileURLSingleImage = Global_variable.POST_IMAGES+object.getString("FileName");
        String fileURLSingleImageThumb = Global_variable.POST_IMAGES_THUMBNAIL+object.getString("FileName");
        // Image names without ".pdf" pass through unchanged, so this is normally the full-size
        // image URL.
        String finalFileURLSingleImage=fileURLSingleImage.replace(".pdf",".jpg");
        Global_variable.Printdata("FilePath...." + finalFileURLSingleImage);

        Glide.with(JaltaLixInfo.mContext)
                .load(fileURLSingleImageThumb)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(holder.iv_post_file);

        holder.ll_main_file.setVisibility(View.VISIBLE);
        holder.ll_pdf_size_view.setVisibility(View.GONE);
        holder.ll_main_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewImagePager(finalFileURLSingleImage);
            }
        });

    }

    /**
     * Keeps only the last path segment of FileName, for example "posts/7/notes.pdf" gives
     * "notes.pdf".
     */
    private String localFileName(JSONObject object) throws JSONException {
        return new File(object.getString("FileName")).getName();
    }

    /**
     * Opens a local PDF in any installed app that handles application/pdf, using a file URI built
     * from the path.
     */
    private void openPDF(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        // The new-task flag allows starting from JaltaLixInfo.mContext rather than from an
        // Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no app able to handle the intent, a toast is shown instead of starting an activity.
        if (intent.resolveActivity(JaltaLixInfo.mContext.getPackageManager()) != null) {
            JaltaLixInfo.mContext.startActivity(intent);
        } else {
            Toast.makeText(mActivity, "Install PDF viewer app to open file.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the full-screen image viewer, passing the image URL as the "img_url" extra; the
     * new-task flag is needed because the application context starts it.
     */
    private void viewImagePager(String s) {
        Intent intent = new Intent(JaltaLixInfo.mContext, Activity_em_user_view_post_images.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("img_url", s);
        JaltaLixInfo.mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    /**
     * Looks up every view once per holder so binding only sets values and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_option_menu, tv_user_name, tv_description, tv_likes, tv_save, tv_comments, tv_createdDate, tv_title,tv_lattest_comments,tv_size_file,tv_file_page;
        ImageView iv_userIcon, iv_save, iv_comment, iv_like,iv_post_file,iv_download_file;
        LinearLayout ll_comments, ll_like, ll_save, ll_contatiner,ll_lattest_comments,ll_main,ll_main_file,ll_pdf_size_view;
        HorizontalScrollView hslv;
        CircleProgressBar pb_download_file;

        public MyViewHolder(View view) {
            super(view);
            tv_option_menu = (TextView) view.findViewById(R.id.raw_em_user_group_post_tv_option_menu);
            tv_user_name = (TextView) view.findViewById(R.id.raw_em_user_group_post_tv_user_name);
            tv_createdDate = (TextView) view.findViewById(R.id.raw_em_user_group_post_tv_user_created_date);
            tv_title = (TextView) view.findViewById(R.id.raw_em_user_group_post_tv_title);
            tv_description = (TextView) view.findViewById(R.id.raw_em_user_group_post_tv_description);
            tv_likes = (TextView) view.findViewById(R.id.raw_em_user_group_post_tv_likes);
            tv_save = (TextView) view.findViewById(R.id.raw_em_user_group_post_tv_save);
            tv_comments = (TextView) view.findViewById(R.id.raw_em_user_group_post_tv_comments);
            iv_userIcon = (ImageView) view.findViewById(R.id.raw_em_user_group_post_iv_user);
            iv_save = (ImageView) view.findViewById(R.id.raw_em_user_group_post_iv_save);
            iv_comment = (ImageView) view.findViewById(R.id.raw_em_user_group_post_iv_comment);
            iv_like = (ImageView) view.findViewById(R.id.raw_em_user_group_post_iv_like);
            ll_comments = (LinearLayout) view.findViewById(R.id.raw_em_user_group_post_ll_comments);
            ll_like = (LinearLayout) view.findViewById(R.id.raw_em_user_group_post_ll_likes);
            ll_save = (LinearLayout) view.findViewById(R.id.raw_em_user_group_post_ll_save);
            ll_contatiner = (LinearLayout) view.findViewById(R.id.raw_em_user_group_post_container_post_images);
            hslv = (HorizontalScrollView) view.findViewById(R.id.raw_em_user_group_post_hsv_add_images);
            ll_save = (LinearLayout) view.findViewById(R.id.raw_em_user_group_post_ll_save);
            tv_lattest_comments= (TextView) view.findViewById(R.id.raw_em_user_group_post_tv_lattest_comments);
            ll_lattest_comments= (LinearLayout) view.findViewById(R.id.raw_em_user_group_post_ll_lattest_comments);

            ll_main= (LinearLayout) view.findViewById(R.id.raw_em_user_group_post_ll_main);
            ll_main_file= (LinearLayout) view.findViewById(R.id.raw_em_user_group_post_container_post_ll_file);

            ll_pdf_size_view= (LinearLayout) view.findViewById(R.id.raw_em_post_pdf_view_ll_pdf_page_size_view);
            iv_post_file= (ImageView) view.findViewById(R.id.raw_em_post_pdf_view_iv_file);
            tv_size_file= (TextView) view.findViewById(R.id.raw_em_post_pdf_view_tv_size);
            tv_file_page= (TextView) view.findViewById(R.id.raw_em_post_pdf_view_tv_pages);
            iv_download_file= (ImageView) view.findViewById(R.id.raw_em_post_pdf_view_iv_download);
            pb_download_file=(CircleProgressBar) view.findViewById(R.id.raw_em_post_pdf_view_pb_download);
        }
    }

    /**
     * Single callback for every tappable control on a card; implementers switch on the view passed
     * in.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
