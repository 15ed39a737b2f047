// Stand-in for the ad SDK's banner size (not the real SDK): parses "WIDTHxHEIGHT".
package com.admarvel.android.ads;

public class AdSize {

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize parseAdSize(String adSize) {
        String[] parts = adSize == null ? new String[0] : adSize.split("x");
        try {
            if (parts.length == 2) {
                return new AdSize(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new IllegalArgumentException("Not an ad size: " + adSize);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
