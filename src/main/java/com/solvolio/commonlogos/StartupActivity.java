/*
 * Runs any pending library catalog upgrade behind a progress dialog, then chooses and starts the
 * next screen. onCreate runs the upgrade on a background task, or skips it, and either way ends in
 * moveToNextActivity. moveToNextActivity checks a fixed order of conditions: a running activity,
 * writable storage, China terms agreement, sign-in state, and otherwise the main flow. Most
 * branches call requestNavigation first, which reads a link from the launch intent and queues it
 * on the shared AppModel so the next screen can act on it. The activity finishes itself once the
 * next screen is started, except while it waits on a dialog or callback.
 */
package com.solvolio.commonlogos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentResultListener;

import com.faithlife.account.OurAccountManager;
import com.solvolio.commonlogos.app.MainActivity;
import com.solvolio.commonlogos.firebase.FirebaseDynamicLinkManager;
import com.solvolio.commonlogos.licensing.LogosBasicUnlockedActivity;
import com.solvolio.utility.RunnableOfT;
import com.solvolio.utility.StringUtility;
import com.solvolio.utility.android.ApplicationUtility;
import com.solvolio.utility.android.EnvironmentUtility;
import com.solvolio.utility.android.OurAsyncTask;
import com.solvolio.workspace.model.WorkspaceManager;
import com.solvolio.workspace.model.WorkspaceResetKind;

import kotlin.Unit;

/**
 * Startup activity that upgrades the library catalog if needed and then forwards to the next activity.
 */
public abstract class StartupActivity extends AppCompatActivity {
    /**
     * Holds the background task that turns a verse-of-the-day link into a navigable URI; it is set
     * when the task starts and cleared by that same task when it completes.
     */
    private OurAsyncTask<Void, Void, Uri> m_urlProcessingTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("StartupActivity", "postOnCreate");

