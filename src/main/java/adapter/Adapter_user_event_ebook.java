/*
 * Rows show an e-book's title, page count and size. Files not yet offline get a download button,
 * and files that are offline get read and remove buttons. A download click first notifies the
 * listener, then startDownload queues the file and stores its download id on the model.
 * onBindViewHolder uses that id to restore the spinner on a rebound row while the download runs,
 * and a finished download marks the model offline and refreshes the list. The constructor casts
 * context to Activity when write permission is missing.
 */
package adapter;

import Model.Model_em_event_ebook;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import java.util.List;

import utils.CreateDir;
import utils.Global_variable;
import utils.PrefManager;

/**
 * Lists event e-books with download, read and remove buttons. Downloads run through PRDownloader
 * into the directory from CreateDir, and every button click is reported to this adapter's listener.
 */
public class Adapter_user_event_ebook extends RecyclerView.Adapter<Adapter_user_event_ebook.MyViewHolder> {

    private List<Model_em_event_ebook> list_ebook;
    private Context context;
    /**
     * Request code sent with the write-permission request; the Activity behind context receives
     * the result under this code.
     */
    private final int ACCESS_EXTERNAL_STORAGE_STATE = 1;
    private PrefManager pref;
    private CreateDir dr;
    /**
     * Per instance, so each list's rows call the listener set on their own adapter.
     */
    public ClickListener clickListener;


