/*
 * Signs the user in with a Google account, then registers the device before letting them go on. A
 * click opens the Google sign-in screen. onActivityResult saves the account email and exchanges
 * the ID token for a Firebase login, whose success posts device details to the server; that reply
 * triggers the ban and version check. Permissions_Screen opens only when the server's version
 * matches this app's versionName and the user is not banned: a ban shows a dialog that ends the
 * app, and a mismatch offers an update site fetched from the server.
 */
package reward.earn.talktime.sixer.update.Ui;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import dialog.AlertDialogBuilder;

import api.client.AuthedJsonRequest;
import api.client.SignedJsonRequest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import io.sentry.Sentry;
import io.sentry.android.core.SentryLogcatAdapter;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reward.earn.talktime.sixer.update.R;

public class SignUp extends AppCompatActivity {
    /**
     * Both clients are created by initGoogleSignIn from onCreate, so they exist before the button
     * can be tapped.
     */
    private FirebaseAuth firebaseAuth;
    private GoogleSignInClient googleSignInClient;
    ExtendedFloatingActionButton signInButton;

    private void initGoogleSignIn() {
        // requestIdToken with the web client id makes the returned account carry an ID token for
        // the Firebase exchange, and requestEmail makes getEmail available.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
        firebaseAuth = FirebaseAuth.getInstance();
    }

