/*
 * Shows the logged-in user's discussion groups and routes a tapped group to the right screen.
 * onCreateView reads the user passed in the arguments, then onActivityCreated runs init to find
 * views, load images and hide all three panels, and wires refresh, create-group and scroll
 * listeners. Each onStart or swipe-refresh posts the user id to the group-list service, and the
 * reply comes back through WebserviceResponse. A good reply is parsed into list_group and shown
 * through a fresh adapter; a failure shows the error panel, and an empty list shows the not-found
 * panel. A tap then opens either one post's comment screen or the group's post list.
 */
package com.jaltalix.eventinfo.DiscussionForum;

import Model.DiscussionForum.Model_em_user_group;
import Model.DiscussionForum.Model_em_user_group_post;
import Model.Model_user_profile_view;

import adapter.DiscussionForum.Adapter_user_group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaltalix.eventinfo.JaltaLixInfo;
import com.jaltalix.eventinfo.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import interfaces.WebserviceCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CircleTransform;
import utils.Global_variable;
import utils.PrefManager;
import utils.WebserviseCall;

public class Fargment_user_group extends Fragment implements WebserviceCallback
{
    /**
     * The three result panels. init hides all of them, and each handled reply makes one visible
     * and hides the other two.
     */
    RelativeLayout rl_recordFound;
    LinearLayout ll_recordNotFound, ll_error;
    TextView tv_user_name, tv_error;
    ImageView iv_profile, iv_demo,iv_demo1,iv_demo2,iv_demo3,iv_error;
    Button btn_create_group;
    PrefManager pref;
    FloatingActionButton fab_create_group;

    /**
     * The private modifier covers only mSwipeRefreshLayout; recyclerView, declared next, keeps
     * package access.
     */
    private
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;

    WebserviseCall webserviceCall = new WebserviseCall();
    /**
     * Tag passed with the request and matched in the switch in WebserviceResponse. Being a final
     * int constant is what lets it serve as a case label.
     */
    private final int requestCode_GroupList = 0;

    /**
     * Replaced as a whole on each successful parse. gotoGroupOrComment indexes it by adapter
     * position, so it must stay the same list that setRecycleView handed to the adapter.
     */
    ArrayList<Model_em_user_group> list_group = new ArrayList<>();
    Adapter_user_group mAdapter;

    Model_user_profile_view obj_user;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fragment must be created with arguments that hold a parcelable under "userObject";
        // init uses its first name for the greeting.
        obj_user = getArguments().getParcelable("userObject");

