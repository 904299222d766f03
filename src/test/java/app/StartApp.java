/*
 * Start-up run, not a check: it prepares the test device, prints the two servers' ports and the
 * application class Robolectric built from the manifest, then opens SignUp. It then walks the
 * content view tree depth-first and prints one line per view.
 */
package app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reward.earn.talktime.sixer.update.Ui.SignUp;

/**
 * The README's start command: the stand-in servers, then the manifest's Application (Robolectric
 * builds it), then the launcher activity; prints what its first screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        TestSupport.device();
        System.out.println("Backend on http://127.0.0.1:" + stubs.BackendServer.PORT + "/, analytics on http://127.0.0.1:" + stubs.AnalyticsServer.PORT + "/");
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        SignUp activity = Robolectric.buildActivity(SignUp.class).setup().get();
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Views with View.NO_ID print no id; the others print their resource entry name.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only VISIBLE views print without the hidden mark; INVISIBLE and GONE both print it.
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup) {
            // Each level of depth adds two spaces to the indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