    private void firebaseAuthWithGoogle(String idToken) {
        // A Google credential here needs only the ID token, so the access token is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        SentryLogcatAdapter.d("TOKEN FROM SIGNUP", "id token received");
        // The button stays disabled through device registration and the ban check, and a failure of
        // any of them re-enables it.
        signInButton.setAlpha(0.5f);
        signInButton.setEnabled(false);

        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // Success hands over to sendDeviceInfo, and the button stays disabled until a
                // later step fails.
                if (task.isSuccessful()) {
                    Log.d("TAG", "signInWithCredential:success");
                    sendDeviceInfo();
                } else {
                    // If sign in fails, display a message to the user.
                    SentryLogcatAdapter.w("TAG", "signInWithCredential:failure", task.getException());
                    // requireNonNull makes a null exception throw here instead of being passed to
                    // Sentry.
                    Sentry.captureException(Objects.requireNonNull(task.getException()));
                    Toast.makeText(SignUp.this, "Authentication Failed. Due to "+task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    signInButton.setAlpha(1);
                    signInButton.setEnabled(true);

                }
            }
        });
    }

    private void launchGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // Request code 1 is what onActivityResult matches to recognise this sign-in result.
        startActivityForResult(signInIntent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        Window window=getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.homeBackGroundLight));

        // Must run before the click listener is set, since launchGoogleSignIn reads
        // googleSignInClient.
        initGoogleSignIn();

        signInButton=findViewById(R.id.fab_sign_in);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchGoogleSignIn();
            }
        });
    }


          /**
           * Called only from the device registration success handler; it fetches a JSON array and
           * reads only its first object, using its version, banned, message and note fields.
           */
          void checkAppBanStatus() {
              AuthedJsonRequest.sendWithToken(
                      getString(R.string.base_url) + "ban/ban/",
                      SignUp.this,
                      new Response.Listener<JSONArray>() {
                          @Override
                          public void onResponse(JSONArray o) {
                              onSuccess(o);
                          }

                          public void onSuccess(JSONArray response) {

                              SentryLogcatAdapter.d("BAN_RES", ""+response);
                              try {
                                  PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                                  // An exact string match with the server's version decides the
                                  // branch: server "2.1" against app "2.1" goes on to the ban
                                  // check, "2.1" against "2.0" shows the update dialog, and a null
                                  // versionName becomes the text "null" in the comparison.
                                  String version = pInfo.versionName;

                                  /** checking the versions of the apps */
                                  if(response.getJSONObject(0).getString("version").equals("" + version) ) {

                                      /** checking the banned status */
                                      if (response.getJSONObject(0).getBoolean("banned")) {
                                          // Banned: a non-cancelable dialog shows the server's
                                          // message and note, and its only button finishes the
                                          // screen and calls System.exit(0), ending the process.
                                          new AlertDialogBuilder(SignUp.this)
                                                  .setTitle("USER BANNED")
                                                  .setMessage(response.getJSONObject(0).getString("message")+"\n"+response.getJSONObject(0).getString("note"))
                                                  .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface dialog, int which) {
                                                          finish();
                                                          System.exit(0);
                                                      }
                                                  }).setCancelable(false).show();
                                      } else {
                                          // Up to date and not banned: Permissions_Screen opens
                                          // and this screen is finished, which ends the sign-in
                                          // flow.
                                          Intent intent=new Intent(getApplicationContext(), Permissions_Screen.class);
                                          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                  Intent.FLAG_ACTIVITY_NEW_TASK);
                                          startActivity(intent);
                                          finish();
                                      }

                                  }
                                  else {

                                      // Version mismatch: the dialog can only be left through its
                                      // button, and nothing in this branch re-enables the sign-in
                                      // button, so the user stays here after the site opens.
                                      new AlertDialogBuilder(SignUp.this)
                                              .setTitle("New Version Is Available")
                                              .setMessage("Please update your current app to continue our services.")
                                              .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, int which) {
                                                      /** fetch the site address and open it */
                                                      AuthedJsonRequest.sendWithToken(
                                                              getString(R.string.base_url) + "config/site",
                                                              getApplicationContext(),
                                                              new Response.Listener<JSONArray>() {
                                                                  @Override
                                                                  public void onResponse(JSONArray o) {
                                                                      onSuccess(o);
                                                                  }

                                                                  public void onSuccess(JSONArray response) {
                                                                      try {

                                                                          Intent i = new Intent(Intent.ACTION_VIEW);
                                                                          // The site URL comes from the first object's site
                                                                          // field and is opened with ACTION_VIEW, so the
                                                                          // system picks the app that shows it.
                                                                          i.setData(Uri.parse(response.getJSONObject(0).getString("site")));
                                                                          startActivity(i);
                                                                      } catch (JSONException ex) {
                                                                          Sentry.captureException(ex);
                                                                          ex.printStackTrace();
                                                                      }
                                                                  }
                                                              },
                                                              new Response.ErrorListener() {
                                                                  @Override
                                                                  public void onErrorResponse(VolleyError error) {
                                                                      // An error body, when present, is decoded with the
                                                                      // charset from the response headers and logged as
                                                                      // JSON; the toast follows either way.
                                                                      NetworkResponse response = error.networkResponse;
                                                                      if (response != null && response.data != null) {
                                                                          String responseBody = null;
                                                                          try {
                                                                              responseBody = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                                                              JSONObject errorobj = new JSONObject(responseBody);
                                                                              SentryLogcatAdapter.d("error_payTmpost", "" + errorobj.toString());

                                                                          } catch (UnsupportedEncodingException | JSONException e) {
                                                                              Sentry.captureException(e);
                                                                              e.printStackTrace();
                                                                          }
                                                                      }
                                                                      Toast.makeText(SignUp.this, "Try again later.", Toast.LENGTH_SHORT).show();
                                                                  }
                                                              });
                                                  }
                                              }).setCancelable(false).show();

                                  }
                              } catch (JSONException ex) {
                                  // Reached when the array is empty or a field is missing or has
                                  // the wrong type; the button is re-enabled so sign-in can be
                                  // retried.
                                  Sentry.captureException(ex);
                                  ex.printStackTrace();
                                  Toast.makeText(SignUp.this, "Try again later.", Toast.LENGTH_SHORT).show();
                                  signInButton.setAlpha(1);
                                  signInButton.setEnabled(true);
                              } catch (PackageManager.NameNotFoundException ex) {
                                  // Looks up this app's own package for versionName; this catch
                                  // only reports to Sentry.
                                  Sentry.captureException(ex);
                                  ex.printStackTrace();
                              }
                          }

                      },
                      new Response.ErrorListener() {
                          // A failed ban check gives the button back, so the user can sign in again.
                          @Override
                          public void onErrorResponse(VolleyError error) {
                              Toast.makeText(SignUp.this, "Try again later.", Toast.LENGTH_SHORT).show();
                              signInButton.setAlpha(1);
                              signInButton.setEnabled(true);
                          }

                      }

              );
          }
    /**
     * Called after Firebase login succeeds; builds a JSON object from android.os.Build fields,
     * each added only when not null, and posts it, and a successful reply starts
     * checkAppBanStatus.
     */
    void sendDeviceInfo(){
        JSONObject jsonObject=new JSONObject();
        try {

            if(Build.SERIAL!=null) jsonObject.put("serial_number",Build.SERIAL);
            if(Build.MODEL!=null) jsonObject.put("model_name",Build.MODEL);
            if(Build.ID!=null) jsonObject.put("build_id",Build.ID);
            if(Build.MANUFACTURER!=null) jsonObject.put("manufacturer",Build.MANUFACTURER);
            if(Build.BRAND!=null) jsonObject.put("brand",Build.BRAND);
            if(Build.TYPE!=null) jsonObject.put("type",Build.TYPE);
            if(Build.USER!=null) jsonObject.put("build_user",Build.USER);
            // version_code is always the literal "1", not read from the package.
            jsonObject.put("version_code","1");
            if(Build.VERSION.SDK!=null) jsonObject.put("sdk_version",Build.VERSION.SDK);
            if(Build.BOARD!=null) jsonObject.put("build_board",Build.BOARD);
            // BRAND is sent twice, under brand and under build_brand.
            if(Build.BRAND!=null) jsonObject.put("build_brand",Build.BRAND);
            if(Build.HOST!=null) jsonObject.put("build_host",Build.HOST);
            if(Build.FINGERPRINT!=null) jsonObject.put("build_fingerprint",Build.FINGERPRINT);
            if(Build.VERSION.RELEASE!=null) jsonObject.put("build_version_release",Build.VERSION.RELEASE);
            Log.d("Json Object",jsonObject.toString());

        } catch (JSONException ex) {
            Sentry.captureException(ex);
            ex.printStackTrace();
        }



        // Sent outside the try block, so a JSONException partway through still posts the fields
        // put so far.
        new SignedJsonRequest(
                getString(R.string.base_url) + "api/androidusers/",
                jsonObject,
                SignUp.this,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject o) {
                        onSuccess(o);
                    }

                    public void onSuccess(JSONObject response) {

                        Log.d("USER_CREATED",response.toString()+"success");

                        // The ban check runs only after the server has accepted the device record.
                        SignUp.this.checkAppBanStatus();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("USER_CREATED",error.getMessage()+"failed");

                        NetworkResponse response = error.networkResponse;
                        // The error body is decoded only to be logged; any failure there is caught
                        // broadly and reported, and the toast and button reset still run.
                        if (response != null && response.data != null) {
                            String responseBody = null;
                            try {
                                responseBody = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                SentryLogcatAdapter.d("error_userpost", "" + responseBody);


                            } catch (Exception e) {
                                Sentry.captureException(e);
                            }
                        }
                        Toast.makeText(SignUp.this, "Try again later.", Toast.LENGTH_SHORT).show();
                        signInButton.setAlpha(1);
                        signInButton.setEnabled(true);

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored.
        if (requestCode == 1) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d("TAG", "firebaseAuthWithGoogle:" + account.getId());
                String email = account.getEmail();

                // The email is written to private SharedPreferences with apply, which saves it in
                // the background, before the Firebase step, so it is stored even if login or a
                // later server call fails.
                SharedPreferences pref = getApplicationContext().getSharedPreferences("Brimeza", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("brimeza_email", email); // Storing email
                editor.apply();

                Log.d("Alex Log", "Email is " + email);

                firebaseAuthWithGoogle( account.getIdToken());
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Sentry.captureException(e);
                SentryLogcatAdapter.w("TAG", "Google sign in failed", e);
                Toast.makeText(this, "Auth error!" + e, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
