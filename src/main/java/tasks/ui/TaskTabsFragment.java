/*
 * Hosts the task tabs and a slide-up panel of completed tasks. onViewCreated wires two tabs to a
 * pager of child fragments and tells both children to reload on each tab selection. A points
 * button reloads the completed list and opens the panel, while the add button, the dim overlay and
 * the back key close it. togglePanel animates the panel and the overlay together; the show and
 * hide helpers change visibility only at the start of an opening animation or at the end of a
 * closing one. On every resume, loadMemberSince fetches the user record, stores a formatted join
 * date in preferences and puts the point total on the points button.
 */
package tasks.ui;

import app.brimeza.tasks.TasksPagerAdapter;

import models.SiteModel;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.brimeza.tasks.SplitTaskAdapter;

import api.client.AuthedJsonRequest;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.Sentry;

import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reward.earn.talktime.sixer.update.R;
import reward.earn.talktime.sixer.update.Ui.HomePage;

public class TaskTabsFragment extends Fragment {

    TabLayout tabLayout;
    TextView titleText;
    ViewPager viewPager;
    RelativeLayout inProgressPanel, todoPanel, emptyLayout;
    View overlayView;
    private RecyclerView completedList;

    /**
     * Shared with completedAdapter and refilled in place by loadCompleted, never replaced.
     */
    private List<SiteModel> completedItems = new ArrayList<>();
    private SplitTaskAdapter completedAdapter;
    SwipeRefreshLayout refreshLayout;
    FloatingActionButton addButton;
    ExtendedFloatingActionButton pointsButton;
    ShimmerFrameLayout shimmerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tasks_tabs, container, false);
    }

    /**
     * Runs after super.onResume and only refreshes the member data; the child lists reload
     * themselves in their own onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMemberSince();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tablay);
        viewPager = view.findViewById(R.id.view_pager);

        // Tab order fixes the pager index: To-Do is position 0 and In-Progress is position 1. The
        // tab count later passed to the pager adapter is read from here, so it is 2.
        tabLayout.addTab(tabLayout.newTab().setText("To-Do"));
        tabLayout.addTab(tabLayout.newTab().setText("In-Progress"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        shimmerLayout = view.findViewById(R.id.activity_main_shimmer);
        addButton = view.findViewById(R.id.add_button);
        titleText = view.findViewById(R.id.historyTitle);
        inProgressPanel = view.findViewById(R.id.inProgressPanel);
        todoPanel = view.findViewById(R.id.todoPanel);
        emptyLayout = view.findViewById(R.id.listNonee);
        overlayView = view.findViewById(R.id.overlay_view);
        pointsButton = view.findViewById(R.id.points_details_button);
        completedList = view.findViewById(R.id.completed_list);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        completedAdapter = new SplitTaskAdapter(completedItems, "Completed", getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext().getApplicationContext());
        completedList.setLayoutManager(layoutManager);
        completedList.setAdapter(completedAdapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(false);
            }
        });

        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(false);
            }
        });

        pointsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the panel is on screen, so repeated taps neither reload nor
                // restart the slide-in. The reload starts first so the shimmer is already running
                // as the panel appears.
                if (!inProgressPanel.isShown()) {
                    refreshCompleted();
                    togglePanel(true);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same fixed 1500 ms spinner timer as the child lists; it reloads only the
                // completed list.
                refreshLayout.setRefreshing(true);
                refreshCompleted();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });

        TasksPagerAdapter adapter = new TasksPagerAdapter(
                getContext(), getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Keeps the tab indicator in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            // The casts rely on the child fragment manager listing the to-do fragment at index 0
            // and the in-progress fragment at index 1. Fewer than two fragments makes get(1) throw
            // IndexOutOfBoundsException, and another order throws ClassCastException.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs reloads both child lists
                viewPager.setCurrentItem(tab.getPosition());
                ((ToDoFragment) getChildFragmentManager().getFragments().get(0)).refresh();
                ((InProgressFragment) getChildFragmentManager().getFragments().get(1)).refresh();
            }
        });
    }

    /**
     * Acts only when opening and is called at the start of the slide-in, so the panel is visible
     * while it moves. The bottom navigation is hidden only when the host activity is HomePage.
     */
    private void showPanel(boolean visible, Animator animator) {
        if (visible) {
            if(getActivity() instanceof HomePage) {
                ((HomePage)getActivity()).hideBottomNav();
            }
            inProgressPanel.setVisibility(View.VISIBLE);
            todoPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when closing and is called at the end of the slide-out, so the panel stays on
     * screen until it has slid away. Then the to-do panel and, under HomePage, the bottom
     * navigation return.
     */
    private void hidePanel(boolean visible, Animator animator) {
        if (!visible) {
            if(getActivity() instanceof HomePage) {
                ((HomePage)getActivity()).showBottomNav();
            }
            inProgressPanel.setVisibility(View.GONE);
            todoPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the overlay at the start of the fade-in so it can fade in visibly.
     */
    private void showOverlay(boolean visible, Animator animator) {
        if (visible) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the overlay only after the fade-out ends, so taps on it still close the panel while
     * it fades.
     */
    private void hideOverlay(boolean visible, Animator animator) {
        if (!visible) {
            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * *****************Completed Fragment ****************************
     */

    private void loadCompleted() {
        // Shimmer on, with the completed list and empty view hidden, until a response or error
        // arrives.
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        completedList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        String url = getString(R.string.api_url)+"api/app/completed";
        AuthedJsonRequest.sendWithToken(url, getContext(), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                completedItems.clear();
                SentryLogcatAdapter.d("Dynamic_RESPONSE_completed", "" + response.toString());
                // Each entry has its own try, so an entry missing a key is reported and skipped
                // while the rest still load: one bad entry out of four yields three rows.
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
                        completedItems.add(site);
                    } catch (JSONException e) {
                        Sentry.captureException(e);
                        e.printStackTrace();
                    }
                }
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                if (!completedItems.isEmpty()) {
                    // The count is the number of parsed rows, so three good rows give "Recently
                    // Completed (3)"; with no rows the count is left off.
                    titleText.setText("Recently Completed (" + completedItems.size() + ")");
                    completedList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    titleText.setText("Recently Completed");
                    completedList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                completedAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the shimmer stops and a message appears; the list and empty view
                // stay hidden and the title keeps its earlier text.
                SentryLogcatAdapter.d("Dynamic RESPONSEerror", "" + error.getMessage());
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                Toast.makeText(shimmerLayout.getContext(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refreshCompleted() {
        loadCompleted();
    }

    /**
     * Plays two 200 ms animations at once: a slide on the panel and a fade on the overlay. The
     * visible flag picks slide-in with fade-in or slide-out with fade-out. Both helper pairs
     * receive the same flag, so only the half matching the direction acts.
     */
    private void togglePanel(boolean visible) {
        Techniques technique = visible ? Techniques.SlideInUp : Techniques.SlideOutDown;

        YoYo.with(technique)
                .duration(200)
                .onStart((animator -> {
                    showPanel(visible, animator);
                }))
                .onEnd(animator -> {
                    hidePanel(visible, animator);
                })
                .playOn(inProgressPanel);

        YoYo.with(visible ? Techniques.FadeIn : Techniques.FadeOut)
                .duration(200)
                .onStart((animator -> {
                    showOverlay(visible, animator);
                }))
                .onEnd(animator -> {
                    hideOverlay(visible, animator);
                })
                .playOn(overlayView);
    }

    /**
     * Parses an ISO-8601 timestamp that carries an offset and returns a Date for that instant. A
     * string without an offset throws the unchecked DateTimeParseException.
     */
    public Date parseDate(String date) {
        return Date.from( OffsetDateTime.parse( date ).toInstant() );
    }

    /**
     * The response must be an array whose first element holds a user object with time_stamp and
     * total_points; anything else ends in the JSONException handlers.
     */
    public void loadMemberSince() {
        AuthedJsonRequest.sendWithToken(getString(R.string.api_url)+"paytm/check/", requireContext(), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    JSONObject responseObj = response.getJSONObject(0);
                    try {
                        JSONObject user = responseObj.getJSONObject("user");
                        // Formats with the pattern "MMMM d, yyyy", meaning full month name,
                        // unpadded day and four-digit year, in the device's default locale and
                        // time zone.
                        String value = new SimpleDateFormat("MMMM d, yyyy").format(parseDate(user.getString("time_stamp")));
                        final FragmentActivity activity = getActivity();
                        // The preference write is skipped if the fragment was detached before the
                        // response arrived, since requireContext would throw then.
                        if (isAdded() && activity != null) {
                            SharedPreferences.Editor editor = requireContext().getSharedPreferences("Brimeza", Context.MODE_PRIVATE).edit();
                            editor.putString("member_since", value);
                            editor.apply();
                        }
                        // Reached only if time_stamp was read and parsed; a JSONException above
                        // skips it and leaves the button's earlier text.
                        pointsButton.setText(user.getString("total_points"));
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
            // Failures are silent: the stored date and the button text keep their earlier values.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Enabled from the start and tied to this fragment's lifecycle, so it intercepts back
        // presses only while the fragment is at least started.
        OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A back press while the panel or overlay is showing only closes the panel and
                // consumes the event.
                if (overlayView.isShown() || inProgressPanel.isShown()) {
                    togglePanel(false);
                    return;
                }
                // Disabling first lets the activity's onBackPressed pass the event to the next
                // handler instead of calling this callback again.
                setEnabled(false);
                requireActivity().onBackPressed();
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }
}
