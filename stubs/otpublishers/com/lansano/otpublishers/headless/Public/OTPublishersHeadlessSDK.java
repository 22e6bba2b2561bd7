/*
 * Stand-in for the consent SDK (OTPublishersHeadlessSDK of com.lansano.otpublishers.headless, the
 * vendor's consent SDK under a renamed package), which no registry serves. It has only what
 * onetrust/manager/OneTrustManager calls. It keeps the user's consent per consent group in the
 * app's shared preferences, answers startSDK's callback, shows a banner (accept all / reject all /
 * settings) and a preference center (one switch per group) as dialogs, and on each saved choice
 * broadcasts, per group, an intent whose action is the group id with the extra OTT_EVENT_STATUS
 * (1 given, 0 withdrawn), as the SDK does. The domain's groups are the SDK's standard categories
 * C0001-C0005; the real SDK downloads them from storageLocation, which can't be reached here.
 */
package com.lansano.otpublishers.headless.Public;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.lansano.otpublishers.headless.Public.Response.OTResponse;

public class OTPublishersHeadlessSDK {
    /** The domain's consent groups; C0001 (strictly necessary) is always given. */
    static final String[] GROUPS = {"C0001", "C0002", "C0003", "C0004", "C0005"};
    static final String[] GROUP_NAMES = {"Strictly necessary", "Performance", "Functional", "Targeting", "Social media"};
    private static final String SAVED = "OT_CONSENT_SAVED";

    private final Context context;
    private final SharedPreferences consent;
    private boolean started;

    public OTPublishersHeadlessSDK(Context context) {
        this.context = context.getApplicationContext();
        this.consent = this.context.getSharedPreferences("OTT_DEFAULT_USER", Context.MODE_PRIVATE);
    }

    /** Answers [callback] on the main thread: a failure when the storage location or domain id is blank. */
    public void startSDK(String storageLocation, String domainIdentifier, String languageCode,
                         OTSdkParams params, OTCallback callback) {
        boolean valid = storageLocation != null && !storageLocation.isBlank()
            && domainIdentifier != null && !domainIdentifier.isBlank();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                started = true;
                callback.onSuccess(new OTResponse("OT_SUCCESS", 200, "Data for " + domainIdentifier + " (" + languageCode + ") loaded"));
            } else {
                callback.onFailure(new OTResponse("OT_ERROR", 400, "Storage location and domain identifier are required"));
            }
        });
    }

    /** True once the SDK has started and until the user has saved a choice. */
    public boolean shouldShowBanner() {
        return started && !consent.getBoolean(SAVED, false);
    }

    public void showBannerUI(AppCompatActivity activity) {
        new AlertDialog.Builder(activity)
            .setTitle("We value your privacy")
            .setMessage("Choose which services may use your data.")
            .setPositiveButton("Accept All", (d, w) -> saveAll(1))
            .setNegativeButton("Reject All", (d, w) -> saveAll(0))
            .setNeutralButton("Settings", (d, w) -> showPreferenceCenterUI(activity))
            .show();
    }

    public void showPreferenceCenterUI(AppCompatActivity activity) {
        boolean[] checked = new boolean[GROUPS.length];
        for (int i = 0; i < GROUPS.length; i++) checked[i] = status(GROUPS[i]) == 1;
        new AlertDialog.Builder(activity)
            .setTitle("Privacy preference center")
            .setMultiChoiceItems(GROUP_NAMES, checked, (d, which, isChecked) -> checked[which] = which == 0 || isChecked)
            .setPositiveButton("Confirm My Choices", (d, w) -> {
                for (int i = 0; i < GROUPS.length; i++) save(GROUPS[i], checked[i] ? 1 : 0);
            })
            .show();
    }

    private void saveAll(int status) {
        for (String group : GROUPS) save(group, status);
    }

    /** Stores the group's consent and broadcasts it to the app's receivers of that group. */
    private void save(String group, int status) {
        int value = group.equals(GROUPS[0]) ? 1 : status;
        consent.edit().putInt(group, value).putBoolean(SAVED, true).apply();
        context.sendBroadcast(new Intent(group).setPackage(context.getPackageName()).putExtra("OTT_EVENT_STATUS", value));
    }

    /** 1 given, 0 withdrawn, -1 not yet chosen (strictly necessary is always given). */
    private int status(String group) {
        return group.equals(GROUPS[0]) ? 1 : consent.getInt(group, -1);
    }
}
