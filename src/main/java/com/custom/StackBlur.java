/*
 * Blurs a bitmap with a box blur over all four ARGB channels, of radius 15 in blurSmall or 50 in
 * blurLarge. Each public method copies the pixels into an array and has blurPass blur the rows
 * into a second array, written transposed. It then runs blurPass again with width and height
 * swapped, which blurs the original columns and transposes the result back before it goes into a
 * new ARGB_8888 bitmap.
 */
package com.custom;

import android.graphics.Bitmap;

public class StackBlur {

    private static int clamp(int v, int min, int max) {
        if (v < min) return min;
        if (v > max) return max;
        return v;
    }

    public static Bitmap blurSmall(Bitmap sample) {
        int w = sample.getWidth();
        int h = sample.getHeight();
        int[] pix = new int[w * h];
        int[] pix2 = new int[w * h];
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        sample.getPixels(pix, 0, w, 0, 0, w, h);

        for (int i = 0; i < 1; i++) {
            blurPass(pix, pix2, w, h, 15);
            blurPass(pix2, pix, h, w, 15);
        }

        blurred.setPixels(pix, 0, w, 0, 0, w, h);

        return blurred;
    }

    // Horizontal box blur pass; writes the result transposed into pix2
    private static void blurPass(int[] pix, int[] pix2, int w, int h, int radius) {
        int wm = w - 1;
        int div = radius * 2 + 1;
        // Lookup table of sum/div for every sum a window can reach: with radius 15, div is 31 and
        // the largest sum, 255*31 = 7905, is below the 256*31 = 7936 entries.
        int[] dv = new int[256 * div];

        for (int i = 0; i < 256 * div; i++) {
            dv[i] = i / div;
        }

        int yw = 0;
        for (int y = 0; y < h; y++) {
            int ri = 0;
            int gi = 0;
            int bi = 0;
            int ai = 0;
            // Out-of-range indexes clamp to the edge, so with radius 15 the first window counts
            // pixel 0 sixteen times and pixels 1 to 15 once each.
            for (int i = -radius; i <= radius; i++) {
                int rgb = pix[clamp(i, 0, wm) + yw];
                ai += (rgb >> 24) & 0xFF;
                ri += (rgb >> 16) & 0xFF;
                gi += (rgb >> 8) & 0xFF;
                bi += rgb & 0xFF;
            }
            // The output index starts at y and steps by h, so pixel (j, y) lands at j*h + y, its
            // transposed position.
            int x = y;
            for (int j = 0; j < w; j++) {
                int da = dv[ai];
                int dr = dv[ri];
                int dg = dv[gi];
                int db = dv[bi];
                pix2[x] = (da << 24) | (dr << 16) | (dg << 8) | db;
                // Slides the window one pixel: adds the clamped pixel entering at j+radius+1 and
                // removes the one leaving at j-radius.
                int p1 = clamp(j + radius + 1, 0, wm);
                int p2 = clamp(j - radius, 0, wm);
                int rgb1 = pix[p1 + yw];
                int rgb2 = pix[p2 + yw];

                ai += ((rgb1 >> 24) & 0xFF) - ((rgb2 >> 24) & 0xFF);
                ri += ((rgb1 & 0xFF0000) - (rgb2 & 0xFF0000)) >> 16;
                gi += ((rgb1 & 0xFF00) - (rgb2 & 0xFF00)) >> 8;
                bi += (rgb1 & 0xFF) - (rgb2 & 0xFF);
                x += h;
            }
            yw += w;
        }
    }

    public static Bitmap blurLarge(Bitmap sample) {
        int w = sample.getWidth();
        int h = sample.getHeight();
        int[] pix = new int[w * h];
        int[] pix2 = new int[w * h];
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        sample.getPixels(pix, 0, w, 0, 0, w, h);

        for (int i = 0; i < 1; i++) {
            blurPass(pix, pix2, w, h, 50);
            blurPass(pix2, pix, h, w, 50);
        }

        blurred.setPixels(pix, 0, w, 0, 0, w, h);

        return blurred;
    }
}
