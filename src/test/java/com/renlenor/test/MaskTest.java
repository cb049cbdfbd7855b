/*
 * Robolectric tests for Mask, which puts one black overlay window over the screen. Each test
 * builds a Mask on the application context, then reads back what reached the window manager.
 * views() gives the views the shadow window manager holds, and shown() gives the layout params of
 * the first one. Build the Mask before calling either helper.
 */
package com.renlenor.test;

import static android.view.WindowManager.LayoutParams.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.view.*;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MaskTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private List<View> views() {
        // Reads the views added through Robolectric's shadow of the window service, so no real
        // window is needed.
        return ((ShadowWindowManagerImpl) Shadow.extract(mContext.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** Params of the shown window, which change only when handed to the WindowManager. */
    private WindowManager.LayoutParams shown() {
        // Throws if no view was added, so call it only while a Mask is shown.
        return ((ViewRootImpl) views().get(0).getParent()).mWindowAttributes;
    }

    @Test
    public void showsBlackFullScreenOverlay() {
        new Mask(mContext);
        assertEquals(Color.BLACK, ((ColorDrawable) views().get(0).getBackground()).getColor());
        WindowManager.LayoutParams p = shown();
        // Only these bits are checked, so extra flags on the window do not fail the test.
        int flags = FLAG_LAYOUT_IN_SCREEN | FLAG_NOT_TOUCHABLE | FLAG_NOT_FOCUSABLE | FLAG_DIM_BEHIND;
        assertArrayEquals(new int[] {1, TYPE_APPLICATION_OVERLAY, flags, Gravity.START | Gravity.TOP, MATCH_PARENT, MATCH_PARENT,
                PixelFormat.TRANSPARENT},
                new int[] {views().size(), p.type, p.flags & flags, p.gravity, p.width, p.height, p.format});
        // With no brightness set, alpha and dim must both be exactly 1, since the delta is 0.
        assertArrayEquals(new float[] {1, 1}, new float[] {p.alpha, p.dimAmount}, 0);
    }

    @Test
    public void setBrightnessUpdatesShownWindow() {
        new Mask(mContext).setBrightness(30);
        // Brightness 30 must set both values to 0.7, allowing for float rounding.
        assertArrayEquals(new float[] {.7f, .7f}, new float[] {shown().alpha, shown().dimAmount}, 1e-6f);
    }

    @Test
    public void removeMaskTakesViewOff() {
        new Mask(mContext).removeMask();
        assertTrue(views().isEmpty());
    }
}
