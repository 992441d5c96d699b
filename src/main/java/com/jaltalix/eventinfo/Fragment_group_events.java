/*
 * Lists the user's events for the group tab. Each start or pull-to-refresh posts the user id with
 * fortab "group", and the reply replaces the whole list. WebserviceResponse routes a successful
 * reply for requestCode_EventList to ProcessResponseEventList. That method decodes the Base64 Data
 * array into event models and passes them to setRecycleView, or fills the error panel. A tap uses
 * its position to pick an item from list_Event_list, the same list the adapter shows, and opens
 * Activity_em_user_event_page with it. A pending request is cancelled on both detach and destroy.
 */
package com.jaltalix.eventinfo;

import Model.Model_em_user_event;

import adapter.Adapter_user_group_event_list;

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

public class Fragment_group_events extends Fragment implements WebserviceCallback {

    /**
     * Rebuilt for every successful reply. The click listener reads it by position, so it must stay
     * the list handed to the adapter.
     */
    List<Model_em_user_event> list_Event_list;
    RecyclerView recyclerView;
    LinearLayout ll_recordFound, ll_error;
    Adapter_user_group_event_list mAdapter;
    /**
     * Sent with the request and checked in WebserviceResponse, so only the event-list reply is
     * handled.
     */
    private static final int requestCode_EventList = 150;
    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * Shows the server's Message as a toast when the status is not OK.
     */
    ToastMessage tmsg;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    TextView tv_error;
    ImageView iv_error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_em_user_group_events, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();

