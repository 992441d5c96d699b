/*
 * Shows the user's question-and-answer entries as a paged list that fetches ten at a time by
 * offset and appends each page as the user scrolls down. onActivityCreated wires the views through
 * initialize and requests the first page. It also installs a pull-to-refresh listener that resets
 * the list and offset, and a scroll listener that fetches the next page. getallAnswers posts the
 * Base64-encoded request with positioncount and sets loading. WebserviceResponse clears both
 * spinners and passes successful replies to ProcessAllAnswerResponse, which appends models,
 * advances the offset and updates the adapter through setRecycleView. The shared loading flag
 * decides whether scrolling may fire another request.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_my_question;

import adapter.Adapter_user_my_all_answers;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class Fragment_all_answer extends Fragment implements WebserviceCallback {

    /**
     * Accumulates every page loaded so far and is the list handed to the adapter; a refresh
     * replaces it with a new empty list.
     */
    private ArrayList<Model_em_user_my_question> list_allAnswer;
    /**
     * Tags the answers request so the success path of WebserviceResponse processes only replies
     * carrying this code.
     */
    private static final int requestCode_allAnswerList = 35;
    private ImageView iv_error;
    private LinearLayout ll_error, ll_recordFound;
    private TextView tv_error;
    private RecyclerView recyclerView;
    private Adapter_user_my_all_answers mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar pb_load;
    private WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * True while a request is in flight, and left true once a page shows there is nothing more,
     * which stops the scroll listener from asking again. A failed call also leaves it true, so
     * scrolling requests nothing more until a pull-to-refresh succeeds.
     */
    private Boolean loading;
    /**
     * Offset sent as positioncount; it grows by 10 for each non-empty page, so after two full
     * pages the next request asks from 20.
     */
    private int position_Count = 0;
    final String message_no_resultfound = "No answers to show";

    public Fragment_all_answer() {
        // Required empty public constructor
        list_allAnswer = new ArrayList<>();
        loading = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_answer, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        // The first page is requested right away with offset 0.
        getallAnswers();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts a new list at offset 0, so a first reply of 10 or fewer items
                // makes setRecycleView install a fresh adapter instead of appending.
                list_allAnswer = new ArrayList<>();
                position_Count = 0;
                getallAnswers();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any downward scroll while no request is pending fetches the next page, whatever
                // the scroll position; loading blocks duplicates while a request is outstanding.
                if (dy > 0 && !loading) {
                    pb_load.setVisibility(View.VISIBLE);
                    getallAnswers();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webserviceCall.cancelRequest();
    }

    private void getallAnswers() {
        JSONObject jsonObject = new JSONObject();
        // The swipe spinner is shown for every request, including ones started by scrolling.
        mSwipeRefreshLayout.setRefreshing(true);
        try {
            jsonObject.put("UserIDP", Global_variable.getIDP());
            jsonObject.put("AnswerNotifyStatus", "1");
            jsonObject.put("positioncount", String.valueOf(position_Count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jsonObject);
        // Set before sending, so scroll events that arrive before the reply do not request the
        // same page again.
        loading = true;
        webserviceCall.withBodyParameter(Global_variable.URL_my_answers, requestCode_allAnswerList, this, Global_variable.encodeBase64(jsonObject.toString()), true);
    }

    private void initialize() {
        ll_error = (LinearLayout) getActivity().findViewById(R.id.fragment_em_user_all_answer_ll_error);
        tv_error = (TextView) getActivity().findViewById(R.id.fragment_em_user_all_answer_tv_error);
        iv_error = (ImageView) getActivity().findViewById(R.id.fragment_em_user_all_answer_iv_error);
        pb_load = (ProgressBar) getActivity().findViewById(R.id.fragment_em_user_all_answer_pb_load);
        ll_recordFound = (LinearLayout) getActivity().findViewById(R.id.fragment_em_user_all_answer_ll_recordFound);
        mSwipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.fragment_em_user_all_answer_swipeRefresh);
        // Starts off; getallAnswers turns it on for the first request.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.fragment_em_user_all_answer_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(JaltaLixInfo.mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Both panels start hidden until the first reply picks one.
        ll_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);
    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String message, int requestCode) {
        // The bottom progress bar shown for scroll loads is hidden on any reply.
        if (pb_load.isShown()) {
            pb_load.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (status) {
            if (requestCode == requestCode_allAnswerList) {
                // loading is cleared only on success, and ProcessAllAnswerResponse may set it
                // again when the last page is reached.
                loading = false;
                ProcessAllAnswerResponse(response);
            }
        } else {
            // On failure the list is hidden and the error panel shown even if earlier pages were
            // displayed; unlike the success path, this branch does not check requestCode.
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            // on call webservice result false
            if (message.equals("internet unavailable")) {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nointernet, null));
                tv_error.setText("Please check internet connectivity");
            } else {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some problem occurred");
            }
        }
    }

    private void ProcessAllAnswerResponse(String response) {
        // The error panel is the default here, and only an OK status switches to the list.
        ll_error.setVisibility(View.VISIBLE);
        ll_recordFound.setVisibility(View.GONE);
        Global_variable.Printdata("Response...." + response);
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            boolean status = jsonObject.getString("Status").equals("OK");
            if (status) {
                ll_recordFound.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                // Data is a Base64-encoded JSON array string. A missing key in any entry throws
                // and shows the generic error, though entries added before it stay in
                // list_allAnswer.
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")));
                Global_variable.Printdata("json data :::::::::: " + jsonArray);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Model_em_user_my_question model = new Model_em_user_my_question(object.getString("SpeakerQuestionIDP"),
                                object.getString("Question"), object.getString("Answer"), object.getString("TimeStamp"),
                                object.getString("UserIDP"), object.getString("Salutation"), object.getString("FirstName"),
                                object.getString("LastName"), object.getString("EventName"), object.getString("AnswerTimeStamp"));
                        list_allAnswer.add(model);
                    }
                    // The offset advances by 10 whatever the page size. For example, a page of 10
                    // moves it from 0 to 10, and the next request asks from 10. After a short
                    // page, loading stays true, so no further request is made.
                    position_Count = position_Count + 10;
                    // a short page means there is nothing more to load
                    if (jsonArray.length() != 10) {
                        loading = true;
                    }
                    // setRecycleView decides from the accumulated size whether to build a new
                    // adapter or feed the existing one.
                    setRecycleView();

                } else if (!list_allAnswer.isEmpty()) {
                    // an empty later page means there is nothing more to load; keep what is shown
                    loading = true;
                } else {
                    ll_recordFound.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText(message_no_resultfound);
                }
            } else {
                // A non-OK status hides the list even when earlier pages were loaded.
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
        Global_variable.Printdata("list size........" + list_allAnswer.size());
        ll_error.setVisibility(View.GONE);
        ll_recordFound.setVisibility(View.VISIBLE);
        // After start or refresh, the first page leaves 10 or fewer items, so a new adapter is
        // installed. Later pages grow the list past 10, and the existing adapter receives the
        // whole list through setNewData. For example, a first page of 10 builds a new adapter, and
        // a second page brings the list to 20 and goes through setNewData.
        if (list_allAnswer.size() <= 10) {
            mAdapter = new Adapter_user_my_all_answers(list_allAnswer);
            // The recycled view pool is emptied before either update, so view holders cached from
            // the previous contents are not reused.
            recyclerView.getRecycledViewPool().clear();
            recyclerView.setAdapter(mAdapter);
        } else {
            recyclerView.getRecycledViewPool().clear();
            mAdapter.setNewData(list_allAnswer);
        }
    }
}
