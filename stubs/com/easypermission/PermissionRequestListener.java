/*
 * Stand-in for the com.easypermission library's PermissionRequestListener, which no registry here serves: a small
 * working replacement written from PluginActivity's calls. See EasyPermission.
 */
package com.easypermission;

import java.util.Map;

public interface PermissionRequestListener {
    /** Every requested permission with its grant state, once the platform has answered. */
    void onGrant(Map<String, GrantResult> grantMap);

    /** The rationale handler of permission did not go on, so nothing was asked. */
    void onCancel(String permission);
}
