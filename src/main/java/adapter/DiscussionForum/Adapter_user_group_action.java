/*
 * Lists the members of one group with their photo and full name, and marks the group's admin. Rows
 * whose member has the isAdmin flag "true" offer a delete icon. A tap on that icon forwards the
 * bound position to the listener, and removeUser then drops the entry and redraws all rows.
 * obj_group supplies the admin ID that each row's user ID is compared against.
 */
package adapter.DiscussionForum;

import Model.DiscussionForum.Model_em_user_group;
import Model.DiscussionForum.Model_em_user_group_member;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import java.util.ArrayList;
import java.util.List;

import utils.Global_variable;

public class Adapter_user_group_action extends RecyclerView.Adapter<Adapter_user_group_action.MyViewHolder> {

    public ClickListener clickListener;
    private Activity mActivity;
    /**
     * Each instance holds its own list. removeUser changes only what this instance shows.
     */
    private List<Model_em_user_group_member> memberList;
    /**
     * Group whose getGroup_admin ID decides which member row gets the admin label.
     */
    Model_em_user_group obj_group;

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Uses the passed list object itself, not a copy.
     */
    public Adapter_user_group_action(List<Model_em_user_group_member> memList, Activity activity, Model_em_user_group obj_group) {
        this.mActivity = activity;
        memberList = new ArrayList<>();
        memberList = memList;
        this.obj_group = obj_group;
        this.notifyDataSetChanged();
    }

    public List<Model_em_user_group_member> getmemberList() {
        return memberList;
    }

    @Override
    public Adapter_user_group_action.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_group_action, parent, false);
        return new Adapter_user_group_action.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Model_em_user_group_member model_em_user_group_member = memberList.get(position);
        Global_variable.Printdata("Isadmin.." + model_em_user_group_member.getIsAdmin());

        String url = "";
        // The photo field is compared with the text "null", not with an empty string. A member
        // holding that value gets the fixed novenue.jpg image.
        if (!model_em_user_group_member.getPhoto().equals("null")) {
            url = Global_variable.IMAGE_BASEPATH + model_em_user_group_member.getPhoto();
        } else {
            url = Global_variable.EVENT_VENUE_IMAGE + "novenue.jpg";
        }

        Glide.with(JaltaLixInfo.mContext).load(url)
                .apply(((RequestOptions) new RequestOptions()
                        .dontAnimate()
                        .dontTransform())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(holder.iv_userIcon);

        // The delete icon shows only when isAdmin is exactly the text "true". The group-admin
        // check below runs afterwards and can hide it again, so the group's own admin row never
        // offers delete: a member with isAdmin "true" whose ID equals getGroup_admin ends up
        // INVISIBLE.
        if (!model_em_user_group_member.getIsAdmin().equals("true")) {
            holder.iv_delete.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_delete.setVisibility(View.VISIBLE);
        }

        if (obj_group.getGroup_admin().equals(model_em_user_group_member.getUserIDP())) {
            holder.tv_admin.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_admin.setVisibility(View.INVISIBLE);
        }

        // Captures the bind-time position. setOnItemClickListener must run first, since
        // clickListener is used without a null check.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position, v);
            }
        });

        holder.tv_userName.setText(model_em_user_group_member.getSalutation() + " " + model_em_user_group_member.getFirstName() + " " + model_em_user_group_member.getLastName());
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    /**
     * Removes the entry from the list passed to the constructor, so any other holder of that list
     * sees the change. notifyDataSetChanged rebinds every row, which refreshes the positions
     * captured by the delete listeners. position must lie between 0 and size minus 1, or
     * List.remove throws.
     */
    public void removeUser(int position) {
        memberList.remove(position);
        this.notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_delete, iv_userIcon;
        TextView tv_userName, tv_admin;

        public MyViewHolder(View view) {
            super(view);
            iv_delete = (ImageView) view.findViewById(R.id.raw_em_group_action_iv_delete);
            iv_userIcon = (ImageView) view.findViewById(R.id.raw_em_group_action_iv_userIcon);
            tv_userName = (TextView) view.findViewById(R.id.raw_em_group_action_tv_userName);
            tv_admin = (TextView) view.findViewById(R.id.raw_em_group_action_tv_admin);
        }
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
