/*
 * Shows a paged list of entries fetched for the signed-in user from Global_variable.URL_my_answers
 * with AnswerNotifyStatus "0". The list grows as the user scrolls down and starts over on a swipe
 * refresh. getLatestAnswers posts the request, and WebserviceResponse receives the reply. A
 * successful reply goes to ProcessAllAnswerResponse, which appends rows to list_latestAnswer and
 * calls setRecycleView to bind them. position_Count and loading are shared by these steps: the
 * offset grows by ten per non-empty page, and loading blocks scroll-triggered fetches while a
 * request is out or once paging has ended. initialize must run before any fetch, because every
 * step uses the views it looks up.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_my_question;

import adapter.Adapter_user_my_answers;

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

public class Fragment_latest_answer extends Fragment implements WebserviceCallback
{
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private Adapter_user_my_answers mAdapter;
    private LinearLayout ll_error;
    private ImageView iv_error;
    private TextView tv_error;
    private LinearLayout ll_recordFound;
    private ProgressBar pb_load;

    /**
     * Tags this fragment's requests, so WebserviceResponse only parses replies that carry this
     * code.
     */
    private static final int requestCode_latestAnswerList = 34;
    private WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * Row offset sent as positioncount. It starts at zero, rises by ten for each non-empty page
     * and goes back to zero on refresh. For example, after two full pages it is 20, so the next
     * request starts at row 20.
     */
    private int position_Count = 0;
    /**
     * True while a request is out or after the last page, and the scroll listener fetches only
     * when it is false. Only a successful reply with this fragment's request code clears it.
     */
    private Boolean loading = false;

    final String message_no_resultfound = "No answers to show";

    /**
     * Holds every row loaded so far, with pages appended in order. A refresh replaces it with a
     * new empty list.
     */
    private ArrayList<Model_em_user_my_question> list_latestAnswer = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up first because getLatestAnswers and both listeners below use them.
        initialize();

        getLatestAnswers();

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh()
                    {
                        // Starts paging over with a new empty list and offset zero. The next reply
                        // then fills the list from the first page, and setRecycleView builds a
                        // fresh adapter for it.
                        list_latestAnswer = new ArrayList<>();
                        position_Count=0;
                        getLatestAnswers();
                    }
                }
        );

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) fetch. getLatestAnswers sets loading at
                // once, so later scroll events before the reply send nothing.
                if (dy > 0)
                {
                    if(!loading)
                    {
                        pb_load.setVisibility(View.VISIBLE);
                        getLatestAnswers();
                    }
                }
            }
        });
    }

    private void getLatestAnswers()
    {
        JSONObject jsonObject = new JSONObject();
        // The refresh spinner shows for every request, including scroll-triggered ones, and
        // WebserviceResponse turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        try
        {
            jsonObject.put("UserIDP", Global_variable.getIDP());
            jsonObject.put("AnswerNotifyStatus","0");
            jsonObject.put("positioncount",String.valueOf(position_Count));
        }
        catch (JSONException e) {
            // A failed put is only logged, and the request still goes out with the keys already
            // added.
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: "+jsonObject);

        // Set before the call so scroll events that arrive while the request is out are ignored.
        loading = true;

        // The JSON text is base64-encoded and sent as the body. The reply comes back through
        // WebserviceResponse tagged with requestCode_latestAnswerList.
        webserviceCall.withBodyParameter(Global_variable.URL_my_answers, requestCode_latestAnswerList, this, Global_variable.encodeBase64(jsonObject.toString()),true);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        webserviceCall.cancelRequest();

    }
    /**
     * Looks views up through the activity, not the fragment's own view, so the fragment layout
     * must already be attached, which holds once onActivityCreated runs. Both panels start hidden
     * until a reply picks one.
     */
    private void initialize()
    {
        ll_error = (LinearLayout)getActivity().findViewById(R.id.fragment_em_user_latest_answer_ll_error);
        tv_error = (TextView)getActivity().findViewById(R.id.fragment_em_user_latest_answer_tv_error);
        iv_error = (ImageView)getActivity().findViewById(R.id.fragment_em_user_latest_answer_iv_error);
        pb_load = (ProgressBar) getActivity().findViewById(R.id.fragment_em_user_latest_answer_pb_load);
        ll_recordFound = (LinearLayout) getActivity().findViewById(R.id.fragment_em_user_latest_answer_ll_recordFound);

        mSwipeRefreshLayout = (SwipeRefreshLayout)getActivity().findViewById(R.id.fragment_em_user_latest_answer_swipeRefresh);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);

        recyclerView = (RecyclerView)getActivity().findViewById(R.id.fragment_em_user_latest_answer_rv);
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
        return inflater.inflate(R.layout.fragment_latest_answer, container, false);
    }

    @Override
    public void WebserviceResponse(String result, Boolean success, String message, int requestCode)
    {
        // The bottom progress bar is shown only for scroll-triggered fetches.
        if (pb_load.isShown()) {
            pb_load.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout.setRefreshing(false);

        if (success)
        {
            // A successful reply with another request code is ignored and leaves loading set.
            if (requestCode == requestCode_latestAnswerList)
            {
                loading = false;
                ProcessAllAnswerResponse(result);
            }
        } else
        {
            // A failure shows the error panel with text chosen by whether message equals "internet
            // unavailable". loading stays true, so scrolling sends nothing until a swipe refresh.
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
     * Parses one reply: a JSON object whose Status must be "OK" and whose Data is base64-encoded
     * JSON array text. Each element needs all ten keys read below. If one is missing, getString
     * throws and the catch shows the error panel, but rows of that page added before the throw
     * stay in the list.
     */
    private void ProcessAllAnswerResponse(String responseMessage)
    {
        // The error panel is shown first, and a JSONException shows it again with an error
        // message in the catch below.
        ll_error.setVisibility(View.VISIBLE);
        ll_recordFound.setVisibility(View.GONE);
        Global_variable.Printdata("Response...." + responseMessage);
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(responseMessage));
            // Any other Status shows a generic error and leaves the list and offset unchanged.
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

                        Model_em_user_my_question model_em_user_my_question = new Model_em_user_my_question(Eachobj
                                .getString("SpeakerQuestionIDP"),Eachobj
                                .getString("Question"),Eachobj
                                .getString("Answer"),Eachobj
                                .getString("TimeStamp"),Eachobj
                                .getString("UserIDP"),Eachobj
                                .getString("Salutation"),Eachobj
                                .getString("FirstName"),Eachobj
                                .getString("LastName"),Eachobj
                                .getString("EventName"),Eachobj
                                .getString("AnswerTimeStamp"));
                        list_latestAnswer.add(model_em_user_my_question);
                    }

                    position_Count = position_Count+10;
                    // a short page means there is nothing more to load
                    if(Details_jsonArray.length()!=10)
                    {
                        // For example, a page of 7 rows ends paging, while a page of exactly 10
                        // leaves loading false so the next downward scroll asks for the next ten.
                        loading = true;
                    }

                    setRecycleView();
                }
                else if (list_latestAnswer.size() > 0)
                {
                    // An empty page after earlier pages keeps the loaded list and stops paging.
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
     * Binds the list. With ten rows or fewer, which is the case after the first page or a refresh,
     * a new adapter is built and attached. Past ten, the adapter from that earlier call receives
     * the whole list through setNewData. For example, two pages of 10 give size 10 (new adapter)
     * and then 20 (setNewData).
     */
    private void setRecycleView()
    {
        Global_variable.Printdata("list size........" + list_latestAnswer.size());

        ll_error.setVisibility(View.GONE);
        ll_recordFound.setVisibility(View.VISIBLE);

        if (list_latestAnswer.size() <= 10)
        {
            mAdapter = new Adapter_user_my_answers(list_latestAnswer);
            // The recycled view pool is emptied before binding, so row views cached for the old
            // data are not reused.
            recyclerView.getRecycledViewPool().clear();
            recyclerView.setAdapter(mAdapter);
        } else
        {
            recyclerView.getRecycledViewPool().clear();
            mAdapter.setNewData(list_latestAnswer);
        }
    }
}
