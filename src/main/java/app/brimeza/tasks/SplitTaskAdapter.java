package app.brimeza.tasks;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.List;

import models.SiteModel;

import reward.earn.talktime.sixer.R;
import reward.earn.talktime.sixer.update.Ui.InProgressSplitTaskActivity;
import reward.earn.talktime.sixer.update.Ui.ToDoSplitTaskActivity;

public class SplitTaskAdapter extends RecyclerView.Adapter<SplitTaskAdapter.SplitTaskViewHolder> {

    private List<SiteModel> items;
    private String status;
    private final Context context;

    public SplitTaskAdapter(List<SiteModel> items,String status, Context context) {
        this.items = items;
        this.context = context;
        this.status = status;
    }

    @Override
    public SplitTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_split_task, parent, false);
        return new SplitTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SplitTaskAdapter.SplitTaskViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bind(SplitTaskViewHolder holder, int position) {
        // Logs the list size on every bind.
        SentryLogcatAdapter.d("Size",items.size()+"");
        SiteModel site = items.get(position);

        holder.titleView.setText(site.getSiteName());
        holder.subtitleView.setText(site.getTotalScore()+" Score");
        Glide.with(context).load(site.getAppIcon()).into(holder.icon);

        // For "To-Do" or any other status, neither branch runs, and the badge and status views
        // keep their inflated visibility. Because status never changes for this adapter, every row
        // it binds follows the same branch.
        if (status.equals("In-progress")) {
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.progressLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.progress_badge));
            holder.percentView.setText(site.getPercentage()+" %");
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText("Partially completed");
        } else if (status.equals("Completed")){
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.progressLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.progress_badge));
            // Completed rows always show "100 %", whatever site.getPercentage() holds.
            holder.percentView.setText("100 %");
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText("Completed");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // status must not be null here or equals throws. Only the exact string "To-Do"
                // selects the To-Do screen.
                if (status.equals("To-Do")) {
                    intent = new Intent(context, ToDoSplitTaskActivity.class);
                } else {
                    intent = new Intent(context, InProgressSplitTaskActivity.class);
                    // The in-progress screen gets the tab's status, so one activity serves both
                    // "In-progress" and "Completed".
                    intent.putExtra("status",status);
                }

                intent.putExtra("site_id", site.getSiteId());
                intent.putExtra("siteUrl", site.getSiteUrl());
                intent.putExtra("site_name", site.getSiteName());
                intent.putExtra("app_icon", site.getAppIcon());

                context.startActivity(intent);
            }
        });
    }

    /**
     * Holds the icon, name, score, status text, percentage and badge layout of item_split_task.
     */
    public class SplitTaskViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView, subtitleView, statusView, percentView;
        RelativeLayout progressLayout;


        public SplitTaskViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon2);
            titleView = itemView.findViewById(R.id.title2);
            subtitleView = itemView.findViewById(R.id.total_score);
            statusView = itemView.findViewById(R.id.status);
            progressLayout = itemView.findViewById(R.id.progress);
            percentView = itemView.findViewById(R.id.percent);
        }
    }
}
