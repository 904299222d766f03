/*
 * Gates entry to HomePage behind three permissions: the overlay permission, checked with
 * Settings.canDrawOverlays, and two more checked and requested through PermissionChecker. Tapping
 * a row starts that permission's request or settings screen. onResume then re-reads all three,
 * shows a tick or a cross on each row, and enables the continue button only when every one is
 * granted. The continue click checks the same three again before it opens HomePage and finishes
 * this screen.
 */
package reward.earn.talktime.sixer.update.Ui;

import utils.PermissionChecker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import reward.earn.talktime.sixer.update.R;

public class Permissions_Screen extends AppCompatActivity {

    RelativeLayout overlayPermissionLayout;
    RelativeLayout secondPermissionLayout;
    RelativeLayout thirdPermissionLayout;

    ImageView secondStatusIcon;
    ExtendedFloatingActionButton continueButton;
    /**
     * Created in onCreate and used by every request and check in this screen, always with the
     * application context.
     */
    PermissionChecker permissionChecker;
    ImageView thirdStatusIcon;
    ImageView overlayStatusIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        Window window=getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.homeBackGroundLight));
        permissionChecker=new PermissionChecker();
        secondPermissionLayout=findViewById(R.id.rl_second_permission);
        overlayPermissionLayout=findViewById(R.id.rl_overlay_permission);
        thirdPermissionLayout=findViewById(R.id.rl_third_permission);
        overlayStatusIcon = findViewById(R.id.iv_overlay_status_icon);
        secondStatusIcon = findViewById(R.id.iv_second_status_icon);
        thirdStatusIcon = findViewById(R.id.iv_third_status_icon);
        continueButton=findViewById(R.id.button_continue);

        // Each row's click is bound to one request method; the status icons are not set here but
        // in onResume, which runs right after onCreate.
        overlayPermissionLayout.setOnClickListener(this::openOverlaySettings);
        secondPermissionLayout.setOnClickListener(this::requestSecondPermission);
        thirdPermissionLayout.setOnClickListener(this::requestThirdPermission);

        continueButton.setOnClickListener(this::onContinueClicked);
    }

    private void openOverlaySettings(View v) {
        // The package: URI names this app, so the settings screen opens on this app's own overlay
        // toggle instead of a list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        // Started without a result callback; the outcome is picked up by onResume when the user
        // comes back.
        startActivity(intent);
    }

    private void requestSecondPermission(View v) {
        permissionChecker.requestSecondPermission(getApplicationContext());
    }

    private void requestThirdPermission(View v) {
        permissionChecker.requestThirdPermission(getApplicationContext());
    }


    private void onContinueClicked(View v) {
        // Re-reads all three states at click time instead of relying on the enabled state set in
        // onResume, so a permission revoked since then lands in the toast branch.
        if (Settings.canDrawOverlays(getApplicationContext()) &&
                permissionChecker.isSecondPermissionGranted(getApplicationContext()) &&
                permissionChecker.isThirdPermissionGranted(getApplicationContext())) {
            Intent intent=new Intent(this,HomePage.class);
            startActivity(intent);
            // finish removes this screen, so Back from HomePage does not return here.
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "All permissions are required", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs after onCreate and after every return from a settings or permission screen, so the
        // button and icons follow changes made outside the app.
        if (Settings.canDrawOverlays(getApplicationContext()) &&
        permissionChecker.isSecondPermissionGranted(getApplicationContext()) &&
        permissionChecker.isThirdPermissionGranted(getApplicationContext())) {
            continueButton.setAlpha(1);
            continueButton.setEnabled(true);
        } else {
            // Half alpha dims the button, and setEnabled(false) stops it from taking clicks.
            continueButton.setAlpha(0.5f);
            continueButton.setEnabled(false);

        }

        //OVERLAY PERMISSION
        if (Settings.canDrawOverlays(getApplicationContext())) {
            overlayStatusIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.green_tick));
        } else {
            overlayStatusIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.cross));
        }

        // Each icon is decided on its own, so the user sees which of the three is still missing;
        // overlay granted but the other two denied shows one tick and two crosses.
        if (permissionChecker.isSecondPermissionGranted(getApplicationContext())) {
            secondStatusIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.green_tick));
        } else {
            secondStatusIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.cross));
        }

        if (permissionChecker.isThirdPermissionGranted(getApplicationContext())) {
            thirdStatusIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.green_tick));
        } else {
            thirdStatusIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.cross));
        }
    }

}
