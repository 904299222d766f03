/*
 * A started service whose count lives in the default shared preferences rather than in the
 * service. Each tick reads time_left, decrements it and writes it back, so a later start resumes
 * where the count stopped. onStartCommand builds and adds the overlay only when none is showing,
 * so repeated starts add neither a second view nor a second timer. Ticks run on the main thread,
 * and onDestroy cancels any pending tick before removing the view.
 */
package reward.earn.talktime.sixer.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import api.client.SignedJsonRequest;
import io.sentry.Sentry;

import reward.earn.talktime.sixer.R;

/**
 * The timer of a use step, drawn over other apps: the site name (extra "Time") and the seconds
 * left (prefs "time_left"), counted down once a second and saved each time. At zero the step is
 * reported done (click-track with prefs "task_id"), time_left goes back to "time" and the service
 * stops.
 */
public class FloatingViewService extends Service {
    /**
     * Bound to the main looper so that countDown can update the TextView directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::countDown;
    private SharedPreferences prefs;
    private WindowManager windowManager;
    private View floatingView;
    private TextView timeLeftView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (floatingView == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // Inflating with a null parent drops the layout root's own layout params; the
            // WindowManager params below take their place.
            floatingView = LayoutInflater.from(this).inflate(R.layout.floating_view, null);
            ((TextView) floatingView.findViewById(R.id.floating_site_name)).setText(intent != null ? intent.getStringExtra("Time") : null);
            timeLeftView = floatingView.findViewById(R.id.floating_time_left);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            windowManager.addView(floatingView, params);
            timeLeftView.setText(prefs.getString("time_left", "0") + " s");
            handler.postDelayed(tick, 1000);
        }
        return START_NOT_STICKY;
    }

    private void countDown() {
        // A time_left of "30" becomes 29 and is saved, while "1" gives 0, which ends the step. A
        // missing key counts as "0", giving -1 and ending the step at once, and a non-numeric
        // value throws NumberFormatException.
        long left = Long.parseLong(prefs.getString("time_left", "0")) - 1;
        if (left > 0) {
            prefs.edit().putString("time_left", String.valueOf(left)).apply();
            timeLeftView.setText(left + " s");
            handler.postDelayed(tick, 1000);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("task_id", prefs.getString("task_id", null));
            // Both listeners are empty, so the report's outcome is ignored and the service stops
            // without waiting for it.
            new SignedJsonRequest(getString(R.string.server) + "api/click-track/", json, this, response -> { }, error -> { });
        } catch (JSONException e) {
            Sentry.captureException(e);
        }
        // Resets time_left from "time", or to empty text if that key is absent, so the next start
        // counts down the full duration again.
        prefs.edit().putString("time_left", prefs.getString("time", "")).apply();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick stops countDown from running after the view is removed.
        handler.removeCallbacks(tick);
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        super.onDestroy();
    }
}
