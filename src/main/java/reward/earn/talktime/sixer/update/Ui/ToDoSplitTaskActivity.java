/*
 * Shows one site's steps. onCreate reads the site id, name and icon from the intent and binds a
 * RecyclerView to a SiteTaskAdapter built over the steps list. Every onResume calls loadSteps,
 * which fetches the site's steps with AuthedJsonRequest.sendWithToken and refills that same list
 * in place. status() is read only once, when the adapter is built, so a subclass that overrides it
 * fixes the status for the whole screen.
 */
package reward.earn.talktime.sixer.update.Ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import io.sentry.Sentry;
import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.client.AuthedJsonRequest;
import app.brimeza.tasks.SiteTaskAdapter;
import models.SiteTask;

import reward.earn.talktime.sixer.update.R;

/**
 * The steps of one site, from the extras SplitTaskAdapter puts, loaded from the server on every
 * resume and shown in order with SiteTaskAdapter.
 */
public class ToDoSplitTaskActivity extends AppCompatActivity {
    /**
     * The adapter holds this exact list, so it is only cleared and refilled, never replaced; a new
     * list would leave the adapter showing the old rows.
     */
    final List<SiteTask> steps = new ArrayList<>();
    SiteTaskAdapter adapter;
    String siteId;

    /** The list status SiteTaskAdapter acts on. */
    String status() {
        return "To-Do";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_task);
        siteId = getIntent().getStringExtra("site_id");
        ((TextView) findViewById(R.id.site_name)).setText(getIntent().getStringExtra("site_name"));
        Glide.with(this).load(getIntent().getStringExtra("app_icon")).into((ImageView) findViewById(R.id.site_icon));
        RecyclerView list = findViewById(R.id.site_task_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // status() is a virtual call here, so InProgressSplitTaskActivity's intent status reaches
        // the adapter instead of To-Do.
        adapter = new SiteTaskAdapter(steps, status(), this);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on each return to the foreground, not only on first start, so the list
        // reflects the server again after the user comes back from another screen.
        loadSteps();
    }

    void loadSteps() {
        // Uri.encode stops characters such as & or spaces in the id from breaking the query
        // string.
        String url = getString(R.string.server) + "api/app/site-tasks/?site_id=" + Uri.encode(siteId);
        AuthedJsonRequest.sendWithToken(url, this, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Cleared before parsing, so a reload replaces the old rows instead of appending
                // to them; if an item fails to parse, the steps added before it stay and are still
                // shown, because notifyDataSetChanged runs after the try.
                steps.clear();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject step = response.getJSONObject(i);
                        // A JSON null task_id becomes a Java null here, where getString would give
                        // text; any other missing field throws and ends the loop.
                        steps.add(new SiteTask(step.isNull("task_id") ? null : step.getString("task_id"),
                                step.getString("site_id"), step.getString("site_name"), step.getString("title"),
                                step.getString("type"), step.getString("time"), step.getString("percentage"),
                                step.getBoolean("completed"), step.getString("original_url"), step.getString("redirect_url")));
                    }
                } catch (JSONException e) {
                    Sentry.captureException(e);
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, and the list keeps whatever the previous load
                // put there.
                SentryLogcatAdapter.d("SiteTasks", "" + error.getMessage());
            }
        });
    }
}
