/*
 * Shows the current user's questions in pages of ten, fetched from a web service with the user id
 * and an answer status of "1". onStart and pull-to-refresh both reset the list and offset and call
 * getAllQuestions. Scrolling down asks for the next page while loading is false. Replies arrive in
 * WebserviceResponse, which stops the spinners and passes the body to ProcessAllQuestionResponse.
 * That method appends items, advances position_Count and lets setRecycleView either build or
 * update the adapter. The loading flag ties these paths together: it is raised for each request,
 * cleared on a successful reply, and raised again once a short or empty page marks the end.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_my_question;

import adapter.Adapter_user_all_question;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import interfaces.WebserviceCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Global_variable;
import utils.WebserviseCall;

public class Fragment_all_question extends Fragment implements WebserviceCallback {

    RecyclerView recyclerView;
    Adapter_user_all_question mAdapter;
    LinearLayout ll_error, ll_recordFound;
    TextView tv_error;
    ImageView iv_error;
    ProgressBar pb_load;
    /**
     * Offset sent as positioncount. It grows by 10 for each non-empty page, so after two pages it
     * is 20 and the next request asks from 20.
     */
    int position_Count = 0;
    /**
     * Gate for the scroll listener. It is true while a request is pending and again after the last
     * page, and in both cases scrolling issues no request.
     */
    private Boolean loading = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    WebserviseCall webserviceCall = new WebserviseCall();
    final String message_no_resultfound = "No questions to show";
    /**
     * Holds every page received since the last reset. setRecycleView uses its size to choose
     * between a new adapter and setNewData.
     */
    ArrayList<Model_em_user_my_question> list_myQuestion = new ArrayList<>();
    /**
     * Sent with the request and checked in WebserviceResponse, so only this request's reply is
     * parsed.
     */
    private static final int requestCode_allQuestionList = 33;

    public Fragment_all_question() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is not gated by loading. It replaces the list and zeroes the offset,
                // so the first page back has at most 10 items and gets a fresh adapter.
                list_myQuestion = new ArrayList<>();
                position_Count=0;
                getAllQuestions();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) //check for scroll down
                {
                    // onScrolled fires many times per gesture. getAllQuestions raises loading
                    // before the request goes out, so later scroll events skip fetching until the
                    // reply. Upward scrolls (dy <= 0) never load.
                    if (!loading) {
                        pb_load.setVisibility(View.VISIBLE);
                        getAllQuestions();

                    }
                }
            }
        });
    }

    private void getAllQuestions() {
        JSONObject jObj = new JSONObject();
        // The swipe spinner shows for every fetch, scroll-triggered ones included, and
        // WebserviceResponse turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        try {
            jObj.put("UserIDP", Global_variable.getIDP());
            jObj.put("AnswerStatus", "1");
            // A JSONException here is only logged, and the request still goes out with whatever
            // fields were added.
            jObj.put("positioncount", String.valueOf(position_Count));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jObj);
        // Raised before the call so scroll events that arrive before the reply do not fire a
        // second request.
        loading = true;
        // The body is the JSON text Base64-encoded. This fragment is the callback, so the reply
        // comes to WebserviceResponse tagged with requestCode_allQuestionList.
        webserviceCall.withBodyParameter(Global_variable.URL_my_questions, requestCode_allQuestionList, this, Global_variable.encodeBase64(jObj.toString()), true);

    }

    private void initialize() {

        // Views are found through the activity, so this must run after onCreateView has inflated
        // the layout. onActivityCreated calls it before adding listeners that use these fields.
        ll_error = (LinearLayout) getActivity().findViewById(R.id.fragment_em_user_all_question_ll_error);
        tv_error = (TextView) getActivity().findViewById(R.id.fragment_em_user_all_question_tv_error);
        iv_error = (ImageView) getActivity().findViewById(R.id.fragment_em_user_all_question_iv_error);
        pb_load = (ProgressBar) getActivity().findViewById(R.id.fragment_em_user_all_question_pb_load);
        ll_recordFound = (LinearLayout) getActivity().findViewById(R.id.fragment_em_user_all_question_ll_recordFound);
        mSwipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.fragment_em_user_all_question_swipeRefresh);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.fragment_em_user_all_question_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(JaltaLixInfo.mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The list starts hidden and the error panel visible, until a successful reply swaps them.
        ll_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_question, container, false);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending when the fragment is destroyed.
        webserviceCall.cancelRequest();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start, including a return from another screen, drops the loaded pages and fetches
        // again from offset 0.
        list_myQuestion = new ArrayList<>();
        position_Count=0;
        getAllQuestions();
    }

    @Override
    public void WebserviceResponse(String response, Boolean iswebserviceSuccess, String errorMessage, int requestCode) {

        //hide progbar
        if (pb_load.isShown()) {
            pb_load.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout.setRefreshing(false);

        if (iswebserviceSuccess) {


            if (requestCode == requestCode_allQuestionList) {
                // Cleared before parsing because ProcessAllQuestionResponse raises it again for a
                // short or empty page.
                loading = false;
                ProcessAllQuestionResponse(response);
            }
        } else {
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            // The error text must equal "internet unavailable" exactly to get the no-internet
            // icon. Any other failure shows the generic message.
            if (errorMessage.equals("internet unavailable")) {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nointernet, null));
                tv_error.setText("Please check internet connectivity");
            } else {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some problem occurred");
            }

        }

    }

    private void ProcessAllQuestionResponse(final String response) {
        try {
            // The error panel is shown first, and the catch below shows it again, so a response
            // that fails to parse leaves the error panel up rather than the list.
            ll_error.setVisibility(View.VISIBLE);
            ll_recordFound.setVisibility(View.GONE);
            Global_variable.Printdata("Response...." + response);
            // getString throws JSONException when Status or Data is missing, which lands in the
            // catch below.
            JSONObject jobj = new JSONObject(String.valueOf(response));

            String status = jobj.getString("Status");
            if (status.equals("OK")) {
                ll_recordFound.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                // Data holds a Base64-encoded JSON array, decoded before it is parsed.
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jobj.getString("Data")));
                Global_variable.Printdata("json data :::::::::: " + jsonArray);
                if (jsonArray.length() > 0) {
                    int i = 0;
                    for (i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobject = jsonArray.getJSONObject(i);
                        // Each field is read with getString, so one missing key throws and jumps
                        // to the catch before position_Count moves. The last constructor argument
                        // is always an empty string.
                        Model_em_user_my_question menu = new Model_em_user_my_question(jobject.getString("SpeakerQuestionIDP"), jobject.getString("Question"),
                                jobject.getString("Answer"), jobject.getString("TimeStamp"),
                                jobject.getString("UserIDP"), jobject.getString("Salutation"),
                                jobject.getString("FirstName"), jobject.getString("LastName"), jobject.getString("EventName"), "");
                        list_myQuestion.add(menu);
                    }
                    // Advances by a fixed 10, not by the item count. A page of 7 still moves the
                    // offset from 0 to 10.
                    position_Count += 10;

                    // Any page whose size is not exactly 10 (for example 7) counts as the last.
                    // loading stays true and scrolling stops fetching, while a full page of 10
                    // leaves it false.
                    if (jsonArray.length() != 10) {
                        loading = true;
                    }

                    setRecycleView();
                } else if (list_myQuestion.isEmpty()) {
                    ll_recordFound.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText(message_no_resultfound);
                } else {
                    loading = true;
                }
            } else {
                ll_recordFound.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some Error Occurred");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText("Some Error Occurred");
        }
    }

    private void setRecycleView() {
        Global_variable.Printdata("list size........" + list_myQuestion.size());
        ll_error.setVisibility(View.GONE);
        ll_recordFound.setVisibility(View.VISIBLE);
        // A size of at most 10 means this is the first page since a reset, so a new adapter is
        // built. A larger size means pages were appended to the same list, so the existing adapter
        // gets it through setNewData. For example, page one gives 10 and a new adapter, and page
        // two gives 20 and setNewData.
        if (list_myQuestion.size() <= 10) {
            mAdapter = new Adapter_user_all_question(list_myQuestion, getActivity());
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(list_myQuestion);
        }
    }
}
