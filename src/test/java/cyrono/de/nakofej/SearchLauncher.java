package cyrono.de.nakofej;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as its host, types -Dquery=... into the query field and prints
 * each row the result list shows: mvn -q test -Dtest=SearchLauncher -Dquery=rad
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLauncher {
    static List<String> type(String query) {
        // setup() runs onCreate, so the query listener is attached before typing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.query)).setText(query);
        // Idling runs pending UI work so the list is laid out before its children are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.results);
        List<String> rows = new ArrayList<>();
        // A ListView creates children only for visible rows, so a long result may be cut short.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void start() {
        // Without -Dquery the query is empty and nothing is printed.
        type(System.getProperty("query", "")).forEach(System.out::println);
    }
}
