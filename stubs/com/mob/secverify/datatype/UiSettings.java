// Stand-in for the one-key login SDK's auth-page UI settings (com.mob.secverify.datatype.UiSettings).
package com.mob.secverify.datatype;

public class UiSettings {
    public boolean isImmersiveTheme() {
        return false;
    }

    public boolean isImmersiveStatusTextColorBlack() {
        return false;
    }
}
