// Replacement for the runtime-permission library the code names com.fm.kanya.permission (not served
// by any registry): the permission groups the callers ask for.
package com.fm.kanya.permission;

import android.Manifest;

public final class Permissions {

    public static final class Group {
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
