package com.jaltalix.eventinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * "My Answers": the answers speakers gave to the user's questions, in two tabs, the latest ones
 * and all of them. Opened from the home drawer and from a "newanswer" notification. Both
 * fragments find their views through this activity, in the layouts they inflate into the pager.
 */
public class Activity_em_user_answers extends AppCompatActivity {
    Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JaltaLixInfo.ThemeCheck(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_user_answers);

        init();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        toolbar = findViewById(R.id.em_user_answers_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle("My Answers");

        viewPager = findViewById(R.id.em_user_answers_viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.em_user_answers_tab);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        Activity_em_user_home.ViewPagerAdapter adapter = new Activity_em_user_home.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_latest_answer(), "Latest");
        adapter.addFragment(new Fragment_all_answer(), "All");
        viewPager.setAdapter(adapter);
    }
}
