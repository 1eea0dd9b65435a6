/*
 * Stand-in for the GroMore (bytedance msdk) mediation SDK, which no registry here serves: only the
 * members the app calls. A load answers with one plain placeholder ad (standin.ad.PlaceholderAd).
 */
package com.bytedance.msdk.api;

public class AdSlot {
    public int widthDp;
    public int heightDp;
    public int adCount = 1;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setImageAdSize(int widthDp, int heightDp) { slot.widthDp = widthDp; slot.heightDp = heightDp; return this; }
        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        public AdSlot build() { return slot; }
    }
}
