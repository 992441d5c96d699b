/*
 * Shows a paged list of the signed-in user's questions, fetched from
 * Global_variable.URL_my_questions with AnswerStatus "0". The list grows as the user scrolls down
 * and reloads on swipe refresh or whenever the fragment starts. getPendingQuestions posts the
 * request, and WebserviceResponse hands a successful reply to ProcessPendingQuestionResponse,
 * which appends rows to list_myPending and binds them through setRecycleView. position_Count and
 * loading are shared by these steps: the offset grows by ten per non-empty page, and loading
 * blocks scroll fetches while a request is out or once paging has ended.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_my_question;

import adapter.Adapter_user_pending_question;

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

public class Fragment_pending_question extends Fragment implements WebserviceCallback
{
    private SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    Adapter_user_pending_question mAdapter;
    LinearLayout ll_error;
    ImageView iv_error;
    TextView tv_error;
    LinearLayout ll_recordFound;
    ProgressBar pb_load;

    /**
     * Tags this fragment's requests, so only replies carrying this code are parsed.
     */
    private static final int requestCode_pendingQuestionList = 30;
    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * Row offset sent as positioncount. It is reset to zero on start and refresh and rises by ten
     * per non-empty page, for example 0, then 10, then 20.
     */
    int position_Count = 0;
    /**
     * Blocks scroll-triggered fetches while true. It is set when a request goes out and cleared
     * only by a successful reply with this fragment's code.
     */
    private Boolean loading = false;

    final String message_no_resultfound = "No questions to show";

    /**
     * Holds every row loaded since the last start or refresh, with pages appended in order.
     */
    ArrayList<Model_em_user_my_question> list_myPending = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike the answers list, no fetch happens here; onStart, which runs after this, requests
        // the first page.
        initialize();
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh()
                    {
                        // Refresh discards loaded rows and starts again from offset zero, so
                        // setRecycleView builds a new adapter for the first page.
                        list_myPending = new ArrayList<>();
                        position_Count=0;
                        getPendingQuestions();
                    }
                }
        );
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls fetch. getPendingQuestions sets loading at once, so
                // further scroll events before the reply are ignored.
                if (dy > 0)
                {
                    if(!loading)
                    {
                        pb_load.setVisibility(View.VISIBLE);
                        getPendingQuestions();
                    }
                }
            }
        });
    }

    private void getPendingQuestions()
    {
        JSONObject jsonObject = new JSONObject();
        // The refresh spinner shows for every request, including scroll-triggered ones, and
        // WebserviceResponse turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        try
        {
            jsonObject.put("UserIDP", Global_variable.getIDP());
            jsonObject.put("AnswerStatus","0");
            jsonObject.put("positioncount", String.valueOf(position_Count));
        }
        catch (JSONException e) {
            // A failed put is only logged, and the request is still sent with the keys already
            // added.
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: "+jsonObject);

        loading = true;

        // The body is the base64-encoded JSON text. The reply returns through WebserviceResponse
        // with requestCode_pendingQuestionList.
        webserviceCall.withBodyParameter(Global_variable.URL_my_questions, requestCode_pendingQuestionList, this, Global_variable.encodeBase64(jsonObject.toString()),true);
    }

    @Override
    public void onStart() {
        super.onStart();
        list_myPending = new ArrayList<>();
        position_Count=0;
        getPendingQuestions();
    }

    /**
     * Finds views through the activity, so the fragment's layout must already be attached; this
     * holds when called from onActivityCreated. Both panels stay hidden until a reply picks one.
     */
    private void initialize()
    {
        ll_error = (LinearLayout)getActivity().findViewById(R.id.fragment_em_user_pending_question_ll_error);
        tv_error = (TextView)getActivity().findViewById(R.id.fragment_em_user_pending_question_tv_error);
        iv_error = (ImageView) getActivity().findViewById(R.id.fragment_em_user_pending_question_iv_error);
        ll_recordFound = (LinearLayout) getActivity().findViewById(R.id.fragment_em_user_pending_question_ll_recordFound);

        mSwipeRefreshLayout = (SwipeRefreshLayout)getActivity().findViewById(R.id.fragment_em_user_pending_question_swipeRefresh);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);

        pb_load = (ProgressBar) getActivity().findViewById(R.id.fragment_em_user_pending_question_pb_load);
        recyclerView = (RecyclerView)getActivity().findViewById(R.id.fragment_em_user_pending_question_rv);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(JaltaLixInfo.mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ll_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_pending_question, container, false);
    }

    @Override
    public void WebserviceResponse(String result, Boolean success, String message, int requestCode)
    {
        // The bottom progress bar only appears for scroll-triggered fetches.
        if (pb_load.isShown()) {
            pb_load.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout.setRefreshing(false);

        if (success)
        {
            // A success carrying another request code is ignored and leaves loading true.
            if (requestCode == requestCode_pendingQuestionList)
            {
                loading = false;
                ProcessPendingQuestionResponse(result);
            }
        } else
        {
            // A failure shows the error panel, worded by whether message equals "internet
            // unavailable". loading is not cleared, so only a refresh or a restart requests again.
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            if(message.equals("internet unavailable"))
            {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nointernet, null));
                tv_error.setText("Please check internet connectivity");
            }else {
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some problem occurred");
            }
        }
    }
    /**
     * Parses one reply: a JSON object with Status "OK" and Data holding base64-encoded JSON array
     * text. A missing key in any element makes getString throw, which sends control to the catch,
     * yet rows of that page added before the throw remain in list_myPending.
     */
    private void ProcessPendingQuestionResponse(String responseMessage)
    {
        // Error panel first; a JSONException shows it again with an error message in the catch.
        ll_error.setVisibility(View.VISIBLE);
        ll_recordFound.setVisibility(View.GONE);
        Global_variable.Printdata("Response...." + responseMessage);
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(responseMessage));
            // Any Status other than "OK" gives a generic error, and the list and offset stay as
            // they were.
            if ((jsonObject.getString("Status").equals("OK")))
            {
                ll_recordFound.setVisibility(View.VISIBLE);
                ll_error.setVisibility(View.GONE);
                JSONArray Details_jsonArray = new JSONArray(Global_variable.decodeBase64(jsonObject.getString("Data")));
                Global_variable.Printdata("json data :::::::::: "+Details_jsonArray);
                if(Details_jsonArray.length()>0)
                {
                    for (int i = 0; i < Details_jsonArray.length(); i++)
                    {
                        JSONObject Eachobj = Details_jsonArray.getJSONObject(i);

                        // The last constructor argument is an empty string, not a field read from
                        // the row.
                        Model_em_user_my_question model_em_user_my_question = new Model_em_user_my_question(Eachobj
                                .getString("SpeakerQuestionIDP"),Eachobj
                                .getString("Question"),Eachobj
                                .getString("Answer"),Eachobj
                                .getString("TimeStamp"),Eachobj
                                .getString("UserIDP"),Eachobj
                                .getString("Salutation"),Eachobj
                                .getString("FirstName"),Eachobj
                                .getString("LastName"),Eachobj
                                .getString("EventName"),"");
                        list_myPending.add(model_em_user_my_question);
                    }

                    // The offset moves by ten whatever the page size, and a short page stops
                    // paging anyway.
                    position_Count = position_Count+10;
                    // a short page means there is nothing more to load
                    if(Details_jsonArray.length()!=10)
                    {
                        // For example, 4 rows end paging, while exactly 10 rows let the next
                        // downward scroll fetch offset plus ten.
                        loading = true;
                    }

                    setRecycleView();
                }
                else if (!list_myPending.isEmpty())
                {
                    // An empty page after earlier records keeps the list showing and ends paging.
                    loading = true;
                }
                else
                {
                    ll_recordFound.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText(message_no_resultfound);
                }

            }
            else
            {
                ll_recordFound.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some Error Occurred");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText("Some Error Occurred");
        }
    }
    /**
     * Binds the list. With ten rows or fewer, as after the first page, a new adapter is built with
     * the activity and attached. Beyond ten, the adapter from that earlier call gets the grown
     * list via setNewData, for example at 20 rows after a second full page.
     */
    private void setRecycleView()
    {
        Global_variable.Printdata("list size........" + list_myPending.size());

        ll_error.setVisibility(View.GONE);
        ll_recordFound.setVisibility(View.VISIBLE);

        if (list_myPending.size() <= 10)
        {
            mAdapter = new Adapter_user_pending_question(list_myPending, getActivity());
            recyclerView.setAdapter(mAdapter);
        } else
        {
            mAdapter.setNewData(list_myPending);
        }
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        webserviceCall.cancelRequest();
    }
}