        // The upgrade check runs on the UI thread before any navigation, so no later screen starts
        // until the catalog has been upgraded.
        if (CommonLogosServices.getLibraryCatalog().needsUpgrade()) {
            OurAsyncTask.execute(new OurAsyncTask<Void, Integer, Void>() {
                private ProgressDialog m_dialog;

                @Override
                protected void onPreExecute() {
                    m_dialog = new ProgressDialog(StartupActivity.this);
                    m_dialog.setTitle(R.string.upgrading_library_title);
                    m_dialog.setMessage(getString(R.string.upgrading_library_message));
                    m_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                    // The bar's maximum matches the 10000 scale passed to runUpgrades, so a
                    // reported progress of 2500 fills a quarter of the bar.
                    m_dialog.setMax(10000);
                    m_dialog.show();
                    // Passing null hides the "current/max" number text, leaving only the bar and
                    // percentage.
                    m_dialog.setProgressNumberFormat(null);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // Runs the upgrades off the UI thread; each progress callback goes through
                    // publishProgress so that onProgressUpdate touches the dialog on the UI
                    // thread.
                    CommonLogosServices.getLibraryCatalog().runUpgrades(new RunnableOfT<Integer>() {
                        @Override
                        public void run(Integer progress) {
                            publishProgress(progress);
                        }
                    }, 10000);
                    return null;
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    // Only one progress value is published per call, so the first element is the
                    // latest one.
                    m_dialog.setProgress(values[0]);
                }

                @Override
                protected void onPostExecute(Void result) {
                    // The dialog is dismissed before navigating, because moveToNextActivity may
                    // finish this activity.
                    m_dialog.dismiss();
                    moveToNextActivity();
                }
            });
        } else {
            moveToNextActivity();
        }
    }

    /**
     * Decides which activity to show next and starts it.
     */
    private void moveToNextActivity() {
        // Cleared only by the sign-in branch, whose asynchronous callback calls finish itself; the
        // China terms branch returns early instead.
        boolean shouldFinish = true;

        // When the app already has a live activity, control goes to TaskActivationActivity, and
        // the pending link is still queued first.
        if (((OurApp)getApplication()).getAliveActivityCount() > 0) {
            requestNavigation();
            Log.d("StartupActivity", "Starting TaskActivationActivity");
            startActivity(new Intent(this, TaskActivationActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (!EnvironmentUtility.hasWritableExternalStorage()) {
            Log.d("StartupActivity", "No SD card");
            startActivity(new Intent(this, InitializationFailedActivity.class)
                    .putExtra("error", R.string.initialization_no_sdcard)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (CommonLogosServices.getProductConfiguration().isChinaApp() && !ChinaAgreeTermsDialog.Companion.isTermsAlreadyAgreed()) {
            // Need to approve terms and conditions for the China release

            ChinaAgreeTermsDialog dialog = ChinaAgreeTermsDialog.Companion.newInstance("TermsApprovalRequest");

            // The dialog is created with the same "TermsApprovalRequest" key that the result
            // listener below is registered under, which ties its result to this listener.
            dialog.show(getSupportFragmentManager(), "ChinaTsAndCs");
            getSupportFragmentManager().setFragmentResultListener("TermsApprovalRequest", this, new FragmentResultListener() {
                @Override
                public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                    // Agreeing re-runs the whole decision chain from the top, so the remaining
                    // checks still apply; declining just closes this activity.
                    if (ChinaAgreeTermsDialog.Companion.getResult(result)) {
                        // Terms were agreed, now attempt to move to next activity again.
                        moveToNextActivity();
                    } else {
                        // The user has declined the terms.
                        finish();
                    }
                }
            });
            // Returns without finishing so this activity stays alive to host the dialog and
            // receive its result.
            return;
        } else if (!LogosServices.getInitializationManager(ApplicationUtility.getApplicationContext()).hasInitialized() ||
                !OurAccountManager.getInstance().isAuthenticated() ||
                VerifyResourcesFragment.needsAuthorizationOrActivation()) {
            // This branch is taken when initialization has not happened, the account is not
            // authenticated, or resources still need authorization or activation.
            Log.d("StartupActivity", "Not logged in");
            // The dynamic link retrieval requires an asynchronous callback, so the sign-in activity
            // is started from the callback instead of here.
            FirebaseDynamicLinkManager.INSTANCE.initialize(this, getIntent(),
                    isEmail -> {
                        Log.d("StartupActivity", "Called back by FirebaseDynamicLinkManager");
                        requestNavigation();

                        // The product configuration chooses between the intro sign-in screen and
                        // the plain sign-in screen.
                        Class<?> activityClass =
                                CommonLogosServices.getProductConfiguration().showNewSignInIntro() ? IntroSignInActivity.class : SignInActivity.class;
                        Log.d("StartupActivity", "Starting " + activityClass.getName());
                        startActivity(new Intent(StartupActivity.this, activityClass).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                        return Unit.INSTANCE;
                    }
            );

            // Finishing here would happen before the callback runs, so the callback calls finish
            // itself.
            shouldFinish = false;
        } else {
            // Can start main activity
            requestNavigation();

            // Starts the library update and the StartupTask before launching any screen, so they
            // run regardless of which screen follows.
            CommonLogosServices.getLibraryCatalog().startUpdatingLibrary();
            OurAsyncTask.execute(new StartupTask(false));

            // The permission request screen takes precedence over the unlocked-product screen, and
            // both take precedence over the main screen.
            if(RequestSignalsPermissionActivity.shouldShowAtStartup()) {
                Log.d("StartupActivity", "Skipping sign in, starting RequestSignalsPermissionActivity");
                startActivity(RequestSignalsPermissionActivity.newIntent(StartupActivity.this)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (LogosBasicUnlockedActivity.shouldShow()) {
                Log.d("StartupActivity", "Skipping sign in, starting LogosBasicUnlockedActivity");
                startActivity(LogosBasicUnlockedActivity.newIntent(StartupActivity.this, true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                Log.d("StartupActivity", "Skipping sign in, starting MainActivity");
                startActivity(MainActivity.newIntent(StartupActivity.this)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

        if (shouldFinish) {
            finish();
        }
    }

    /**
     * Requests navigation based on the Intent used to start this Activity.
     */
    private void requestNavigation() {
        AppModel model = CommonLogosServices.getAppModel();
        Intent intent = getIntent();

        // A share intent is handed to the model whole; other intents are reduced to a single URI.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Log.d("StartupActivity", "Requesting app navigation with intent: " + intent);
            model.requestNavigation(intent);
        } else {
            // The URI comes from the intent data, then the "logosUri" extra if it is non-empty,
            // then a pending dynamic link, in that order.
            Uri uri = intent.getData();
            if (uri == null) {
                String logosUriExtra = intent.getStringExtra("logosUri");
                if (!StringUtility.isNullOrEmpty(logosUriExtra)) {
                    Log.d("StartupActivity", "Found navigation request via logosUri extra");
                    uri = Uri.parse(logosUriExtra);
                }
                // If we still don't have the uri, look to see if there is a pending dynamic link we can use.
                Uri deepLink = FirebaseDynamicLinkManager.INSTANCE.getDeepLink();
                // The dynamic link is used only when neither the intent data nor the extra
                // supplied a URI.
                if (uri == null && deepLink != null) {
                    Log.d("StartupActivity", "Found navigation request via Firebase dynamic link");
                    uri = deepLink;
                }
            }

            Uri navigableUri = null;
            if (uri != null) {
                // Returns null when the URI has no direct app form, which sends it to the
                // verse-of-the-day and workspace-reset checks below.
                navigableUri = CommonUrlUtility.convertToLogosUri(uri);
            }

            if (navigableUri != null) {
                Log.d("StartupActivity", "Requesting app navigation with uri: " + navigableUri + "; (from " + uri + ")");

                model.requestNavigation(navigableUri);
            } else if (uri != null) {
                // Find the VOTD asset ID from the URL and request navigation to it.
                String votdAssetID = CommonUrlUtility.findVotdAssetIDFromBibleLinkUri(uri);
                // The verse-of-the-day lookup runs in the background; its result is navigated to
                // later, separately from this method's synchronous requests.
                if (votdAssetID != null) {
                    final Uri originalUri = uri;
                    m_urlProcessingTask = OurAsyncTask.execute(new OurAsyncTask<Void, Void, Uri>() {
                        @Override
                        protected Uri doInBackground(Void... params) {
                            return CommonUrlUtility.createLogosUriFromVotdAssetID(votdAssetID);
                        }

                        @Override
                        protected void onPostExecute(Uri uri) {
                            // Clears the field only if no newer task has replaced this one since
                            // it started.
                            if (m_urlProcessingTask == this) {
                                m_urlProcessingTask = null;
                            }

                            // .. and we got the URI okay, navigate to it.
                            if (uri != null) {
                                Log.d("StartupActivity", "Requesting app navigation with uri: " + uri + "; (from " + originalUri + ")");
                                model.requestNavigation(uri);

                                // Perform the navigation requested above right away.
                                model.performRequestedNavigation(StartupActivity.this);
                            }
                        }
                    });
                }
                else {
                    // A link that is neither navigable nor a verse-of-the-day link may still name
                    // a workspace to reset; when it names none, nothing happens.
                    WorkspaceResetKind workspaceToReset = CommonUrlUtility.resetWorkspaceFromLogosLinkUri(uri);
                    if (workspaceToReset != null) {
                        WorkspaceManager.INSTANCE.resetWorkspace(workspaceToReset);
                    }
                }
            }
        }
    }
}
