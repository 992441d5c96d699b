/*
 * Holds one question put to a speaker together with its answer, the asking user's identifier and
 * name parts, the event name and two timestamps, all as strings. It is copied through a Parcel:
 * writeToParcel emits the ten fields in declaration order, and CREATOR rebuilds the object through
 * the Parcel constructor, which reads them back in that same order.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_user_my_question  implements Parcelable {

    /**
     * Answer and AnswerTimeStamp are fields like the rest; nothing here requires them to be set,
     * so an unanswered question can carry null or empty values that the Parcel passes on
     * unchanged.
     */
    private String SpeakerQuestionIDP,Question,Answer,TimeStamp,UserIDP,Salutation,FirstName,LastName,EventName,AnswerTimeStamp;

    public Model_em_user_my_question(String speakerQuestionIDP, String question, String answer, String timeStamp, String userIDP, String salutation, String firstName, String lastName, String eventName, String answerTimeStamp) {
        SpeakerQuestionIDP = speakerQuestionIDP;
        Question = question;
        Answer = answer;
        TimeStamp = timeStamp;
        UserIDP = userIDP;
        Salutation = salutation;
        FirstName = firstName;
        LastName = lastName;
        EventName = eventName;
        AnswerTimeStamp = answerTimeStamp;
    }

    /**
     * Reads the ten strings in the order writeToParcel writes them; a reorder in only one of the
     * two methods would swap values such as Question and Answer.
     */
    protected Model_em_user_my_question(Parcel in) {
        SpeakerQuestionIDP = in.readString();
        Question = in.readString();
        Answer = in.readString();
        TimeStamp = in.readString();
        UserIDP = in.readString();
        Salutation = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        EventName = in.readString();
        AnswerTimeStamp = in.readString();
    }

    /**
     * Public static field required by Parcelable; through it objects and arrays of this class are
     * built from parcel data.
     */
    public static final Creator<Model_em_user_my_question> CREATOR = new Creator<Model_em_user_my_question>() {
        @Override
        public Model_em_user_my_question createFromParcel(Parcel in) {
            return new Model_em_user_my_question(in);
        }

        @Override
        public Model_em_user_my_question[] newArray(int size) {
            return new Model_em_user_my_question[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The this prefix is optional here since no parameter shadows the fields; the order below
        // is the contract with the Parcel constructor.
        dest.writeString(this.SpeakerQuestionIDP);
        dest.writeString(this.Question);
        dest.writeString(this.Answer);
        dest.writeString(this.TimeStamp);
        dest.writeString(this.UserIDP);
        dest.writeString(this.Salutation);
        dest.writeString(this.FirstName);
        dest.writeString(this.LastName);
        dest.writeString(this.EventName);
        dest.writeString(this.AnswerTimeStamp);

    }

    public String getSpeakerQuestionIDP() {
        return SpeakerQuestionIDP;
    }

    public void setSpeakerQuestionIDP(String speakerQuestionIDP) {
        SpeakerQuestionIDP = speakerQuestionIDP;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getUserIDP() {
        return UserIDP;
    }

    public void setUserIDP(String userIDP) {
        UserIDP = userIDP;
    }

    public String getSalutation() {
        return Salutation;
    }

    public void setSalutation(String salutation) {
        Salutation = salutation;
    }

    /**
     * First name, last name and salutation are kept apart; this class never joins them into one
     * display name.
     */
    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getEventName() {
        return EventName;
    }

    public void setEventName(String eventName) {
        EventName = eventName;
    }

    public String getAnswerTimeStamp() {
        return AnswerTimeStamp;
    }

    public void setAnswerTimeStamp(String answerTimeStamp) {
        AnswerTimeStamp = answerTimeStamp;
    }
}
