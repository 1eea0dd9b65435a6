// Stand-in for the Mob core's privacy-dialog look (com.mob.commons.dialog.entity.InternalPolicyUi):
// only a type here; policy.BusinessGate takes one and the app has no policy dialog from that SDK.
package com.mob.commons.dialog.entity;

public class InternalPolicyUi {
}
