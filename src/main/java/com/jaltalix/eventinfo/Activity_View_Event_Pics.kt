/*
 * Shows event pictures in a vertical 3-column grid through EventPicsAdapter. The adapter keeps
 * this activity's listEventPics, which starts empty.
 */
package com.jaltalix.eventinfo

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import kotlinx.android.synthetic.main.activity_view_event_pics.*

class Activity_View_Event_Pics : AppCompatActivity() {
    var listEventPics: ArrayList<Model_Event_Pics> = ArrayList<Model_Event_Pics>()

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        JaltaLixInfo.ThemeCheck(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_event_pics)

        val mLayoutManager = GridLayoutManager(this, 3)
        // 1 equals RecyclerView.VERTICAL; the raw int triggers lint's constant check, which the
        // annotation silences.
        mLayoutManager.orientation = 1
        rvEventPics.layoutManager = mLayoutManager
        val adapter = EventPicsAdapter(this, listEventPics)
        rvEventPics.adapter = adapter
    }
}
