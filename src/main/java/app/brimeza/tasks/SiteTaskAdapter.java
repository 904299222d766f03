/*
 * Shows SiteTask steps as cards and turns a tap into starting that step. Steps unlock in order: a
 * card is dimmed, and its taps ignored, until the item before it is completed. A tap writes the
 * step's URLs, site name, task id, type and timer into default SharedPreferences, then opens the
 * redirect URL in an outside app. "use" steps, and "click" steps shown outside the To-Do list,
 * also post an ongoing countdown notification and start FloatingViewService. To-Do "click" steps
 * instead stop that service and report the click through a chain of requests: registerClick, then
 * registerInstall, then trackClick.
 */
package app.brimeza.tasks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.Sentry;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import api.client.SignedJsonRequest;

import models.SiteTask;

import reward.earn.talktime.sixer.R;
import reward.earn.talktime.sixer.service.FloatingViewService;

public class SiteTaskAdapter extends RecyclerView.Adapter<SiteTaskAdapter.TaskViewHolder> {
    private final List<SiteTask> items;
    private final Context context;
    /**
     * List label; the click handler compares it with "To-Do", so it must not be null.
     */
    private final String status;
    /**
     * Assigned only in onCreateViewHolder, so bind, its click handler and
     * showForegroundNotification rely on at least one holder having been created first.
     */
    SharedPreferences prefs;
    /**
     * Looked up again on every showForegroundNotification call; nothing else reads it.
     */
    NotificationManager notificationManager;


