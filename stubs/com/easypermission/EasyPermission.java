/*
 * Stand-in for the com.easypermission library, which no registry here serves: a small working
 * replacement written from PluginActivity's calls. It checks each permission with the platform,
 * hands a permission whose rationale should be shown to its handler, asks the platform for the
 * missing ones through a headless fragment and reports every permission's grant state.
 */
package com.easypermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Permissions are gathered in order without duplicates. request() keeps those not yet granted.
 * rationale() walks them, waiting at each one that has a handler and that the platform flags.
 * ask() adds a RequestFragment, which removes itself when the platform answers and reports through
 * grantMap.
 */
public class EasyPermission {
    private static final String FRAGMENT_TAG = "EasyPermission";
    private static final int REQUEST_CODE = 0x2E;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private final Map<String, RequestPermissionRationalListener> rationaleHandlers = new HashMap<>();

    private EasyPermission(Activity activity) {
        this.activity = activity;
    }

    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    public EasyPermission addPermission(String permission) {
        if (!permissions.contains(permission)) permissions.add(permission);
        return this;
    }

    public EasyPermission addPermissions(List<String> list) {
        for (String permission : list) addPermission(permission);
        return this;
    }

    public EasyPermission addRequestPermissionRationaleHandler(String permission, RequestPermissionRationalListener handler) {
        rationaleHandlers.put(permission, handler);
        return this;
    }

    public void request(PermissionRequestListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        rationale(missing, 0, listener);
    }

    /** Walks the missing permissions from index on, then asks for them all. */
    private void rationale(List<String> missing, int index, PermissionRequestListener listener) {
        if (index == missing.size()) {
            ask(missing, listener);
            return;
        }
        String permission = missing.get(index);
        RequestPermissionRationalListener handler = rationaleHandlers.get(permission);
        if (handler == null || !activity.shouldShowRequestPermissionRationale(permission)) {
            rationale(missing, index + 1, listener);
            return;
        }
        handler.onRequestPermissionRational(permission, index + 1 < missing.size(), type -> {
            if (type == NextActionType.NEXT) rationale(missing, index + 1, listener);
            else listener.onCancel(permission);
        });
    }

    private void ask(List<String> missing, PermissionRequestListener listener) {
        if (missing.isEmpty()) {
            listener.onGrant(grantMap(new String[0], new int[0]));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.owner = this;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        activity.getFragmentManager().executePendingTransactions();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** The platform's answer for the asked permissions, the current state for the others. */
    private Map<String, GrantResult> grantMap(String[] asked, int[] results) {
        Map<String, GrantResult> map = new LinkedHashMap<>();
        for (String permission : permissions) {
            map.put(permission, activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                    ? GrantResult.GRANT : GrantResult.DENIED);
        }
        for (int i = 0; i < asked.length && i < results.length; i++) {
            map.put(asked[i], results[i] == PackageManager.PERMISSION_GRANTED ? GrantResult.GRANT : GrantResult.DENIED);
        }
        return map;
    }

    /** Headless fragment that receives the platform's answer. */
    public static class RequestFragment extends Fragment {
        EasyPermission owner;
        PermissionRequestListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || owner == null) return;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.onGrant(owner.grantMap(permissions, grantResults));
        }
    }
}
