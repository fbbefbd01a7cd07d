/*
 * Checks search results against the bundled dictionary, using a provider that is built and
 * initialised fresh before each test; rows are read from getMutableDict by their HTML and MATCH
 * keys.
 */
package cyrono.de.nakofej;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineDataProviderTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();
    private OfflineDataProvider provider;

    @Before
    public void setUp() throws Exception {
        provider = new OfflineDataProvider(resources);
        provider.init(resources);
    }

    /**
     * Runs a search and returns the MATCH value of each row in list order, so a test can assert
     * both which entries match and how they rank.
     */
    private List<String> keysFor(String query) {
        provider.search(query);
        List<String> keys = new ArrayList<>();
        for (Map<String, String> item : provider.getMutableDict()) {
            keys.add(item.get(provider.MATCH));
        }
        return keys;
    }

    @Test
    public void findsEntryOfBundledDictionary() {
        provider.search("radio");
        assertEquals(1, provider.getSize());
        assertEquals("<b>radio</b> Radio", provider.getMutableDict().get(0).get(provider.HTML));
        assertEquals("radio-1", provider.getMutableDict().get(0).get(provider.MATCH));
    }

    @Test
    public void ordersMatchKinds() {
        // rad-2 is skipped as the group of rad-1, and radio's translation "radio" is not counted
        // beside its word form.
        assertEquals(Arrays.asList("rad-1", "kólaso-1", "radio-1", "jězdźiś-1", "wjelgin-1", "prosty-1", "spiwaś-1"),
                keysFor("rad"));
    }

    @Test
    public void foldsQueryLikeStoredColumns() {
        // Upper case in the query does not block a match: "Rědny" and "SCHÖN" both yield only
        // rědny-1.
        assertEquals(Arrays.asList("rědny-1"), keysFor("Rědny"));
        assertEquals(Arrays.asList("rědny-1"), keysFor("SCHÖN"));
    }

    @Test
    public void emptyQueryOrMissingInitGiveNoRows() {
        // Searching "rad" first shows that the empty query clears earlier rows rather than leaving
        // them; a provider never given init also yields none.
        provider.search("rad");
        provider.search("");
        assertEquals(0, provider.getSize());
        OfflineDataProvider uninitialised = new OfflineDataProvider(resources);
        uninitialised.search("rad");
        assertEquals(0, uninitialised.getSize());
    }

    @Test
    public void fullKeyForPosition() {
        // With no search run, position 3 gives "rad" and position 9 gives the string "undefined".
        assertEquals("rad", provider.getFullKeyForPosition(3));
        assertEquals("undefined", provider.getFullKeyForPosition(9));
    }
}
