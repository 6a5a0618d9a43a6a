/*
 * Stand-in for the com.easypermission library's GrantResult, which no registry here serves: a small
 * working replacement written from PluginActivity's calls. See EasyPermission.
 */
package com.easypermission;

public enum GrantResult {
    GRANT,
    DENIED
}
