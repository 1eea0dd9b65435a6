// Stand-in for the one-key login SDK's landscape UI settings (com.mob.secverify.datatype.LandUiSettings).
package com.mob.secverify.datatype;

public class LandUiSettings extends UiSettings {
}
