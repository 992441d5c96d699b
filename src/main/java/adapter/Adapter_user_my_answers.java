/*
 * Shows the user's answered questions as cards holding the answer, who answered and when, the
 * question, the asking date and the event name. The constructor and setNewData store the given
 * list by reference, and onBindViewHolder and getItemCount read it. setNewData also calls
 * notifyDataSetChanged. Both timestamps are shortened by formateDate, and each bind adapts the
 * shared question layout into an answer card.
 */
package adapter;

import Model.Model_em_user_my_question;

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

public class Adapter_user_my_answers extends RecyclerView.Adapter<Adapter_user_my_answers.MyViewHolder> {

    /**
     * Per instance, so setNewData or the constructor replaces the list of this instance only.
     */
    private List<Model_em_user_my_question> answerList = new ArrayList<>();
    /**
     * Static, so one listener serves all instances, and setting it on any adapter changes it for
     * every other one.
     */
    public static ClickListener clickListener;

    /**
     * Keeps the caller's list itself, so the adapter and the caller see the same items from then
     * on.
     */
    public void setNewData(ArrayList<Model_em_user_my_question> itemsLisNews) {
        answerList = new ArrayList<>();
        answerList = itemsLisNews;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        Adapter_user_my_answers.clickListener = clickListener;
    }

    public Adapter_user_my_answers(List<Model_em_user_my_question> list_news) {
        this.answerList = list_news;
        this.notifyDataSetChanged();
    }

    public List<Model_em_user_my_question> getanswerList() {
        return answerList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.raw_em_user_my_question, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        Model_em_user_my_question model = answerList.get(position);

        holder.tv_answer.setText(model.getAnswer());
        // Salutation, first and last name are joined with single spaces, followed by the formatted
        // answer date in brackets. A null part shows as the word null, and a date that fails to
        // parse leaves the brackets empty.
        holder.tv_askedby.setText((model.getSalutation() + " " + model.getFirstName() + " "
            + model.getLastName() + " ( " + formateDate(model.getAnswerTimeStamp()) + " )"));
        holder.tv_question.setText("Question :- " + model.getQuestion());
        holder.tv_date.setText("On " + formateDate(model.getTimeStamp()));
        holder.tv_eventname.setText(model.getEventName());

        // Because rows are recycled, the reply view is hidden and the label reset on each bind, so
        // no row keeps a question card's state.
        holder.tv_reply.setVisibility(View.GONE);
        holder.tv_label_ask.setText("Answered by ");
    }

    @Override
    public int getItemCount() {
        return answerList.size();
    }

    /**
     * Reads the leading yyyy-MM-dd part in the device locale and rewrites it as month
     * abbreviation, day, ' ,' and year. A ParseException is logged and gives an empty string.
     */
    private String formateDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-mm-dd",
            Locale.getDefault());
        try {
            Date date_1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
            return new SimpleDateFormat("MMM dd ,yyyy", Locale.getDefault()).format(date_1);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public interface ClickListener {

        void onItemClick(int position, View view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_askedby, tv_question, tv_answer, tv_eventname, tv_date, tv_reply, tv_label_ask;

        public MyViewHolder(View view) {
            super(view);

            tv_askedby = view.findViewById(R.id.raw_em_user_my_question_tv_askedby);
            tv_question = view.findViewById(R.id.raw_em_user_my_question_tv_question);
            tv_answer = view.findViewById(R.id.raw_em_user_my_question_tv_answer);
            tv_eventname = view.findViewById(R.id.raw_em_user_my_question_tv_eventname);
            tv_date = view.findViewById(R.id.raw_em_user_my_question_tv_date);
            tv_reply = view.findViewById(R.id.raw_em_user_my_question_tv_reply);
            tv_label_ask = view.findViewById(R.id.raw_em_user_my_question_tv_ask_label);
        }
    }
}