        View view = inflater.inflate(R.layout.fragment_em_user_group, container, false);
        return view;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // init must run first, because it assigns every view field that the listeners below use.
        init();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGroupList();
            }
        });

        btn_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getActivity(),Activity_em_user_create_group_type_selection.class);
                startActivity(intent);
            }
        });

        fab_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getActivity(),Activity_em_user_create_group_type_selection.class);
                startActivity(intent);
            }
        });

        // A positive dy means the content scrolled up (the finger moved up), so the button hides;
        // a negative dy shows it again. The visibility checks stop hide or show from being called
        // on every scroll frame.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0 && fab_create_group.getVisibility() == View.VISIBLE) {
                    fab_create_group.hide();
                } else if (dy < 0 && fab_create_group.getVisibility() != View.VISIBLE) {
                    fab_create_group.show();
                }

            }
        });
    }



    private void init()
    {
        // Views are found through the host activity rather than the fragment's own view. This only
        // works because the inflated layout is already attached when onActivityCreated runs.
        btn_create_group = (Button)getActivity().findViewById(R.id.fragment_em_user_group_btn_create_group);

        tv_user_name = (TextView)getActivity().findViewById(R.id.fragment_em_user_group_tv_username);
        iv_profile = (ImageView)getActivity().findViewById(R.id.fragment_em_user_group_iv_profile);
        iv_demo = (ImageView)getActivity().findViewById(R.id.fragment_em_user_group_iv_demo);
        iv_demo1 = (ImageView)getActivity().findViewById(R.id.fragment_em_user_group_iv_demo1);
        iv_demo2 = (ImageView)getActivity().findViewById(R.id.fragment_em_user_group_iv_demo2);
        iv_demo3 = (ImageView)getActivity().findViewById(R.id.fragment_em_user_group_iv_demo3);

        mSwipeRefreshLayout = (SwipeRefreshLayout)getActivity().findViewById(R.id.fragment_em_user_group_swipeRefresh);
        // The spinner starts here, before any request, and only WebserviceResponse turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.CYAN);

        rl_recordFound = (RelativeLayout)getActivity().findViewById(R.id.fragment_em_user_group_ll_recordFound);
        ll_recordNotFound = (LinearLayout)getActivity().findViewById(R.id.fragment_em_user_group_ll_recordNotFound);

        ll_error = (LinearLayout)getActivity().findViewById(R.id.fragment_em_user_group_ll_error);
        tv_error = (TextView)getActivity().findViewById(R.id.fragment_em_user_group_tv_error);
        iv_error = (ImageView)getActivity().findViewById(R.id.fragment_em_user_group_iv_error);

        fab_create_group = (FloatingActionButton)getActivity().findViewById(R.id.fragment_em_user_group_fab_create_group);

        pref = new PrefManager(getActivity());
        HashMap<String, String> userdetails = pref.getUserLoginData();
        // The profile URL is the image base path followed by the "Photo" value saved at login.
        LoadProfileImage(Global_variable.IMAGE_BASEPATH + userdetails.get("Photo"));

        tv_user_name.setText("Hi , "+obj_user.getFirstName());

        // All panels stay hidden until the first reply decides which one to show.
        ll_recordNotFound.setVisibility(View.GONE);
        rl_recordFound.setVisibility(View.GONE);
        ll_error.setVisibility(View.GONE);

        recyclerView = (RecyclerView)getActivity().findViewById(R.id.fragment_em_user_group_rv);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager_vertical = new LinearLayoutManager(JaltaLixInfo.mContext);
        recyclerView.setLayoutManager(layoutManager_vertical);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }



    /**
     * Builds two option sets that differ only in target. The first circle-crops the user's photo
     * from the URL; the second is shared by the four bundled demo drawables. Both use ic_emptyuser
     * as the placeholder while loading and let Glide choose disk caching.
     */
    private void LoadProfileImage(String url) {

        RequestOptions req_options_profile_icon = new RequestOptions();
        req_options_profile_icon.dontAnimate();
        req_options_profile_icon.dontTransform();
        req_options_profile_icon.transform(new CircleTransform(JaltaLixInfo.mContext));
        req_options_profile_icon.placeholder(R.drawable.ic_emptyuser);
        req_options_profile_icon.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(getActivity())
                .load(url)
                .apply(req_options_profile_icon)
                .into(iv_profile);



        // One options object is reused for all four demo images, because they need identical
        // handling.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.dontTransform();
        requestOptions.transform(new CircleTransform(JaltaLixInfo.mContext));
        requestOptions.placeholder(R.drawable.ic_emptyuser);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(getActivity())
                .load(R.drawable.demo)
                .apply(requestOptions)
                .into(iv_demo);


        Glide.with(getActivity())
                .load(R.drawable.demo1)
                .apply(requestOptions)
                .into(iv_demo1);

        Glide.with(getActivity())
                .load(R.drawable.demo2)
                .apply(requestOptions)
                .into(iv_demo2);

        Glide.with(getActivity())
                .load(R.drawable.demo3)
                .apply(requestOptions)
                .into(iv_demo3);

    }



    @Override
    public void onStart() {
        super.onStart();

        // Because the list is fetched on every start, returning from the create-group screen shows
        // a newly created group without a manual refresh.
        getGroupList();
    }

    private void getGroupList()
    {
        // Set again here because this method is reached from onStart and onRefresh as well as
        // after init.
        mSwipeRefreshLayout.setRefreshing(true);

        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is {"UserIDP": <id>}.
            jsonObject.put("UserIDP", Global_variable.getIDP());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Global_variable.Printdata("json object ::: "+jsonObject);
        // The JSON text is Base64-encoded before sending. The reply arrives in WebserviceResponse,
        // tagged with requestCode_GroupList.
        webserviceCall.withBodyParameter(Global_variable.URL_user_group_list,requestCode_GroupList,Fargment_user_group.this, Global_variable.encodeBase64(jsonObject.toString()),false);
    }



    @Override
    public void WebserviceResponse(String response, Boolean status_value, String message, int requestcode) {

        // The spinner is stopped for every reply, successful or not, before the branch below.
        mSwipeRefreshLayout.setRefreshing(false);

        // A true status_value only means the call succeeded. The server can still report failure
        // inside the body, which ProcessResponseGroupList checks through "Status".
        if (status_value)
        {
            switch (requestcode)
            {
                case requestCode_GroupList:
                    ProcessResponseGroupList(response);
                break;

                default:
                break;
            }
        }
        else
        {
            // In the connectivity branch the error image is not changed, so it keeps whatever
            // drawable it last had.
            if (message.equals("internet unavailable"))
            {
                ll_error.setVisibility(View.VISIBLE);
                tv_error.setText("Please check internet connectivity");
                ll_recordNotFound.setVisibility(View.GONE);
                rl_recordFound.setVisibility(View.GONE);
            }
            else
            {
                // The generic text is set first and is then overwritten by the server's "Message"
                // if the reply parses. A reply that is not JSON, or that lacks "Message", leaves
                // "Some error occurred" showing.
                ll_error.setVisibility(View.VISIBLE);
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText("Some error occurred");
                ll_recordNotFound.setVisibility(View.GONE);
                rl_recordFound.setVisibility(View.GONE);

                try {
                    // String.valueOf turns a null response into "null", which fails to parse, so
                    // that case falls to the catch and keeps the generic text.
                    JSONObject jsonObject = new JSONObject( String.valueOf(response));
                    tv_error.setText(jsonObject.getString("Message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The reply's "Data" field is a Base64-encoded JSON array of groups. If any expected key is
     * missing, the JSONException stops parsing, list_group stays as it was and the error panel is
     * shown.
     */
    private void ProcessResponseGroupList(String response) {
        JSONObject job_responseData = null;

        try {
            job_responseData = new JSONObject( String.valueOf(response));
            // Any value other than "OK" shows the error panel with the server's own "Message"
            // text. If "Message" is missing, the catch below replaces it with the generic text.
            if (job_responseData.getString("Status").equals("OK")) {
                JSONArray arry_data = new JSONArray(Global_variable.decodeBase64(job_responseData.getString("Data")));

                // An empty array is not treated as an error: it shows the not-found panel and
                // leaves list_group unchanged.
                if (arry_data.length() > 0) {

                    ArrayList<Model_em_user_group> new_list = new ArrayList<>();
                    for (int i = 0; i < arry_data.length(); i++)
                    {
                        JSONObject data_group = arry_data.getJSONObject(i);

                        Global_variable.Printdata("data_group...."+data_group);


                        Model_em_user_group model = new Model_em_user_group(

                                data_group.getString("GroupName"),
                                data_group.getString("GroupIDP"),
                                data_group.getString("GroupAdmin"),
                                data_group.getString("GroupCreated"),
                                data_group.getString("GroupTypeIDP"),
                                data_group.getString("GroupType"),
                                data_group.getString("ChatGroupStatus"),
                                data_group.getString("DefaultDiscussion"),
                                data_group.getString("DescussionDetails"),
                                data_group.getString("NewNotification")
                        );
                        new_list.add(model);
                    }

                    // list_group is replaced only after every item has parsed. It is then shown
                    // with a new adapter.
                    list_group = new_list;
                    setRecycleView(list_group);
                } else {
                    ll_error.setVisibility(View.GONE);
                    ll_recordNotFound.setVisibility(View.VISIBLE);
                    rl_recordFound.setVisibility(View.GONE);
                }
            }
            else
            {
                ll_error.setVisibility(View.VISIBLE);
                ll_recordNotFound.setVisibility(View.GONE);
                rl_recordFound.setVisibility(View.GONE);
                iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
                tv_error.setText(job_responseData.getString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ll_error.setVisibility(View.VISIBLE);
            ll_recordNotFound.setVisibility(View.GONE);
            rl_recordFound.setVisibility(View.GONE);
            iv_error.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_no_result_found, null));
            tv_error.setText("Some error occurred");
        }


        // Logs the raw reply after handling, whichever branch ran.
        Global_variable.Printdata("Response....."+response);
    }



    /**
     * Creates a new adapter on each call instead of updating the old one, then attaches the click
     * listener. The listener forwards the tapped position to gotoGroupOrComment.
     */
    private void setRecycleView(ArrayList<Model_em_user_group> list)
    {
        ll_error.setVisibility(View.GONE);
        ll_recordNotFound.setVisibility(View.GONE);
        rl_recordFound.setVisibility(View.VISIBLE);

        mAdapter = new Adapter_user_group(list,getActivity());
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new Adapter_user_group.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                gotoGroupOrComment(position);
            }
        });
    }


    /**
     * Chooses the screen from the group's ChatGroupStatus. For "1", DescussionDetails is a JSON
     * array string whose first element describes one post. A post is built from it and opened on
     * the comments screen. For "0", the group's post list opens. Any other value does nothing. A
     * JSONException, for example from an empty array or a missing key, is only logged, so no
     * screen opens.
     */
    private void gotoGroupOrComment(int position)
    {
        if ( list_group.get(position).getChatGroupStatus().equals("1") )
        {
            try {

                JSONArray list_arry_disscussion_forum_details = new JSONArray(list_group.get(position).getDescussionDetails());
                JSONObject disscussion_forum_details = list_arry_disscussion_forum_details.getJSONObject(0);

                Model_em_user_group_post obj_em_user_group_post = null;
                // A post with zero comments has no latest-comment fields, so those four slots are
                // filled with empty strings instead of being read. For example, TotalComments "0"
                // skips CommentUserID and ReplyContent entirely.
                if( disscussion_forum_details.getString("TotalComments").equals("0") )
                {
                    obj_em_user_group_post = new Model_em_user_group_post(
                            disscussion_forum_details.getString("DiscussionForumIDP"),
                            disscussion_forum_details.getString("Topic"),
                            disscussion_forum_details.getString("Description"),
                            disscussion_forum_details.getString("Media"),
                            disscussion_forum_details.getString("TotalLikes"),
                            disscussion_forum_details.getString("TotalComments"),
                            disscussion_forum_details.getString("MyLike"),
                            disscussion_forum_details.getString("MySave"),
                            disscussion_forum_details.getString("TimeStamp"),
                            disscussion_forum_details.getString("FirstName")+" "+disscussion_forum_details.getString("LastName"),
                            disscussion_forum_details.getString("Photo"),
                            disscussion_forum_details.getString("UserID"),
                            "",
                            "",
                            "",
                            "",
                            disscussion_forum_details.getString("CompleteStatus"),
                            0
                    );
                }
                else
                    {
                    // With one or more comments, the latest commenter's id, first name, last name
                    // and reply text are read as well. A missing key throws and no screen opens.
                    obj_em_user_group_post = new Model_em_user_group_post(
                            disscussion_forum_details.getString("DiscussionForumIDP"),
                            disscussion_forum_details.getString("Topic"),
                            disscussion_forum_details.getString("Description"),
                            disscussion_forum_details.getString("Media"),
                            disscussion_forum_details.getString("TotalLikes"),
                            disscussion_forum_details.getString("TotalComments"),
                            disscussion_forum_details.getString("MyLike"),
                            disscussion_forum_details.getString("MySave"),
                            disscussion_forum_details.getString("TimeStamp"),
                            disscussion_forum_details.getString("FirstName")+" "+disscussion_forum_details.getString("LastName"),
                            disscussion_forum_details.getString("Photo"),
                            disscussion_forum_details.getString("UserID"),
                            disscussion_forum_details.getString("CommentUserID"),
                            disscussion_forum_details.getString("CommentUserFirstName"),
                            disscussion_forum_details.getString("CommentUserLastName"),
                            disscussion_forum_details.getString("ReplyContent"),
                            disscussion_forum_details.getString("CompleteStatus"),
                            0
                    );
                }



                // Both the group and the built post go to the comments screen as extras.
                Intent intent = new Intent(getActivity(),Activity_em_user_group_post_comments.class);
                intent.putExtra("GroupObject",list_group.get(position));
                intent.putExtra("postObject", obj_em_user_group_post );
                getActivity().startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        else if ( list_group.get(position).getChatGroupStatus().equals("0"))
        {
            Intent intent = new Intent(JaltaLixInfo.mContext,Activity_em_user_group_post_list.class);
            intent.putExtra("GroupObject",list_group.get(position));
            startActivity(intent);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on destroy, so a request started by onStart or a refresh is cancelled together with
        // the fragment.
        webserviceCall.cancelRequest();
    }
}
