/*
 * Shows a selectable list of Model_contact entries. Each row has a name, a mobile number, a photo
 * or generated letter tile, and a checkbox that mirrors the entry's selected flag. The search
 * string given to the three-argument constructor is highlighted in bold blue inside each name.
 * check toggles an entry's flag by position, and UncheckContact clears it by mobile number. Both
 * refresh the whole list, and getContactList exposes the same list, so callers see the flags.
 */
package adapter.DiscussionForum;

import Model.DiscussionForum.Model_contact;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.R;

import java.util.ArrayList;

import utils.Global_variable;
import utils.LetterTileProvider;

public class Adapter_contact extends RecyclerView.Adapter<Adapter_contact.MyViewHolder> {

    private ArrayList<Model_contact> list_contact;
    public Context ctx;
    /**
     * This field is static, so setOnItemClickListener on any instance replaces the listener for
     * all of them.
     */
    public static Adapter_contact.ClickListener clickListener;
    String str_search = "";

    /**
     * Stops after the first contact whose number equals the argument, by pushing position past the
     * end. A contact with a null number throws here. The list is refreshed even when nothing
     * matched.
     */
    public void UncheckContact(String number) {
        for (int position = 0; position < list_contact.size(); position++) {
            Model_contact data = list_contact.get(position);
            Global_variable.Printdata("number...." + number + "," + data.getMobileNumber());
            if (data.getMobileNumber().equals(number)) {
                data.setSelected(false);
                list_contact.set(position, data);
                position = list_contact.size();
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(Adapter_contact.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public Adapter_contact(ArrayList<Model_contact> list_contact, Context ctx) {
        this.list_contact = list_contact;
        this.ctx = ctx;
        notifyDataSetChanged();
    }

    public Adapter_contact(ArrayList<Model_contact> list_contact, Context ctx, String str_search) {
        this.list_contact = list_contact;
        this.ctx = ctx;
        this.str_search = str_search;
        notifyDataSetChanged();
    }

    public ArrayList<Model_contact> getContactList() {
        return list_contact;
    }

    @Override
    public Adapter_contact.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_contact, parent, false);
        Adapter_contact.MyViewHolder holder = new Adapter_contact.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Adapter_contact.MyViewHolder holder, int position) {

        Model_contact data = list_contact.get(position);

        // This placeholder is shown, and used for the letter tile, when the contact has no name.
        String str_name = "*";

        if (data.getDisplayName() == null || data.getDisplayName().equals("")) {
            // contacts without a name keep the "*" placeholder
        } else {
            str_name = data.getDisplayName();
        }

        // Matching ignores case. For the name "Maple" and the search "AP", startIndex is 1 and
        // endIndex is 3, so "ap" is bolded. A null search string throws here.
        int startIndex = str_name.toLowerCase().indexOf(str_search.toLowerCase());
        int endIndex = str_search.length() + startIndex;

        if (startIndex != -1) {

            Spannable spannable = new SpannableString(str_name);
            ColorStateList clrGrey = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.parseColor("#1E88E5")});
            TextAppearanceSpan highlightSpanGrey = new TextAppearanceSpan(null, Typeface.BOLD, -1, clrGrey, null);
            spannable.setSpan(highlightSpanGrey, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tv_name.setText(spannable);

        } else {
            holder.tv_name.setText(str_name);
            // Only this branch sets the text colour. In the highlighted branch, the span colours
            // just the matched part.
            holder.tv_name.setTextColor(Color.parseColor("#353535"));
        }

        holder.tv_number.setText(data.getMobileNumber());

        if (data.getPhotoPath() != null) {
            holder.iv_profile.setImageURI(Uri.parse(data.getPhotoPath()));
        } else {
            // With no photo path, LetterTileProvider draws a square tile of letter_tile_size
            // pixels from the name and row position. The tile is then cut into a circle.
            int tileSize = ctx.getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
            LetterTileProvider tileProvider = new LetterTileProvider(ctx);
            Bitmap letterTile = tileProvider.getLetterTile(str_name, String.valueOf(position), tileSize, tileSize);
            holder.iv_profile.setImageBitmap(getCircularBitmap(letterTile));
        }

        // The checkbox state is written in both branches, so a recycled checkbox never keeps
        // another contact's state.
        if (data.isSelected()) {
            holder.cb_select.setChecked(data.isSelected());
        } else {
            holder.cb_select.setChecked(false);
        }
    }

    /**
     * Flips the selected flag of the entry at position. An index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void check(int position) {
        Model_contact data = list_contact.get(position);
        if (!data.isSelected()) {
            data.setSelected(true);
            list_contact.set(position, data);
            notifyDataSetChanged();
        } else {
            data.setSelected(false);
            list_contact.set(position, data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return list_contact.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_profile;
        private TextView tv_name;
        private TextView tv_number;
        private CheckBox cb_select;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_profile = (ImageView) itemView.findViewById(R.id.raw_em_contact_iv_profile);
            tv_name = (TextView) itemView.findViewById(R.id.raw_em_contact_tv_name);
            tv_number = (TextView) itemView.findViewById(R.id.raw_em_contact_tv_number);
            cb_select = (CheckBox) itemView.findViewById(R.id.raw_em_contact_cb_select);
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Crops to a circle whose diameter is the shorter side. An oval is painted first, then SRC_IN
     * keeps bitmap pixels only where that oval is.
     */
    protected Bitmap getCircularBitmap(Bitmap bitmap) {

        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());

        Bitmap bitmapRounded = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapRounded);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, size, size);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Centres the source on the square. A 120x80 tile gives size 80, left -20 and top 0, so
        // the middle 80 columns fall inside the circle.
        int left = (size - bitmap.getWidth()) / 2;
        int top = (size - bitmap.getHeight()) / 2;

        canvas.drawBitmap(bitmap, left, top, paint);
        // The input bitmap is recycled here, so the caller must not draw it afterwards.
        bitmap.recycle();

        return bitmapRounded;
    }
}
