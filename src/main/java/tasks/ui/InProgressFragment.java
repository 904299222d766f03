/*
 * Shows the user's started tasks as a list that is reloaded from the server on every resume, on
 * swipe-to-refresh and whenever the parent tabs call refresh. loadTasks puts a shimmer placeholder
 * in place of the list and sends an authenticated request. It then rebuilds the shared items list
 * from the response, shows either the list or the empty view, and tells the adapter the data
 * changed. The adapter reads the same items list it was built with, so each load clears and
 * refills that list in place.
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

public class InProgressFragment extends Fragment {

    /**
     * Handed to the adapter when the view is created and never reassigned; every load clears and
     * refills this same instance so the adapter sees the new rows.
     */
    private List<SiteModel> items = new ArrayList<>();
    private RecyclerView taskList;
    private SplitTaskAdapter adapter;

    SwipeRefreshLayout refreshLayout;
    ShimmerFrameLayout shimmerLayout;
    RelativeLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hist_fragment, container, false);
    }

    /**
     * Reloads each time the fragment comes back to the foreground; the request is sent before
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

        // The label tells the shared adapter which list it is drawing; the same adapter class is
        // also built with "To-Do" and "Completed" labels.
        adapter = new SplitTaskAdapter(items, "In-progress", getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext().getApplicationContext());
        taskList.setLayoutManager(layoutManager);
        taskList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off on a fixed 1500 ms timer, not when the request
                // finishes, so a slow request can keep the shimmer running after the spinner is
                // gone.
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
     * Shows the shimmer and hides both the list and the empty view until a response arrives; on
     * error neither is restored, and the shimmer stops with a message.
     */
    private void loadTasks() {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        taskList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // The endpoint path is appended directly to the base URL from resources, so that base must
        // end with a slash.
        String url = getString(R.string.api_url)+"api/app/task-started-with-details";
        AuthedJsonRequest.sendWithToken(url, getContext(), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Cleared before parsing, so a response that fails to parse keeps only the entries
                // added before the failure, or none.
                items.clear();
                SentryLogcatAdapter.d("Dynamic_RESPONSE", "" + response.toString());
                try {
                    // The first element wraps the list of started sites
                    JSONObject jobj = response.getJSONObject(0);
                    // An empty response array makes getJSONObject(0) throw, which lands in the
                    // catch below with items empty, so the empty view is shown.
                    JSONArray sites = jobj.getJSONArray("sites");

                    // One try wraps the whole loop, so the first entry missing a key stops parsing
                    // there. Entries before it are kept and those after it are dropped: if the
                    // third of five entries lacks points, two rows are shown.
                    for (int r = 0; r < sites.length(); r++) {
                        JSONObject jsite = sites.getJSONObject(r);
                        JSONObject siteJson = jsite.getJSONObject("site");
                        SiteModel site = new SiteModel();
                        site.setSiteName(siteJson.getString("site_name"));
                        site.setLogoUrl(siteJson.getString("logo_url").trim());
                        site.setSiteUrl(siteJson.getString("site_url").trim());
                        site.setRedirectUrl(siteJson.getString("redirect_url"));
                        site.setPoints(siteJson.getString("points"));
                        site.setId(siteJson.getString("id"));
                        // Progress comes from the outer entry, while the other fields come from
                        // its nested site object.
                        site.setPercentCompleted(jsite.getString("percent_completed"));
                        items.add(site);
                    }
                } catch (JSONException e) {
                    Sentry.captureException(e);
                    e.printStackTrace();
                }
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                if (!items.isEmpty()) {
                    taskList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    taskList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // Runs after the visibility switch so the adapter redraws from the refilled list
                // instead of the rows it bound before.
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
     * Public entry point that the tab container calls to reload this list when a tab is selected.
     */
    public void refresh() {
        loadTasks();
    }

}
