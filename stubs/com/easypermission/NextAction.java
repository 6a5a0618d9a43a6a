/*
 * Stand-in for the com.easypermission library's NextAction, which no registry here serves: a small
 * working replacement written from PluginActivity's calls. See EasyPermission.
 */
package com.easypermission;

/** Tells the request what to do after a rationale: NEXT goes on to the next permission. */
public interface NextAction {
    void next(NextActionType type);
}
