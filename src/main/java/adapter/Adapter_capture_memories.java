/*
 * Shows images picked from local file paths as a grid, each with a delete icon. Taps on either the
 * image or the icon go to one listener that every instance shares. Each row decodes its file with
 * BitmapFactory when it is bound. removeImage and the list setters change the list and then rebind
 * every row.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.R;

import java.util.ArrayList;

public class Adapter_capture_memories extends RecyclerView.Adapter<Adapter_capture_memories.MyViewHolder> {

    /**
     * Per instance, so any setter replaces the list of this instance only.
     */
    private ArrayList<String> image_list;
    private Context context;

    /**
     * Removes by index from the held list, which is the caller's own list object, so the caller
     * sees the removal as well. An index outside 0..size-1 throws IndexOutOfBoundsException.
     * notifyDataSetChanged rebinds every row, which refreshes the positions captured in the click
     * handlers.
     */
    public void removeImage(int pos) {
        image_list.remove(pos);
        notifyDataSetChanged();
    }
    /**
     * Does the same as setNewData; both keep the caller's list by reference.
     */
    public void setNewdata(ArrayList<String> image_list){
        this.image_list = image_list;
        notifyDataSetChanged();
    }

    /**
     * Static, so setOnItemClickListener on any instance replaces the listener for every instance.
     * It must be set before the first tap, because both handlers call it directly.
     */
    public static ClickListener clickListener;
    public void setOnItemClickListener(ClickListener clickListener) {
        Adapter_capture_memories.clickListener = clickListener;
    }






    public interface ClickListener {
        /**
         * Receives the adapter's whole list rather than one item. The View tells a delete tap apart
         * from an image tap.
         */
        void onItemClick(int position, ArrayList<String> img, View v);
    }

    public ArrayList<String> getList(){
        return image_list;
    }

    public void setNewData(ArrayList<String> list) {
        this.image_list = list;
        notifyDataSetChanged();
    }

    public Adapter_capture_memories(ArrayList<String> image_list, Context context) {
        this.context = context;
        this.image_list = image_list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_content;
        ImageView iv_delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_content = (ImageView) itemView.findViewById(R.id.raw_em_memories_image_iv);
            iv_delete = (ImageView) itemView.findViewById(R.id.raw_em_memories_image_delete);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_select_memories_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // decodeFile returns null when the path cannot be decoded. setImageBitmap(null) then
        // leaves the image empty instead of throwing.
        final Bitmap bitmap = BitmapFactory.decodeFile(image_list.get(position));

        holder.iv_content.setImageBitmap(bitmap);

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickListener.onItemClick(position, image_list, view);
            }
        });

        holder.iv_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                clickListener.onItemClick(position, image_list, view);
            }
        });

    }

    public int getItemCount() {
        return image_list.size();
    }


}
