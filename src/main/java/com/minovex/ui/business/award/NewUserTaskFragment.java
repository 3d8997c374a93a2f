/*
 * Shows one day's tasks in a bare `RecyclerView`. The list is sorted in place: can-receive (100)
 * first, then 101, then completed (102), each group by its order value. Each sort posts the day's
 * tab state to the activity. The sort runs when the view is created and again whenever the adapter
 * reports a task button click. A fragment rebuilt without its list reads the day from its
 * arguments and asks the activity for that day's tasks.
 */
package com.minovex.ui.business.award;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.ui.business.award.event.UpdateNewUserTaskStateEvent;

import app.layout.MutableRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewUserTaskFragment extends Fragment {

    /**
     * Argument key that keeps the day when the fragment is rebuilt.
     */
    private static final String ARG_DAY = "day";

    /**
     * The caller's list is sorted, and the tab state event posted, once the view exists: the
     * activity builds its tabs after its fragments.
     */
    public NewUserTaskFragment(List<MutableRegion> data, int day) {
        this.data = data;
        this.day = day;
        Bundle args = new Bundle();
        args.putInt(ARG_DAY, day);
        setArguments(args);
    }

    /**
     * Used when the fragment is rebuilt with its activity; the day then comes from the arguments
     * and its list from the activity, once the view exists.
     */
    public NewUserTaskFragment() {
        // The day stays 0 here, which `onViewCreated` takes as the sign to load the day and list
        // from arguments and the activity.
        this.data = new ArrayList<>();
    }

    private RecyclerView recyclerView;

    private List<MutableRegion> data;

    private int day;

    private NewUserTaskAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The whole view is a `RecyclerView`; `onViewCreated` relies on this when it casts `view`.
        return new RecyclerView(getContext());
    }

    private void reorderData() {
        // With no tasks, nothing is reordered and no tab state event is posted, so the tab keeps
        // the markers the activity set.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Group tasks by state: state 100 first, then 101, then 102
        List<MutableRegion> canReceiveTaskList = new ArrayList<>(data.size());
        List<MutableRegion> toReceiveTaskList = new ArrayList<>(data.size());
        List<MutableRegion> completedTaskList = new ArrayList<>(data.size());
        for (int i = 0; i < data.size(); i++) {
            MutableRegion mutableRegion = data.get(i);
            switch (mutableRegion.getState()) {
                case 100:
                    canReceiveTaskList.add(mutableRegion);
                    break;
                case 101:
                    toReceiveTaskList.add(mutableRegion);
                    break;
                case 102:
                    completedTaskList.add(mutableRegion);
                    break;
                default:
                    break;
            }
        }

        // Ascending by order value; `Collections.sort` is stable, so tasks with equal order keep
        // their relative place.
        Comparator<MutableRegion> comparator = (o1, o2) -> o1.getOrder() - o2.getOrder();
        Collections.sort(canReceiveTaskList, comparator);
        Collections.sort(toReceiveTaskList, comparator);
        Collections.sort(completedTaskList, comparator);
        // The same list object is refilled, so the adapter holding it sees the new order. Tasks
        // whose state is not 100, 101 or 102 are not added back.
        data.clear();
        data.addAll(canReceiveTaskList);
        data.addAll(toReceiveTaskList);
        data.addAll(completedTaskList);

        // The tab index is day − 1. The red dot is on when any state-100 task exists. "Finished
        // all" compares completed tasks with the refilled list: for example, 3 completed of 3
        // gives true.
        EventBus.getDefault().post(new UpdateNewUserTaskStateEvent(day - 1,
                !canReceiveTaskList.isEmpty(), completedTaskList.size() == data.size()));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view;
        // Only the no-argument constructor leaves the day at 0.
        if (day == 0 && getArguments() != null) {
            day = getArguments().getInt(ARG_DAY);
            data = ((NewUserTaskActivity) requireActivity()).getDayTasks(day);
        }
        reorderData();
        adapter = new NewUserTaskAdapter(data, day);
        // Each button click re-sorts the list, posts the tab state again and redraws every row.
        adapter.setOnTaskStatusBtnClick(() -> {
            reorderData();
            adapter.notifyDataSetChanged();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
