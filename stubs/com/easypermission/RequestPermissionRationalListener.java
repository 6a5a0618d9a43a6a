/*
 * Stand-in for the com.easypermission library's RequestPermissionRationalListener, which no registry here serves: a small
 * working replacement written from PluginActivity's calls. See EasyPermission.
 */
package com.easypermission;

public interface RequestPermissionRationalListener {
    /**
     * Called where the platform says a rationale should be shown for permission; isNext tells
     * whether more permissions follow it. The request waits for nextAction.
     */
    void onRequestPermissionRational(String permission, boolean isNext, NextAction nextAction);
}
