/*
 * Runs the whole screen on Robolectric: typing "rad" must yield seven rows as plain text with the
 * HTML tags dropped, in the same order that OfflineDataProviderTest checks by match key.
 */
package cyrono.de.nakofej;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void typedQueryShowsRenderedRows() {
        assertEquals(Arrays.asList("rad gern", "kólaso Rad, Fahrrad", "radio Radio", "jězdźiś z kólasom Rad fahren",
                "wjelgin rad sehr gern", "prosty gerade, einfach", "spiwaś singen"), SearchLauncher.type("rad"));
    }
}
