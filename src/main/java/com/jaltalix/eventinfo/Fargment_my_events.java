/*
 * Loads the event list for the user id from Global_variable.getIDP() and shows it in a
 * pull-to-refresh list, with an error panel for failures and empty results. onActivityCreated
 * wires the views through init and installs the tap and refresh listeners. onStart and every
 * pull-to-refresh call getEventList, which posts a Base64-encoded JSON body tagged with
 * requestCode_EventList. The reply reaches WebserviceResponse, which stops the spinner and passes
 * successful bodies to ProcessResponseEventList; that method builds models and replaces the
 * adapter. Tapping a row opens Activity_em_user_event_page with the model at that position, and
 * the pending call is cancelled on detach and on destroy.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_event;

import adapter.Adapter_user_event_list;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.Global_variable;
import utils.RecyclerTouchListener;
import utils.ToastMessage;
import utils.WebserviseCall;

public class Fargment_my_events extends Fragment implements WebserviceCallback {
    RecyclerView recyclerView;
    TextView tv_error;
    ImageView iv_error;
    LinearLayout ll_recordFound;
    LinearLayout ll_error;
    /**
     * Holds the parsed events and is the same list object handed to the adapter, so a tap position
     * indexes it directly; a new list replaces it at the start of each parse.
     */
    List<Model_em_user_event> list_Event_list;
    Adapter_user_event_list mAdapter;
    ToastMessage tmsg;
    /**
     * One instance is reused for every load, and it is the one cancelRequest is called on in
     * onDetach and onDestroy.
     */
    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * Tags the event-list request so WebserviceResponse acts only on replies carrying this code.
     */
    private static final int requestCode_EventList = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is not kept; init later finds the child views through the activity
        // rather than through this view.
        return inflater.inflate(R.layout.fragment_em_user_events, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run first because the listeners below dereference recyclerView and
        // mSwipeRefreshLayout, which it assigns. By onActivityCreated the inflated layout is
        // attached to the activity, which lets getActivity().findViewById locate these views.
        init();
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(JaltaLixInfo.mContext, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                //Values are passing to activity
                Intent intent = new Intent(JaltaLixInfo.mContext, Activity_em_user_event_page.class);
                // The model goes in as a Serializable or Parcelable extra, and the receiving
                // activity must read it under the key "eventObj".
                intent.putExtra("eventObj", list_Event_list.get(position));
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the full list, and getEventList replaces whatever is shown once
                // the reply arrives.
                getEventList();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list is fetched again after returning from the detail page,
        // not only on first display.
        getEventList();
    }

    @Override
    public void WebserviceResponse(String response, Boolean status, String message, int requestCode) {

        // The spinner stops on every reply, success or failure, before any branching.
        mSwipeRefreshLayout.setRefreshing(false);
        if (status) {
            if (requestCode == requestCode_EventList) {
                ProcessResponseEventList(response);
            }
        } else {
            if (requestCode == requestCode_EventList) {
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
    }

    private void getEventList() {

        String url = Global_variable.GET_EVENTLIST;
        // Both panels are hidden while the request runs, so only the spinner is visible until a
        // reply chooses one.
        mSwipeRefreshLayout.setRefreshing(true);
        ll_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);
        JSONObject object = new JSONObject();
        try {
            // If either put throws, the exception is only logged, and the request is still sent
            // with whatever fields were set.
            object.put("UserIDP", Global_variable.getIDP());
            object.put("fortab", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + object);
        // The JSON body is sent Base64-encoded, and the reply is delivered to this fragment's
        // WebserviceResponse with requestCode_EventList.
        webserviceCall.withBodyParameter(url, requestCode_EventList, this, Global_variable.encodeBase64(object.toString()), true);
    }

    private void init() {
        tmsg = new ToastMessage(JaltaLixInfo.mContext);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.fragment_em_user_events_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(JaltaLixInfo.mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ll_recordFound = (LinearLayout) getActivity().findViewById(R.id.fragment_em_user_events_ll_recordFound);
        ll_error = (LinearLayout) getActivity().findViewById(R.id.fragment_em_user_events_ll_error);
        tv_error = (TextView) getActivity().findViewById(R.id.fragment_em_user_events_tv_error);
        iv_error = (ImageView) getActivity().findViewById(R.id.fragment_em_user_events_iv_error);
        mSwipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.fragment_em_user_events_swipeRefresh);
        // The spinner is switched on here so it is already visible when onStart starts the first
        // load.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the pending call when the fragment leaves its activity; onDestroy repeats the
        // same call.
        webserviceCall.cancelRequest();
    }

    private void setRecycleView(List<Model_em_user_event> list) {
        ll_recordFound.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.GONE);
        // A new adapter is built from the given list every time, replacing the previous one
        // instead of updating it.
        mAdapter = new Adapter_user_event_list(list, getActivity());
        recyclerView.setAdapter(mAdapter);
    }

    private void ProcessResponseEventList(String response) {
        try {
            // Because each parse starts a fresh list, a successful reply replaces the shown events
            // rather than appending to them.
            list_Event_list = new ArrayList<>();
            JSONObject jObject = new JSONObject(String.valueOf(response));
            // Anything other than the exact text "OK" in Status is treated as a failure and goes
            // to the Message branch.
            boolean status = jObject.getString("Status").equals("OK");
            if (status) {
                // Data holds a Base64-encoded JSON array string, which is decoded before parsing.
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jObject.getString("Data")));
                if (jsonArray.length() > 0) {
                    Global_variable.Printdata("response from event list is ::::::::::::::::::::" + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Every key below must be present, because getString throws JSONException
                        // on a missing key; that jumps to the catch and discards the whole list,
                        // not just that entry. The 35th argument is the constant "false" rather
                        // than a field from the reply. For example, a Data array of three event
                        // objects yields three models in the same order, shown as three rows.
                        Model_em_user_event eventListobj = new Model_em_user_event(
                                obj.getString("EventIDP"),
                                obj.getString("Category"), obj.getString("EventName"), obj.getString("EventCode"),
                                obj.getString("EventDetails"), obj.getString("EventSlogan"), obj.getString("Username"),
                                obj.getString("Password"), obj.getString("EventLogo"), obj.getString("EventStartDate"),
                                obj.getString("EventEndDate"), obj.getString("EventVenueName"), obj.getString("EventAddress"),
                                obj.getString("Contact1"), obj.getString("Contact2"), obj.getString("Contact3"),
                                obj.getString("Email1"), obj.getString("Email2"), obj.getString("WebsiteURL"),
                                obj.getString("Brochure"), obj.getString("TimeStamp"), obj.getString("StallVisitPriceStatus"),
                                obj.getString("StallVisitPriceMessage"), obj.getString("VenueImage"), obj.getString("IsRegistered"),
                                obj.getString("FacultyURL"), obj.getString("ScientificScheduleURlStatus"),
                                obj.getString("ScientificScheduleURL"), obj.getString("RegisterURLStatus"),
                                obj.getString("RegisterURL"), obj.getString("EventIcons"), obj.getString("Latitude"),
                                obj.getString("Longitude"), obj.getString("CertificateURL"),"false",
                                obj.getString("EventNavigation"));
                        list_Event_list.add(eventListobj);
                    }
                    setRecycleView(list_Event_list);
                } else {
                    // A successful reply with an empty array shows the no-events message instead
                    // of an empty list.
                    ll_recordFound.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText("You have no upcoming event list");
                }
            } else {
                ll_recordFound.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                // The server's Message is shown in the panel and as a toast. If Message is absent,
                // getString throws before the toast, and the catch puts the generic text in the
                // panel.
                tv_error.setText(jObject.getString("Message"));
                tmsg.message(jObject.getString("Message"));
            }

        } catch (JSONException e) {
            // Malformed JSON, undecodable Data and a missing key all end here and show the generic
            // error panel.
            e.printStackTrace();
            ll_recordFound.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText("Some problem occurred");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webserviceCall.cancelRequest();
    }
}
