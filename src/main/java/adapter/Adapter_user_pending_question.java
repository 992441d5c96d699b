/*
 * Lists questions as rows with the asker's full name, the question, a formatted date and the event
 * name, and hides the answer view of the shared row layout. A reply tap opens
 * Activity_em_user_speaker_answer_submit with that row's model as an extra. The list comes from
 * the constructor and can be swapped with setNewData, which rebinds every row. Timestamps go
 * through formateDate, which turns year-month-day text into a short month-name form, or into an
 * empty string when it cannot parse.
 */
package adapter;

import Model.Model_em_user_my_question;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalix.eventinfo.Activity_em_user_speaker_answer_submit;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utils.PrefManager;

public class Adapter_user_pending_question extends RecyclerView.Adapter<Adapter_user_pending_question.MyViewHolder> {

    public void setOnItemClickListener(ClickListener clickListener) {
        // Writes a static field, so every instance of this class shares one listener and the last
        // call on any instance wins.
        Adapter_user_pending_question.clickListener = clickListener;
    }

    public static ClickListener clickListener;
    /**
     * Per instance. Each instance reads the list its own latest constructor or setNewData call
     * stored. The list is held, not copied.
     */
    private List<Model_em_user_my_question> pendingQuestionList = new ArrayList<>();
    private Activity mActivity;
    PrefManager pref;

    /**
     * Holds the caller's list and rebinds all rows. A null argument makes the next getItemCount
     * throw NullPointerException.
     */
    public void setNewData(ArrayList<Model_em_user_my_question> arrayList) {
        pendingQuestionList = new ArrayList<>();
        pendingQuestionList = arrayList;
        notifyDataSetChanged();
    }

    public Adapter_user_pending_question(List<Model_em_user_my_question> pendingQuestionList, Activity mActivity) {
        this.mActivity = mActivity;
        this.pendingQuestionList = pendingQuestionList;
        // mActivity must be non-null here, because its application context is read to build the
        // PrefManager.
        pref = new PrefManager(this.mActivity.getApplicationContext());
        notifyDataSetChanged();
    }

    public List<Model_em_user_my_question> getpendingQuestionList() {
        return pendingQuestionList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_em_user_my_question, parent, false);

        return new MyViewHolder(mRoot);
    }

    /**
     * Bind View Holder With Adapter View Onto the UI View
     */

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Model_em_user_my_question obj = pendingQuestionList.get(position);

        // Hidden on every bind, so a recycled holder never shows it.
        holder.tv_answer.setVisibility(View.GONE);
        // Each part is joined as is, so a null salutation or name shows as the text null.
        holder.tv_askedby.setText(obj.getSalutation() + " " + obj.getFirstName() + " " + obj.getLastName());
        holder.tv_question.setText("Question :- " + obj.getQuestion());
        // An unparsable timestamp gives an empty string, so the row then reads just "On ".
        holder.tv_date.setText("On " + formateDate(obj.getTimeStamp()));
        holder.tv_eventname.setText(obj.getEventName());
        holder.tv_label_ask.setText("Asked by ");

        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from JaltaLixInfo.mContext even
                // when that context is not an Activity.
                Intent i = new Intent(JaltaLixInfo.mContext, Activity_em_user_speaker_answer_submit.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // obj is the model captured at bind time. This putExtra overload compiles only
                // because the model class is Serializable or Parcelable.
                i.putExtra("questionObject", obj);
                JaltaLixInfo.mContext.startActivity(i);
            }
        });

    }

    /**
     * Returns the total no of items in the list
     */
    @Override
    public int getItemCount() {
        return pendingQuestionList.size();
    }

    /**
     * ViewHolder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_askedby, tv_question, tv_date, tv_eventname, tv_reply, tv_answer, tv_label_ask;

        public MyViewHolder(View v) {
            super(v);
            tv_askedby = (TextView) v.findViewById(R.id.raw_em_user_my_question_tv_askedby);
            tv_question = (TextView) v.findViewById(R.id.raw_em_user_my_question_tv_question);
            tv_answer = (TextView) v.findViewById(R.id.raw_em_user_my_question_tv_answer);
            tv_eventname = (TextView) v.findViewById(R.id.raw_em_user_my_question_tv_eventname);
            tv_date = (TextView) v.findViewById(R.id.raw_em_user_my_question_tv_date);
            tv_reply = (TextView) v.findViewById(R.id.raw_em_user_my_question_tv_reply);
            tv_label_ask = (TextView) v.findViewById(R.id.raw_em_user_my_question_tv_ask_label);
        }
    }

    /**
     * Output uses the pattern MMM dd ,yyyy in the default locale, so the month abbreviation
     * follows the device language and the day always has two digits.
     */
    private String formateDate(String s) {
        String outputPattern = "yyyy-mm-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());

        Date date;
        String formattedDate = "";

        try {
            // Reads year, month and day from the start of s, and parse ignores anything after
            // them, so a value with a trailing time still parses. Text that does not match raises
            // ParseException, which is logged and leaves the result empty. A null s throws
            // NullPointerException, which is not caught.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(s);
            outputPattern = "MMM dd ,yyyy";
            inputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());
            formattedDate = inputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * OnItem Click Interface
     */
    public interface ClickListener {
        void onItemClick(int position, View v);
    }

}
