/*
 * Shows questions and their answers as read-only rows: who asked, the question, the answer, the
 * event name and a reformatted date. Each bind hides the reply view and sets the label text, and
 * attaches no click handler. formateDate turns a year-month-day timestamp into a month-name form,
 * returning an empty string when it cannot parse the value.
 */
package adapter;

import Model.Model_em_user_my_question;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utils.PrefManager;

public class Adapter_user_all_question extends RecyclerView.Adapter<Adapter_user_all_question.MyViewHolder> {

    /**
     * Per instance, so the constructor or setNewData call replaces the list of this instance only.
     */
    private List<Model_em_user_my_question> allQuestionList = new ArrayList<>();
    private Activity mActivity;
    /**
     * Static, so setting it on any instance replaces it for all instances. No bind code here calls
     * it.
     */
    public static ClickListener clickListener;
    PrefManager pref;

    public interface ClickListener {

        void onItemClick(int position, View v);
    }

    /**
     * Keeps the caller's list by reference. A null list makes getItemCount throw on the next
     * layout pass.
     */
    public void setNewData(ArrayList<Model_em_user_my_question> list) {

        this.allQuestionList = new ArrayList<>();
        this.allQuestionList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        Adapter_user_all_question.clickListener = clickListener;
    }

    public Adapter_user_all_question(List<Model_em_user_my_question> list, Activity activity) {
        mActivity = activity;
        this.allQuestionList = list;
        pref = new PrefManager(mActivity.getApplicationContext());
        notifyDataSetChanged();
    }

    public List<Model_em_user_my_question> getallQuestionList() {
        return allQuestionList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_em_user_my_question, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Model_em_user_my_question obj = allQuestionList.get(position);

        holder.tv_answer.setText(obj.getAnswer());
        // Joins salutation, first name and last name with spaces, so a null part prints as "null".
        holder.tv_askedby.setText(obj.getSalutation() + " " + obj.getFirstName() + " " + obj.getLastName());
        holder.tv_question.setText("Question :- " + obj.getQuestion());
        holder.tv_date.setText("On " + formateDate(obj.getTimeStamp()));
        holder.tv_eventname.setText(obj.getEventName());
        // Set on every bind because recycled rows keep their earlier visibility.
        holder.tv_reply.setVisibility(View.GONE);
        holder.tv_label_ask.setText("Asked by ");


    }

    @Override
    public int getItemCount() {
        return allQuestionList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_askedby, tv_question, tv_answer, tv_eventname, tv_date, tv_reply,tv_label_ask;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_askedby = (TextView) itemView.findViewById(R.id.raw_em_user_my_question_tv_askedby);
            tv_question = (TextView) itemView.findViewById(R.id.raw_em_user_my_question_tv_question);
            tv_answer = (TextView) itemView.findViewById(R.id.raw_em_user_my_question_tv_answer);
            tv_eventname = (TextView) itemView.findViewById(R.id.raw_em_user_my_question_tv_eventname);
            tv_date = (TextView) itemView.findViewById(R.id.raw_em_user_my_question_tv_date);
            tv_reply = (TextView) itemView.findViewById(R.id.raw_em_user_my_question_tv_reply);
            tv_label_ask = (TextView) itemView.findViewById(R.id.raw_em_user_my_question_tv_ask_label);

        }
    }

    /**
     * parse(String) reads only as far as the yyyy-MM-dd pattern matches, so a timestamp with a
     * trailing time still parses. Text that fails to parse returns an empty string. A null dateStr
     * throws NullPointerException, which this catch does not handle.
     */
    private String formateDate(String dateStr) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd", Locale.getDefault());

        Date dt = null;
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            dt = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        // The space before the comma is printed literally, and month names follow the device
        // locale.
        sdf = new SimpleDateFormat("MMM dd ,yyyy", Locale.getDefault());
        return sdf.format(dt);
    }


}
