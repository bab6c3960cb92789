package com.talmelia.myarena.utils.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a screenshot for a dialog's backdrop.
 */
public class BlurView {

    /**
     * Returns a blurred copy of src: a box blur of the given radius, run across and then down.
     */
    public static Bitmap apply(Context context, Bitmap src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        boxBlur(pixels, pass, w, h, radius, 1, w);
        boxBlur(pass, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines of length
     * len, step apart inside a line and lineStep apart from line to line.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
