/*
 * Checks the colour grid's selection mark: the selected swatch gets a mark drawable chosen to
 * contrast with its colour, checked_light for the swatch at position 0 and checked_dark for the
 * one at position 5, while unselected swatches get unchecked. mark reads the resource id that the
 * swatch's drawable was created from.
 */
package com.elvilix.tinywordclock.color;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvilix.tinywordclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorAdapterTest {

	private static int mark(ColorAdapter adapter, int position) {
		ImageView swatch = (ImageView) adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		return shadowOf(swatch.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void selectedSwatchGetsAMarkThatContrastsWithIt() {
		ColorAdapter adapter = new ColorAdapter(RuntimeEnvironment.getApplication());
		adapter.setSelectedColor(adapter.colorAt(0));
		assertEquals(R.drawable.checked_light, mark(adapter, 0));
		assertEquals(R.drawable.unchecked, mark(adapter, 5));
		adapter.setSelectedColor(adapter.colorAt(5));
		assertEquals(R.drawable.checked_dark, mark(adapter, 5));
	}
}
