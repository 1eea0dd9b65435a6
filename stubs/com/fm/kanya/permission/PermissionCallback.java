// Replacement for the runtime-permission library the code names com.fm.kanya.permission (not served
// by any registry): the answer to a request. onGranted gets the granted permissions (all = every one
// asked for); onDenied gets the refused ones (never = at least one is refused for good).
package com.fm.kanya.permission;

import java.util.List;

public interface PermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
