/*
 * Stand-in for the lolodev permissionswrapper library, which no registry here serves: a small
 * working replacement that asks Android for the permissions and answers through the callback.
 */
package lolodev.permissionswrapper.wrapper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;

/**
 * The request is made from a headless fragment, so Android hands the answer to that fragment and
 * not to the activity's own onRequestPermissionsResult, which may not call super.
 */
public class PermissionWrapper {
    private static final int REQUEST_CODE = 7;

    private final Activity activity;
    private final String[] permissions;
    private final String rationale;
    private final boolean goSettings;
    private final OnRequestPermissionsCallBack callBack;

    private PermissionWrapper(Builder builder) {
        this.activity = builder.activity;
        this.permissions = builder.permissions;
        this.rationale = builder.rationale;
        this.goSettings = builder.goSettings;
        this.callBack = builder.callBack;
    }

    /**
     * Calls onGrant at once when every permission is held. Otherwise the rationale is shown first
     * when Android says one is due, and then the permissions are asked for.
     */
    public void request() {
        boolean granted = true;
        boolean showRationale = false;
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                showRationale |= activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        if (granted) {
            callBack.onGrant();
        } else if (showRationale && rationale != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ask();
                        }
                    })
                    .show();
        } else {
            ask();
        }
    }

    private void ask() {
        ResultFragment fragment = new ResultFragment();
        fragment.wrapper = this;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * The first permission without a grant, including one missing from a cancelled answer, is
     * reported as denied. With go-settings on, a denial Android will no longer ask about opens
     * this app's details in Settings.
     */
    void onResult(int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (goSettings && i < grantResults.length && !activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)));
                }
                callBack.onDenied(permissions[i]);
                return;
            }
        }
        callBack.onGrant();
    }

    public static class ResultFragment extends Fragment {
        PermissionWrapper wrapper;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            wrapper.onResult(grantResults);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String[] permissions = new String[0];
        private String rationale;
        private boolean goSettings;
        private OnRequestPermissionsCallBack callBack;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder addPermissionRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder addPermissionsGoSettings(boolean goSettings) {
            this.goSettings = goSettings;
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public PermissionWrapper build() {
            return new PermissionWrapper(this);
        }
    }
}
