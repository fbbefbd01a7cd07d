/*
 * Builds the search screen: a dictionary provider loaded from the app resources feeds the result
 * list through its HTML column, and each edit of the query field reruns the search and redraws the
 * list.
 */
package cyrono.de.nakofej;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

/**
 * A query field above the result list; each change of the query searches the dictionary again.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        OfflineDataProvider provider = new OfflineDataProvider(getResources());
        try {
            // If loading fails, the stack trace is printed and the screen still opens; an
            // uninitialised provider gives no rows.
            provider.init(getResources());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleAdapter adapter = new SimpleAdapter(this, provider.getMutableDict(),
                android.R.layout.simple_list_item_1, new String[] {provider.HTML}, new int[] {android.R.id.text1});
        adapter.setViewBinder((view, data, text) -> {
            ((TextView) view).setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            return true;
        });
        ((ListView) findViewById(R.id.results)).setAdapter(adapter);
        ((EditText) findViewById(R.id.query)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                provider.search(s.toString());
                // The adapter holds the list it got once from getMutableDict, so this redraws that
                // list after the search.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