        // Taps are caught by RecyclerTouchListener. The position matches list_Event_list because
        // setRecycleView builds the adapter from that same list, and the model object goes into
        // the Intent under eventObj.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(JaltaLixInfo.mContext, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent i = new Intent(JaltaLixInfo.mContext, Activity_em_user_event_page.class);
                i.putExtra("eventObj", list_Event_list.get(position));
                startActivity(i);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No separate clearing is needed because getEventList hides both panels and the
                // reply builds a new list.
                getEventList();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches again on every start, so returning to this screen reloads the events.
        getEventList();
    }

    @Override
    public void WebserviceResponse(String response, Boolean iswebserviceSuccess, String errorMessage, int requestCode) {
        // The spinner stops for any reply, success or failure.
        mSwipeRefreshLayout.setRefreshing(false);
        if (iswebserviceSuccess) {
            if (requestCode == requestCode_EventList) {
                ProcessResponseEventList(response);
            }
        } else {
            // Failures are shown only for this request code. The text must equal "internet
            // unavailable" exactly to get the no-internet icon.
            if (requestCode == requestCode_EventList) {
                ll_recordFound.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                if (errorMessage.equals("internet unavailable")) {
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
        // Both panels are hidden, so only the spinner shows until the reply decides which panel to
        // show.
        mSwipeRefreshLayout.setRefreshing(true);
        String Url = Global_variable.GET_EVENTLIST;
        ll_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("UserIDP", Global_variable.getIDP());
            // fortab set to "group" selects this tab's events. The JSON is sent Base64-encoded,
            // like the other requests here.
            jObj.put("fortab", "group");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: " + jObj);
        // This fragment is the callback, so the reply comes to WebserviceResponse tagged with
        // requestCode_EventList.
        webserviceCall.withBodyParameter(Url, requestCode_EventList, this, Global_variable.encodeBase64(jObj.toString()), true);
    }

    private void init() {
        tmsg = new ToastMessage(JaltaLixInfo.mContext);
        // Views are found through the activity, so this must run after onCreateView has inflated
        // fragment_em_user_group_events.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.fragment_em_user_group_events_rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(JaltaLixInfo.mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ll_recordFound = (LinearLayout) getActivity().findViewById(R.id.fragment_em_user_group_events_ll_recordFound);
        ll_error = (LinearLayout) getActivity().findViewById(R.id.fragment_em_user_group_events_ll_error);
        tv_error = (TextView) getActivity().findViewById(R.id.fragment_em_user_group_events_tv_error);
        iv_error = (ImageView) getActivity().findViewById(R.id.fragment_em_user_group_events_iv_error);
        mSwipeRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.fragment_em_user_group_events_swipeRefresh);
        // The spinner is on from the start, because onStart fetches right away.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels on detach as well as in onDestroy, so a pending request is dropped as soon as
        // the fragment leaves its activity.
        webserviceCall.cancelRequest();
    }


    private void setRecycleView(List<Model_em_user_event> list_event_list) {
        ll_recordFound.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.GONE);
        // A new adapter is built each time, since every reply carries the complete list rather
        // than a page.
        mAdapter = new Adapter_user_group_event_list(list_event_list, getActivity());
        recyclerView.setAdapter(mAdapter);
    }

    private void ProcessResponseEventList(String response) {
        try {
            // A fresh list for each reply, so a refresh replaces the events rather than appending
            // to them.
            list_Event_list = new ArrayList<>();
            JSONObject jobj = new JSONObject(String.valueOf(response));

            String status = jobj.getString("Status");
            if (status.equals("OK")) {

                // Data holds a Base64-encoded JSON array, decoded before it is parsed.
                JSONArray jsonArray = new JSONArray(Global_variable.decodeBase64(jobj.getString("Data")));
                if (jsonArray.length() > 0) {
                    Global_variable.Printdata("response from event list is ::::::::::::::::::::" + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each field is read with getString, so a missing key throws and ends in
                        // the catch. The fixed string "true" is passed in place of a value read
                        // from the JSON.
                        Model_em_user_event me = new Model_em_user_event(jsonObject.getString("EventIDP"), jsonObject.getString("Category"), jsonObject.getString("EventName"),
                                jsonObject.getString("EventCode"), jsonObject.getString("EventDetails"), jsonObject.getString("EventSlogan"),
                                jsonObject.getString("Username"), jsonObject.getString("Password"), jsonObject.getString("EventLogo"),
                                jsonObject.getString("EventStartDate"), jsonObject.getString("EventEndDate"), jsonObject.getString("EventVenueName"),
                                jsonObject.getString("EventAddress"), jsonObject.getString("Contact1"), jsonObject.getString("Contact2"),
                                jsonObject.getString("Contact3"), jsonObject.getString("Email1"), jsonObject.getString("Email2"),
                                jsonObject.getString("WebsiteURL"), jsonObject.getString("Brochure"), jsonObject.getString("TimeStamp"),
                                jsonObject.getString("StallVisitPriceStatus"), jsonObject.getString("StallVisitPriceMessage"), jsonObject.getString("VenueImage"),
                                jsonObject.getString("IsRegistered"), jsonObject.getString("FacultyURL"),
                                jsonObject.getString("ScientificScheduleURlStatus"), jsonObject.getString("ScientificScheduleURL"),
                                jsonObject.getString("RegisterURLStatus"), jsonObject.getString("RegisterURL"),
                                jsonObject.getString("EventIcons"), jsonObject.getString("Latitude"),
                                jsonObject.getString("Longitude"), jsonObject.getString("CertificateURL"),
                                "true", jsonObject.getString("EventNavigation"));
                        list_Event_list.add(me);
                    }
                    setRecycleView(list_Event_list);
                } else {
                    // An OK status with an empty array shows the no-events message instead of a
                    // list.
                    ll_recordFound.setVisibility(View.GONE);
                    ll_error.setVisibility(View.VISIBLE);
                    iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                    tv_error.setText("You have no upcoming event list");
                }
            } else {
                ll_recordFound.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                // The server's Message is shown both in the panel and as a toast. A missing
                // Message throws and ends in the catch.
                tv_error.setText(jobj.getString("Message"));
                tmsg.message(jobj.getString("Message"));
            }

        } catch (JSONException e) {
            // Parse errors are only logged. Both panels stay hidden as getEventList left them, and
            // the spinner was already stopped.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending when the fragment is destroyed.
        webserviceCall.cancelRequest();
    }

}
