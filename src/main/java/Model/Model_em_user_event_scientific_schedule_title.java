/*
 * Groups schedule rows under one title string so the expandable RecyclerView library's
 * ExpandableGroup can show them as a collapsible section.
 */
package Model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class Model_em_user_event_scientific_schedule_title extends ExpandableGroup<Model_em_user_event_scientific_schedule> {

    public Model_em_user_event_scientific_schedule_title(String title, List<Model_em_user_event_scientific_schedule> items) {
        super(title, items);
    }
}
