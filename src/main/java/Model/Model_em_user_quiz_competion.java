/*
 * Holds one quiz question with four answer options, the correct answer, prize details, a status
 * and a time-session identifier, all as strings, and lets them pass between Android components as
 * a Parcelable. Values come in through the constructor or the setters. writeToParcel flattens them
 * into a Parcel, and CREATOR rebuilds them through the Parcel constructor. Both sides must handle
 * the ten strings in the same order, because a Parcel carries values only by position, not by
 * name.
 */
package Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Model_em_user_quiz_competion implements Parcelable {

    /**
     * Every field is a plain, possibly null String. No value is parsed or checked, so
     * CorrectAnswer is stored as given and nothing here compares it with the four options.
     */
    private String QuizIDP, Quiz_Question, Option_A, Option_B, Option_C, Option_D, CorrectAnswer, PrizeDetails, Status, TimeSessionIDF;

    public String getTimeSessionIDF() {
        return TimeSessionIDF;
    }

    public void setTimeSessionIDF(String timeSessionIDF) {
        TimeSessionIDF = timeSessionIDF;
    }

    /**
     * Arguments map one-to-one to fields, with the time-session identifier last. Nothing is
     * validated, so null arguments are kept as null fields.
     */
    public Model_em_user_quiz_competion(String quizIDP, String quiz_Question, String option_A, String option_B, String option_C, String option_D, String correctAnswer, String prizeDetails, String status, String timesessionidf) {
        QuizIDP = quizIDP;
        Quiz_Question = quiz_Question;
        Option_A = option_A;
        Option_B = option_B;
        Option_C = option_C;
        Option_D = option_D;
        CorrectAnswer = correctAnswer;
        PrizeDetails = prizeDetails;
        Status = status;
        TimeSessionIDF = timesessionidf;

    }

    /**
     * Reads QuizIDP first and TimeSessionIDF last, exactly as writeToParcel wrote them. Adding or
     * swapping a read here without the matching write shifts every later value into the wrong
     * field.
     */
    protected Model_em_user_quiz_competion(Parcel in) {
        QuizIDP = in.readString();
        Quiz_Question = in.readString();
        Option_A = in.readString();
        Option_B = in.readString();
        Option_C = in.readString();
        Option_D = in.readString();
        CorrectAnswer = in.readString();
        PrizeDetails = in.readString();
        Status = in.readString();
        TimeSessionIDF = in.readString();

    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel
     * and to allocate typed arrays of them.
     */
    public static final Creator<Model_em_user_quiz_competion> CREATOR = new Creator<Model_em_user_quiz_competion>() {
        @Override
        public Model_em_user_quiz_competion createFromParcel(Parcel in) {
            return new Model_em_user_quiz_competion(in);
        }

        @Override
        public Model_em_user_quiz_competion[] newArray(int size) {
            return new Model_em_user_quiz_competion[size];
        }
    };

    public String getQuizIDP() {
        return QuizIDP;
    }

    public void setQuizIDP(String quizIDP) {
        QuizIDP = quizIDP;
    }

    public String getQuiz_Question() {
        return Quiz_Question;
    }

    public void setQuiz_Question(String quiz_Question) {
        Quiz_Question = quiz_Question;
    }

    public String getOption_A() {
        return Option_A;
    }

    public void setOption_A(String option_A) {
        Option_A = option_A;
    }

    public String getOption_B() {
        return Option_B;
    }

    public void setOption_B(String option_B) {
        Option_B = option_B;
    }

    public String getOption_C() {
        return Option_C;
    }

    public void setOption_C(String option_C) {
        Option_C = option_C;
    }

    public String getOption_D() {
        return Option_D;
    }

    public void setOption_D(String option_D) {
        Option_D = option_D;
    }

    public String getCorrectAnswer() {
        return CorrectAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        CorrectAnswer = correctAnswer;
    }

    public String getPrizeDetails() {
        return PrizeDetails;
    }

    public void setPrizeDetails(String prizeDetails) {
        PrizeDetails = prizeDetails;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }



    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The flags argument is ignored. A null field is written as a null string and comes back as
     * null on the read side.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(QuizIDP);
        dest.writeString(Quiz_Question);
        dest.writeString(Option_A);
        dest.writeString(Option_B);
        dest.writeString(Option_C);
        dest.writeString(Option_D);
        dest.writeString(CorrectAnswer);
        dest.writeString(PrizeDetails);
        dest.writeString(Status);
        dest.writeString(TimeSessionIDF);
    }
}
