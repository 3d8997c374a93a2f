/*
 * Binds each mission row from the list given at construction and routes its button through
 * onStatusBtnClick, which checks the mission's state at click time. A claim completes the mission
 * for this adapter's day, adds one point and calls the optional OnTaskStatusBtnClick; a guide
 * posts a GuideUserToDoTaskEvent on the default EventBus.
 */
package com.minovex.ui.business.award;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.ui.business.award.event.GuideUserToDoTaskEvent;

import app.layout.MutableRegion;
import app.mission.NewbieMissionManager;
import mission.IntegralRewardManager;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * One row per mission of a day: its name, "progress/target" and a button that claims a reached
 * mission (state 100), guides the user to an open one (101) or shows it done (102).
 */
public class NewUserTaskAdapter extends RecyclerView.Adapter<NewUserTaskAdapter.ViewHolder> {

    private List<MutableRegion> data;
    /**
     * The day these missions belong to; passed to completeMission on every claim.
     */
    private int day;
    private OnTaskStatusBtnClick onTaskStatusBtnClick;

    /**
     * The list is kept as given, not copied; a null list shows no rows.
     */
    public NewUserTaskAdapter(List<MutableRegion> data, int day) {
        this.data = data;
        this.day = day;
    }

    public void setOnTaskStatusBtnClick(OnTaskStatusBtnClick onTaskStatusBtnClick) {
        this.onTaskStatusBtnClick = onTaskStatusBtnClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_user_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MutableRegion task = data.get(position);
        holder.nameTv.setText(task.getName());
        // Open-app missions carry -1 for progress and target and show no count.
        if (task.getTarget() < 0) {
            holder.progressTv.setVisibility(View.GONE);
        } else {
            holder.progressTv.setVisibility(View.VISIBLE);
            holder.progressTv.setText(task.getProgress() + "/" + task.getTarget());
        }
        // Button text and enabled state follow the state code: 100 and 101 are tappable, every
        // other code, 102 included, shows done and is disabled.
        switch (task.getState()) {
            case 100:
                holder.statusBtn.setText(R.string.common_btn_claim);
                holder.statusBtn.setEnabled(true);
                break;
            case 101:
                holder.statusBtn.setText(R.string.new_user_task_go);
                holder.statusBtn.setEnabled(true);
                break;
            default:
                holder.statusBtn.setText(R.string.new_user_task_done);
                holder.statusBtn.setEnabled(false);
                break;
        }
        // Set on every bind because holders are reused for other rows; the lambda holds this row's
        // mission object, not its position.
        holder.statusBtn.setOnClickListener(v -> onStatusBtnClick(task));
    }

    private void onStatusBtnClick(MutableRegion task) {
        // Branches on the state the mission has when tapped, not when bound; any other state does
        // nothing.
        if (task.getState() == 100) {
            NewbieMissionManager.getInstance().completeMission(task, day);
            // The row shows its claim at once, also when the missions were loaded again meanwhile.
            task.setWidth(102);
            // One point per claimed mission, added after the mission is completed.
            IntegralRewardManager.getInstance().addIntegral(1);
            if (onTaskStatusBtnClick != null) {
                onTaskStatusBtnClick.onClick();
            }
        } else if (task.getState() == 101) {
            // Only the mission's name travels with the event.
            EventBus.getDefault().post(new GuideUserToDoTaskEvent(task.getName()));
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Called only after a claim, never for the guide button.
     */
    public interface OnTaskStatusBtnClick {
        void onClick();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView progressTv;
        TextView statusBtn;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.task_name_tv);
            progressTv = itemView.findViewById(R.id.task_progress_tv);
            statusBtn = itemView.findViewById(R.id.task_status_btn);
        }
    }
}