    public Adapter_user_event_ebook(List<Model_em_event_ebook> list_ebook, Context context) {
        this.list_ebook = list_ebook;
        this.context = context;
        pref = new PrefManager(JaltaLixInfo.mContext);

        // The folder is only created when write permission is already granted at construction;
        // startDownload needs its path either way.
        dr = new CreateDir();
        if (ContextCompat.checkSelfPermission(JaltaLixInfo.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            // user granted storage permission
            dr.createdirectory();
        } else {
            // ask for permission
            getWritePermission();
        }


        notifyDataSetChanged();
    }

    /**
     * Writes the flag into the model at position, stores the model back and rebinds every row, so
     * that row switches between the download and the read/remove buttons. position must be within
     * the list.
     */
    public void chengeFileOfflineStatus(String value, int position) {
        Model_em_event_ebook mModel = list_ebook.get(position);
        mModel.setIsOffline(value);
        list_ebook.set(position, mModel);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(Adapter_user_event_ebook.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_file_name, tv_page, tv_size;
        Button btn_read, btn_download, btn_remove;
        ProgressBar pb_download;

        public MyViewHolder(View view) {
            super(view);

            tv_file_name = (TextView) view.findViewById(R.id.raw_em_user_event_ebook_tv_file);
            tv_page = (TextView) view.findViewById(R.id.raw_em_user_event_ebook_tv_pages);
            tv_size = (TextView) view.findViewById(R.id.raw_em_user_event_ebook_tv_size);
            btn_read = (Button) view.findViewById(R.id.raw_em_user_event_ebook_btn_read);
            btn_remove = (Button) view.findViewById(R.id.raw_em_user_event_ebook_btn_remove);
            btn_download = (Button) view.findViewById(R.id.raw_em_user_event_ebook_btn_download);
            pb_download = (ProgressBar) view.findViewById(R.id.raw_em_user_event_ebook_pb_download);
        }
    }

    @Override
    public Adapter_user_event_ebook.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_em_user_event_ebook, parent, false);

        return new Adapter_user_event_ebook.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Adapter_user_event_ebook.MyViewHolder holder, final int position) {
        final Model_em_event_ebook obj = list_ebook.get(position);

        // Reset first because rows are recycled; the running-download check at the end turns the
        // spinner back on when needed.
        holder.pb_download.setVisibility(View.GONE);

        holder.tv_file_name.setText(obj.getTitle());
        holder.tv_page.setText(obj.getFilePages() + " Pages");


        // The size string must be a decimal number of bytes, since Long.parseLong throws on
        // anything else.
        holder.tv_size.setText(Global_variable.humanReadableByteCount(Long.parseLong(obj.getFileSizeBytes()), true) + " PDF");

        // Only exactly "true" shows read and remove; any other value, including "false", shows the
        // download button.
        if (obj.getIsOffline().equals("true")) {
            holder.btn_download.setVisibility(View.GONE);

            holder.btn_read.setVisibility(View.VISIBLE);
            holder.btn_remove.setVisibility(View.VISIBLE);

        } else {
            holder.btn_download.setVisibility(View.VISIBLE);

            holder.btn_read.setVisibility(View.GONE);
            holder.btn_remove.setVisibility(View.GONE);
        }


        holder.btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears the click, with the tap-time position, before the download
                // starts.
                clickListener.onItemClick(holder.getAdapterPosition(), obj, view);

                startDownload(holder, position, obj);

            }
        });

        holder.btn_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(holder.getAdapterPosition(), obj, view);

            }
        });
        holder.btn_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickListener.onItemClick(holder.getAdapterPosition(), obj, view);
            }
        });

        // The download id must be a numeric string. After startDownload it holds the id
        // PRDownloader returned, so a row rebound mid-download, for example after scrolling, shows
        // the spinner again instead of the download button.
        if (Status.RUNNING == PRDownloader.getStatus(Integer.parseInt(obj.getDownloadID()))) {
            holder.pb_download.setVisibility(View.VISIBLE);
            holder.btn_download.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * holder and position are captured at click time. The cancel and error callbacks change the
     * row's views only while the holder still shows that position. If the list shifts before the
     * download completes, the completion updates whatever index position now refers to.
     */
    private void startDownload(final MyViewHolder holder, final int position, final Model_em_event_ebook obj) {
        // The URL is the document base URL followed by the file name. The file is saved under that
        // same name in the CreateDir directory, so downloading the same file again targets the
        // same path.
        final int downloadId = PRDownloader.download(Global_variable.materialBaseURLDocument+obj.getFileName(),
                dr.getDirectory(), obj.getFileName())
                .build()
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        if (holder.getAdapterPosition() == position) {
                            holder.pb_download.setVisibility(View.GONE);
                            holder.btn_download.setVisibility(View.VISIBLE);
                        }

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    // Progress is received but not shown.
                    @Override
                    public void onProgress(Progress progress) {
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The model object itself is updated, so the flag stays with that e-book;
                        // the full refresh then shows read and remove wherever it is bound.
                        obj.setIsOffline("true");
                        list_ebook.set(position, obj);

                        Adapter_user_event_ebook.this.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        if (holder.getAdapterPosition() == position) {
                            holder.pb_download.setVisibility(View.GONE);
                            holder.btn_download.setVisibility(View.VISIBLE);
                        }

                    }
                });

        // These are set after start returns, so the button is hidden while the download is queued.
        // INVISIBLE keeps its space so the row layout does not jump.
        holder.pb_download.setVisibility(View.VISIBLE);
        holder.btn_download.setVisibility(View.INVISIBLE);
        // Recorded on the model so onBindViewHolder can parse it back and ask PRDownloader whether
        // this download is still running.
        obj.setDownloadID(String.valueOf(downloadId));

    }
    /**
     * Casts context to Activity, so this throws if the adapter was built with another kind of
     * context. When Android says a rationale should be shown, a dialog explains the need and
     * requests the permission only on Grant, while Cancel just closes it. Otherwise the system
     * request is made at once.
     */
    private void getWritePermission() {
        // Permission is not granted
        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Show an explanation to the user, then request the permission again.

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Need write permission");
            builder.setMessage("This app needs write permission.");
            builder.setPositiveButton("Grant",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions((Activity)context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    ACCESS_EXTERNAL_STORAGE_STATE);

                        }
                    });
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions((Activity)context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    ACCESS_EXTERNAL_STORAGE_STATE);
        }

    }

    @Override
    public int getItemCount() {
        return list_ebook.size();
    }

    public interface ClickListener {
        void onItemClick(int position, Model_em_event_ebook obj, View view);
    }

}