    public SiteTaskAdapter(List<SiteTask> items, String status, Context context) {
        this.items = items;
        this.context = context;
        this.status = status;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_site_task, parent, false);
        // Re-read on every holder creation; every row shares this one field.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return new TaskViewHolder(view);
    }

    /**
     * Walks the services reported by ActivityManager and compares each one's class name with the
     * fully qualified name of serviceClass. Returns true on the first match and false when none
     * match.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Swaps the previous step notification for a new countdown one. time_left must be whole
     * seconds as a decimal string; anything else makes parseLong throw NumberFormatException. The
     * new notification's id is saved under notification_id so the next call can cancel it.
     */
    private void showForegroundNotification(String title, String time_left) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Defaults to 0, so the first call ever cancels id 0. The same int cast is used here and
        // when the id is posted below, so the cancelled id matches the one that was shown.
        long existingNotificationId = prefs.getLong("notification_id", 0);
        // Cancel the previously shown notification
        notificationManager.cancel((int) existingNotificationId);

        //CREATING DURATION TIME
        long seconds = Long.parseLong(time_left);
        // The cast to int keeps the value exact only up to 2,147,483 seconds, the largest
        // millisecond count an int holds.
        int millis = (int) TimeUnit.SECONDS.toMillis(seconds);
        // Example: "125" gives 125000 ms, which is 2 minutes and 5 seconds, so the text is
        // "02:05". Minutes are not capped at 59: "3700" gives "61:40".
        int minutes = millis / (60 * 1000);
        int remainingSeconds = (millis % (60 * 1000)) / 1000; // Convert milliseconds to seconds
        String durationText = String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds);

        // The channel id is the package name plus "_foreground"; the channel created below uses
        // the same string.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context,context.getPackageName() + "_foreground");
        notification.setOngoing(true)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.notification_icon)
                .setSubText(durationText)
                .setContentTitle("BRIMEZA")
                .setContentText("Complete the task by visiting " + title)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setOnlyAlertOnce(true)
                .setShowWhen(false);
        // From API 26 a notification must belong to a channel, so the channel is created on every
        // call before the builder is tied to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel foregroundChannel = new NotificationChannel(context.getPackageName() + "_foreground", "Background Service", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(foregroundChannel);
            }
            notification.setChannelId(context.getPackageName() + "_foreground");
        }

        // The id is the current time in milliseconds. After the int cast only its low 32 bits
        // remain, so it can be negative.
        long newNotificationId = Calendar.getInstance().getTimeInMillis();
        prefs.edit().putLong("notification_id",newNotificationId).apply();
        Log.d("notification_id", String.valueOf(prefs.getLong("notification_id",0)));

        notificationManager.notify((int) newNotificationId, notification.build());
    }

    @Override
    public void onBindViewHolder(SiteTaskAdapter.TaskViewHolder holder, int position) {
        bind(holder, position);
    }

    public void bind(SiteTaskAdapter.TaskViewHolder holder, int position) {
        // Each bind reads the item at this position; the lock check below also reads the item just
        // before it.
        SiteTask site = items.get(position);
        holder.titleView.setText(site.getTitle());
        holder.scoreView.setText(site.getPercentage() + " %");
        if (site.isCompleted()) {
            Glide.with(context).load(ContextCompat.getDrawable(context, R.drawable.step_done)).into(holder.icon);
        } else {
            Glide.with(context).load(ContextCompat.getDrawable(context, R.drawable.step_open)).into(holder.icon);
        }
        // A card is drawn at full opacity when it is first or its predecessor is completed, and at
        // half opacity otherwise. Every branch sets the alpha, because a recycled holder still
        // carries the previous row's value.
        if (position != 0) {
            if (!items.get(position - 1).isCompleted()) {
                holder.card.setAlpha(0.5f);
            } else {
                holder.card.setAlpha(1.0f);
            }
        } else {
            holder.card.setAlpha(1.0f);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types are matched without regard to case. Types other than "click" and "use" do
                // nothing when tapped.
                String type = site.getType().toLowerCase();
                switch (type) {
                    case "click":

                        //If site status is ToDo
                        if (status.equals("To-Do")) {
                            //Check previous site status if completed only then allow to proceed
                            if (position != 0) {
                                // This is the same lock rule as the dimming above: a tap on a step
                                // whose predecessor is incomplete is ignored.
                                if (!items.get(position - 1).isCompleted()) {
                                    return;
                                }
                            }

                            // Without a task id, the site id is posted to register_click, which
                            // then chains to registerInstall and trackClick. With a task id, the
                            // click goes straight to click-track.
                            if (site.getTaskId() == null) {
                                Log.d("Click id", "null ");
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("site_id", site.getSiteId());
                                    registerClick(context.getString(R.string.server) + "api/register_click/", json, site.getSiteId());
                                } catch (JSONException e) {
                                    Sentry.captureException(e);
                                    e.printStackTrace();
                                }
                            } else {
                                Log.d("CLick id", "not null");
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("task_id", site.getTaskId());
                                    trackClick(context.getString(R.string.server) + "api/click-track/", json);
                                } catch (JSONException e) {
                                    Sentry.captureException(e);
                                    e.printStackTrace();
                                }
                            }

                            // Both values are read before any write. When they are equal,
                            // including when both are missing and so both "", the timer is
                            // restarted from site.getTime(). When they differ, the stored values
                            // are left as they are.
                            String timeCount = prefs.getString("time","");
                            String previousTimeLeft = prefs.getString("time_left","");
                            // Each key is written in its own edit().apply(), and each write is
                            // committed asynchronously.
                            prefs.edit().putBoolean("is_brimeza_click",true).apply();
                            prefs.edit().putString("originalurl",site.getOriginalUrl()).apply();
                            prefs.edit().putString("redirecturl", site.getRedirectUrl()).apply();
                            prefs.edit().putString("site_name",site.getSiteName()).apply();

                            if (timeCount.equals(previousTimeLeft)) {
                                Log.d("Resume_time","triggered");
                                prefs.edit().putString("time", site.getTime()).apply();
                                prefs.edit().putString("time_left",site.getTime()).apply();
                            } else {
                                Log.d("Resume_time","not_triggered");
                            }
                            // If the task id is null, this removes the key, because putString with
                            // null acts as a remove.
                            prefs.edit().putString("task_id",site.getTaskId()).apply();
                            prefs.edit().putString("type","click").apply();
                            Log.d("TimeLeft", site.getOriginalUrl()+" - "+site.getTime());

                            // For To-Do click steps, a running FloatingViewService is stopped
                            // before the link opens.
                            if (isServiceRunning(context, FloatingViewService.class)) {
                                Intent servIntent = new Intent(context, FloatingViewService.class);
                                context.stopService(servIntent);
                            }

                            //OPENING THE URL IN BROWSER
                            try {
                                // Any exception here, for example from a null redirect URL, is
                                // sent to Sentry and shown as a toast. It does not escape the
                                // click handler.
                                Uri uri = Uri.parse(site.getRedirectUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // Verify that the intent will be handled by a valid application
                                if (intent.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "No application can handle this request. Please install a web browser.", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Sentry.captureException(e);
                                SentryLogcatAdapter.e("IntentError", "Exception in handling intent", e);
                                Toast.makeText(context, "Error occurred while trying to open the link.", Toast.LENGTH_LONG).show();

                            }
                            // This break sits inside the To-Do block, so a click step under any
                            // other status falls through into the "use" case.
                            break;
                        }
                        // Click tasks outside the To-Do list are handled like "use" tasks
                    case "use":
                        // Completed steps ignore taps; the same lock rule as for To-Do clicks
                        // applies before anything is written.
                        if (!site.isCompleted()) {
                            //Check previous site status if completed only then allow to proceed
                            if (position != 0 && !items.get(position - 1).isCompleted()) {
                                return;
                            }
                            String timeCount = prefs.getString("time","");
                            String previousTimeLeft = prefs.getString("time_left","");
                            prefs.edit().putBoolean("is_brimeza_use",true).apply();
                            prefs.edit().putString("originalurl",site.getOriginalUrl()).apply();
                            prefs.edit().putString("redirecturl", site.getRedirectUrl()).apply();
                            prefs.edit().putString("site_name",site.getSiteName()).apply();
                            // google_url is cleared only on this path, not for To-Do click steps.
                            prefs.edit().putString("google_url",null).apply();

                            if (timeCount.equals(previousTimeLeft)) {
                                Log.d("Resume_time","triggered");
                                prefs.edit().putString("time", site.getTime()).apply();
                                prefs.edit().putString("time_left",site.getTime()).apply();
                            } else {
                                Log.d("Resume_time","not_triggered");
                            }
                            prefs.edit().putString("task_id",site.getTaskId()).apply();
                            prefs.edit().putString("type","use").apply();
                            Log.d("TimeLeft", site.getOriginalUrl()+" - "+site.getTime());

                            // The countdown text comes from site.getTime(), so that value must be
                            // numeric seconds or parseLong throws.
                            showForegroundNotification(site.getSiteName(),site.getTime());

                            // The service is started only when it is not already running. Its
                            // "Time" extra carries the site name.
                            if (!isServiceRunning(context, FloatingViewService.class)) {
                                Intent servIntent = new Intent(context, FloatingViewService.class);
                                servIntent.putExtra("Time", site.getSiteName());
                                context.startService(servIntent);
                            }

                            try {
                                Uri uri = Uri.parse(site.getRedirectUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                if (intent.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "No application can handle this request. Please install a web browser.", Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                Sentry.captureException(e);
                                SentryLogcatAdapter.e("IntentError", "Exception in handling intent", e);
                                Toast.makeText(context, "Error occurred while trying to open the link.", Toast.LENGTH_LONG).show();

                            }

                        }

                        break;
                }
            }
        });
    }


    /**
     * Builds a signed request posting the site id to register_click. On success, the same site id
     * is sent to user-task under the key "id". The error listener is empty, so a failed call leads
     * to nothing further.
     */
    void registerClick(String url, JSONObject json,String siteId) {

        new SignedJsonRequest(url, json, context, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject item) {
                onSuccessResponse(item);
            }

            // The response body is not read; success alone moves the chain on.
            public void onSuccessResponse(JSONObject responseJson) {

                try {
                    JSONObject json = new JSONObject();
                    json.put("id", siteId);
                    registerInstall(context.getString(R.string.server) + "api/app/user-task", json);

                } catch (Exception e) {
                    // The inner try catches anything thrown while reporting, so the listener never
                    // throws.
                    try {
                        Sentry.captureException(e);
                        e.printStackTrace();
                    } catch (Exception error) {
                        Sentry.captureException(error);
                        error.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Sends json to user-task and, on success, passes the new task id to trackClick.
     */
    void registerInstall(String url, JSONObject json) {

        new SignedJsonRequest(url, json, context, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject item) {
                onSuccessResponse(item);
            }

            public void onSuccessResponse(JSONObject response) {

                try {
                    Log.d("INSTALL id","register completed");
                    // This needs a details array whose first object has an id. A missing key, or
                    // an empty array, raises JSONException, which is sent to Sentry, and then no
                    // click-track request is built.
                    String task_id = response.getJSONArray("details").getJSONObject(0).getString("id");

                    try {
                        JSONObject json = new JSONObject();
                        json.put("task_id", task_id);
                        Log.d("INSTALL id","task_id "+task_id);
                        trackClick(context.getString(R.string.server) + "api/click-track/", json);
                    } catch (JSONException e) {
                        Sentry.captureException(e);
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    Sentry.captureException(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Both listeners are empty, so the result of click-track has no effect inside the app.
     */
    void trackClick(String url, JSONObject json) {

        new SignedJsonRequest(url, json, context, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject item) {
                onSuccessResponse(item);
            }

            public void onSuccessResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner, non-static class; it looks up the icon, title, percentage and card views of
     * item_site_task once per holder.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView, scoreView;
        CardView card;

        public TaskViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon2);
            titleView = itemView.findViewById(R.id.title2);
            scoreView = itemView.findViewById(R.id.percent);
            card = itemView.findViewById(R.id.card);
        }

    }
}
