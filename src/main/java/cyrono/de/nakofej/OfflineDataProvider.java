/*
 * Searches a dictionary loaded from JSON as parallel arrays, one entry per index. init reads the
 * arrays through PureDataProvider.getJSON and unblocks searching. search normalizes the query,
 * scans every entry, and sorts hits into seven buckets by where the query matched. It then
 * concatenates the buckets into offlineDict, which getMutableDict and getSize expose. Each result
 * is a map holding the entry's HTML and its key.
 */
package cyrono.de.nakofej;

import android.content.res.Resources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDataProvider {
    /**
     * The result list handed out by getMutableDict is this same object. Each search clears and
     * refills it, so a caller holding the reference sees every new result.
     */
    private final ArrayList<Map<String, String>> offlineDict = new ArrayList<>(CAPACITY);
    /**
     * These seven buckets collect hits by match kind during one search. With CAPACITY 60000, they
     * start at 10000 entries each and bsp at 1000.
     */
    private final ArrayList<Map<String, String>> df = new ArrayList<>(OfflineDataProvider.CAPACITY / 6);
    private final ArrayList<Map<String, String>> db = new ArrayList<>(OfflineDataProvider.CAPACITY / 6);
    private final ArrayList<Map<String, String>> dp = new ArrayList<>(OfflineDataProvider.CAPACITY / 6);
    private final ArrayList<Map<String, String>> sf = new ArrayList<>(OfflineDataProvider.CAPACITY / 6);
    private final ArrayList<Map<String, String>> sb = new ArrayList<>(OfflineDataProvider.CAPACITY / 6);
    private final ArrayList<Map<String, String>> sp = new ArrayList<>(OfflineDataProvider.CAPACITY / 6);
    private final ArrayList<Map<String, String>> bsp = new ArrayList<>(OfflineDataProvider.CAPACITY / 60);

    /**
     * Parallel arrays are filled by init. The search loop indexes k, d, b, h and m with each index
     * up to wArray.length(), so a shorter array makes getString throw JSONException.
     */
    JSONArray mArray;
    JSONArray kArray;
    JSONArray wArray;
    JSONArray dArray;
    JSONArray bArray;
    JSONArray hArray;
    private ArrayList<String[]> all = new ArrayList<>(OfflineDataProvider.CAPACITY);
    /**
     * Stays true until init has loaded the arrays; while it is true, resetListOnQuerySearch
     * returns with empty lists.
     */
    private boolean semaphorBlocked = true;

    static final int WFNODIAC_POS = 2;
    static final int WF_POS = 1;
    static final int DTUEB_POS = 3;
    static final int HTML_POS = 6;
    static final int NUMOFVALS = 7;
    public final String WFNODIAC = "WFNODIAC";
    public final String WF = "WF";
    public final String DTUEB = "DTUEB";
    public final String HTML = "HTML";
    public final String MATCH = "MATCH";


    final static Boolean HASHEADER = true;
    static final int CAPACITY = 60000;
    static final char SEPARATOR = '$';

    public OfflineDataProvider(Resources resources) {
    }

    public final ArrayList<Map<String, String>>   getMutableDict(){
        return offlineDict;
    };

    /**
     * Must run before any search. A missing key makes getJSONArray throw, and semaphorBlocked then
     * stays true.
     */
    public void init(Resources resources) throws JSONException, IOException {
        JSONObject json  = PureDataProvider.getJSON(resources);
        kArray = json.getJSONArray("k");
        wArray = json.getJSONArray("w");
        dArray = json.getJSONArray("d");
        bArray = json.getJSONArray("b");
        hArray = json.getJSONArray("h");
        mArray = json.getJSONArray("m");
        semaphorBlocked = false;
    }

    public int getSize() {
        return offlineDict.size();
    }


    /**
     * Lowercases the input, then replaces each char matching one of a fixed set of code points
     * with its mapped ASCII letter. The new string is built only when at least one char changed.
     */
    private String removeDiacryts (String in) {
        String newOne = in.toLowerCase();
        char[] chars = newOne.toCharArray();
        int cnt = 0;
        for (int i = 0; i < chars.length; i++ ) {
            if (chars[i] == 263) {
                chars[i] = 99;
                cnt ++;
            }
            if (chars[i] == 269) {
                chars[i] = 99;
                cnt ++;
            }
            if (chars[i] == 283) {
                chars[i] = 101;
                cnt ++;
            }
            if (chars[i] == 243) {
                chars[i] = 111;
                cnt ++;
            }
            if (chars[i] == 324) {
                chars[i] = 110;
                cnt ++;
            }
            if (chars[i] == 341) {
                chars[i] = 114;
                cnt ++;
            }
            if (chars[i] == 345) {
                chars[i] = 114;
                cnt ++;
            }
            if (chars[i] == 347) {
                chars[i] = 115;
                cnt ++;
            }
            if (chars[i] == 353) {
                chars[i] = 115;
                cnt ++;
            }
            if (chars[i] == 382) {
                chars[i] = 122;
                cnt ++;
            }
            if (chars[i] == 378) {
                chars[i] = 122;
                cnt ++;
            }
            if (chars[i] == 322) {
                chars[i] = 108;
                cnt ++;
            }
        }
        if (cnt != 0) {
            return new String(chars);
        } else {
            return newOne;
        }
    }
    /**
     * Expands umlauts and the sharp s into two-letter forms, for example "müße" becomes "muesse".
     * Only lowercase forms are handled, because the query is lowercased before this runs.
     */
    private String removeDiacrytsGerman (String in) {
        String newOne = in;
        newOne = newOne.replaceAll("ä", "ae");
        newOne = newOne.replaceAll("ö", "oe");
        newOne = newOne.replaceAll("ü", "ue");
        newOne = newOne.replaceAll("ß", "ss");
        return newOne;
    }

    /**
     * Returns "undefined" when the k array has no string at that position.
     */
    String getFullKeyForPosition(int position) {
        try {
            return getFullKey(kArray.getString(position));
        } catch (JSONException e) {
            e.printStackTrace();
            return "undefined";
        }
    }
    /**
     * Cuts the key at its first dash, so "abc-2-x" gives "abc"; a key with no dash comes back
     * unchanged.
     */
    String getFullKey(String key){
        int ix = key.indexOf("-");
        if (ix > -1) {
            return key.substring(0, ix);
        }
        return key;
    }


    /**
     * A JSONException from a short array is only printed. offlineDict then stays empty, because it
     * is refilled only after the loop completes.
     */
    void search(String query){
        try {
            resetListOnQuerySearch(query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Collects all matches at once, grouped by kind, and appends them in this order:
     *     Full match in word form
     *     Full word in translation
     *     Word form starts with query
     *     Translation starts with query
     *     Query inside word form
     *     Query inside translation
     *     Match only in the b column
     */
    void resetListOnQuerySearch(String query) throws JSONException {
        String in = query.toLowerCase();
        in = removeDiacrytsGerman(removeDiacryts(in));

        // Clearing happens before the blocked and empty checks, so those early returns leave no
        // stale results.
        offlineDict.clear();
        sf.clear();
        sb.clear();
        sp.clear();
        df.clear();
        db.clear();
        dp.clear();
        bsp.clear();

        int matchLength = in.length();
        if (semaphorBlocked ) return;
        if (matchLength == 0)  {
            return;
        } else {
            char lastitem = 'x';
            boolean groupMatched = false;
            for (int ix = 0; ix < wArray.length(); ix++) {

                // skip further entries of the same group once the previous entry matched
                char current0 = mArray.getString(ix).charAt(0);
                if (groupMatched && current0 == lastitem) {
                    continue;
                } else {
                    lastitem = current0;
                }

                String wf = wArray.getString(ix);
                // This local df shadows the df field, which is why the translation bucket is
                // written as this.df below.
                String df = dArray.getString(ix);
                String bs = bArray.getString(ix);
                String html = hArray.getString(ix);
                String mat = kArray.getString(ix);
                int wf_index = wf.indexOf(in);
                int df_index = df.indexOf(in);
                int bs_index = bs.indexOf(in);
                boolean entryMatched = false;
                // Matching is a plain substring test against the stored strings. An exact word
                // form goes to sf, a prefix to sb, and a later position to sp.
                if (wf_index == 0 && wf.length() == matchLength ) entryMatched = addResultItemMap(sf, html, mat);
                if (wf_index == 0 && wf.length() != matchLength ) entryMatched = addResultItemMap(sb, html, mat);
                if (wf_index > 0) entryMatched = addResultItemMap(sp, html, mat);
                // The translation is ranked only when the word form did not contain the query.
                if (df_index >= 0 && wf_index == -1 ) {
                    if (isFullWord(df_index,matchLength,df) == 100) entryMatched = addResultItemMap(this.df, html,   mat);
                    if (isFullWord(df_index,matchLength,df) == 101) entryMatched = addResultItemMap(db, html,   mat);
                    if (isFullWord(df_index,matchLength,df) == 102) entryMatched = addResultItemMap(dp, html,   mat);
                }
                // The b column counts only when neither the word form nor the translation matched.
                // Otherwise, groupMatched follows whether this entry was added.
                if (bs_index > -1 && df_index == -1 && wf_index == -1  ) {
                    groupMatched = addResultItemMap(bsp, html, mat);
                } else {
                    groupMatched = entryMatched;
                }
            }
            // This concatenation order sets the ranking shown in the doc comment above.
            offlineDict.addAll(this.sf);
            offlineDict.addAll(this.df);
            offlineDict.addAll(this.sb);
            offlineDict.addAll(this.db);
            offlineDict.addAll(this.sp);
            offlineDict.addAll(this.dp);
            offlineDict.addAll(this.bsp);
        }
    }

    /**
     * Always returns true, so callers use the result to mark the entry as matched.
     */
    private boolean addResultItemMap(ArrayList<Map<String, String>> aim, String html, String match) {
        Map<String, String> item = new HashMap<>();
        item.put(HTML, html);
        item.put(MATCH, match);
        aim.add(item);
        return true;
    }
    /**
     * For query "haus": "haus, gebäude" gives 100 because a comma follows. "das haus" gives 100
     * because a space precedes and the match ends the string. "hausen" gives 101. "rathaus" gives
     * 102.
     */
    private int isFullWord(int ix, int mL, String df) {
        // 100 full word (at start or after a space, ending at the end or before a comma)
        // 101 prefix at the start
        // 102 other position
        // 99 negative index
        int dL = df.length();
        if (ix == 0) {
            if (mL == dL) {
                return 100;
            } else {
                if (df.charAt(ix + mL) == ',' ) return 100;
                return 101;
            }
        } else if (ix > 0) {
            if (df.charAt(ix - 1) == ' ') {
                if (ix + mL == dL) return 100;
                if (df.charAt(ix + mL ) == ',' ) return 100;
            }
        } else {
            return 99;
        }
        return 102;
    }

    private void readJSON(String jsn){
        try {
            JSONObject json = new JSONObject(jsn);
        }
        catch (Exception e){

        }
    }
}
