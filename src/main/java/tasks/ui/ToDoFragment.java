/*
 * Shows the tasks the user has not started, reloaded from the server on every resume, on
 * swipe-to-refresh and whenever the parent tabs call refresh. loadTasks puts a shimmer in place of
 * the list and sends an authenticated request. It then refills the items list that the adapter
 * shares, shows either the list or the empty view, and tells the adapter the data changed.
 */
package tasks.ui;

import models.SiteModel;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.brimeza.tasks.SplitTaskAdapter;

import api.client.AuthedJsonRequest;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reward.earn.talktime.sixer.update.R;

public class ToDoFragment extends Fragment {

    /**
     * Handed to the adapter at creation and never reassigned; each load clears and refills this
     * instance so the adapter sees the new rows.
     */
    private List<SiteModel> items = new ArrayList<>();
    private RecyclerView taskList;
    private SplitTaskAdapter adapter;

    SwipeRefreshLayout refreshLayout;
    ShimmerFrameLayout shimmerLayout;
    RelativeLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hist_to_do_fragment, container, false);
    }

    /**
     * Reloads every time the fragment comes back to the foreground; the request goes out before
     * super.onResume runs.
     */
    @Override
    public void onResume() {
        refresh();
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        taskList = view.findViewById(R.id.adservice);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        shimmerLayout = view.findViewById(R.id.activity_main_shimmer);
        emptyLayout = view.findViewById(R.id.listNonee);

        // The "To-Do" label tells the shared adapter which list it is drawing.
        adapter = new SplitTaskAdapter(items, "To-Do", getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext().getApplicationContext());
        taskList.setLayoutManager(layoutManager);
        taskList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops on a fixed 1500 ms timer, not when the request completes, so
                // the shimmer can outlast it on a slow response.
                refreshLayout.setRefreshing(true);
                refresh();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });
    }

    /**
     * On error the shimmer stops and a message is shown; the list and the empty view stay hidden.
     */
    private void loadTasks() {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        taskList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // The path is appended directly to the base URL from resources, so that base must end with
        // a slash. This endpoint returns a flat array of sites, unlike the in-progress one.
        String url = getString(R.string.api_url)+"api/app/not-started";
        AuthedJsonRequest.sendWithToken(url, getContext(), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("WEB_LIST", response + " success");
                // Cleared before parsing so rows from the previous load never mix with new ones.
                items.clear();
                // Each entry has its own try, so an entry missing a key is reported and skipped
                // while the others still load: five entries with one lacking points give four
                // rows.
                for (int r = 0; r < response.length(); r++) {
                    try {
                        JSONObject jsite = response.getJSONObject(r);
                        SiteModel site = new SiteModel();
                        site.setSiteName(jsite.getString("site_name"));
                        site.setLogoUrl(jsite.getString("logo_url").trim());
                        site.setSiteUrl(jsite.getString("site_url"));
                        site.setRedirectUrl(jsite.getString("redirect_url"));
                        site.setPoints(jsite.getString("points"));
                        site.setId(jsite.getString("id"));
                        items.add(site);
                    } catch (JSONException e) {
                        Sentry.captureException(e);
                        e.printStackTrace();
                    }
                }
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                // An empty array, or one where every entry failed to parse, leaves items empty and
                // shows the empty view.
                if (!items.isEmpty()) {
                    taskList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    taskList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // Runs after the visibility switch so the adapter rebinds from the refilled list.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("WEB_LIST", error.getMessage() + " failed");
                SentryLogcatAdapter.d("Dynamic RESPONSE_error", "" + error.getMessage());
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                Toast.makeText(shimmerLayout.getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Public entry point that the tab container calls on each tab selection.
     */
    public void refresh() {
        loadTasks();
    }

}
