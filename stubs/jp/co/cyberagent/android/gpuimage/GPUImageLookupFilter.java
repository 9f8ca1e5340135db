// Stand-in for the GPU image library's lookup filter, worked out on the CPU. The lookup table
// is 8x8 tiles of 64x64: blue picks the tile (blended between the two nearest), red and green
// the cell. The intensity blends the original colour (0) with the table's (1).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {

	int[] table;
	int tableWidth;
	float intensity = 1f;

	/** The lookup table. */
	public void setBitmap(Bitmap lookup) {
		tableWidth = lookup.getWidth();
		table = new int[tableWidth * lookup.getHeight()];
		lookup.getPixels(table, 0, tableWidth, 0, 0, tableWidth, lookup.getHeight());
	}

	/** The intensity, from 0 to 1. */
	public void setIntensity(float value) {
		intensity = value;
	}

	@Override
	Bitmap apply(Bitmap source) {
		int w = source.getWidth(), h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		int cell = tableWidth / 8;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
			float blue = b * 63f / 255f;
			int tile1 = (int) blue, tile2 = Math.min(63, tile1 + 1);
			float mix = blue - tile1;
			// Red and green round down to one cell here. The library's shader instead samples the
			// table with linear filtering, so it can blend between cells.
			int x = r * (cell - 1) / 255, y = g * (cell - 1) / 255;
			int c1 = table[(tile1 / 8 * cell + y) * tableWidth + tile1 % 8 * cell + x];
			int c2 = table[(tile2 / 8 * cell + y) * tableWidth + tile2 % 8 * cell + x];
			int out = p & 0xff000000;
			for (int shift = 0; shift <= 16; shift += 8) {
				float looked = ((c1 >> shift) & 0xff) * (1 - mix) + ((c2 >> shift) & 0xff) * mix;
				float original = (p >> shift) & 0xff;
				out |= Math.round(original + (looked - original) * intensity) << shift;
			}
			pixels[i] = out;
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}
}
