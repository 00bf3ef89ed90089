/*
 * Runs the search screen under ServerTestRunner, whose answers provide the hot words, suggestions
 * and results the assertions expect. openOnWifi grants network access and opens the screen.
 * waitFor advances the main looper and real time until a condition holds, and text builds a row
 * from a list's adapter to read one TextView. The search history is read back from the provider
 * through count, and the second test checks that each new search shows its own first result on the
 * visible page.
 */
package com.oppo.video.search.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.dao.ProviderUtils;
import com.oppo.video.start.NetworkAccess;
import com.oppo.video.start.ServerTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Hot words first; an empty query is refused; typing shows suggestions; a search saves the
 * word in the history and shows the results under their category tabs; the history can be cleared.
 */
@RunWith(ServerTestRunner.class)
public class VideoSearchActivityTest {

    @Test
    public void hotWordsSuggestionsSearchAndHistory() throws Exception {
        VideoSearchActivity search = openOnWifi();
        ListView list = (ListView) search.findViewById(R.id.suggestList);
        // Before anything is typed, the suggestion list holds hot words, and the first row's
        // keyword is "Dragon".
        waitFor(() -> "Dragon".equals(text(list, 0, R.id.keyword)));
        assertEquals("Dragon", text(list, 0, R.id.keyword));

        View results = search.findViewById(R.id.searchResultLayout);
        // Submitting with empty input is refused: after the looper idles, the results layout stays
        // GONE.
        search.findViewById(R.id.searchSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, results.getVisibility());

        EditText input = (EditText) search.findViewById(R.id.searchKeyword);
        // Typing fills the same list with suggestions, now read through associate_name rather than
        // keyword.
        input.setText("Harb");
        waitFor(() -> "Harbor Lights".equals(text(list, 0, R.id.associate_name)));
        assertEquals("Harbor Lights", text(list, 0, R.id.associate_name));

        search.findViewById(R.id.searchSubmit).performClick();
        ViewGroup tabs = (ViewGroup) search.findViewById(R.id.searchCategoryRadioGroup);
        waitFor(() -> results.getVisibility() == View.VISIBLE && tabs.getChildCount() > 0);
        assertEquals("All", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Movies", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The search stored "Harb" in the history once; count filters on the exact key.
        assertEquals(1, count("Harb"));
        // The first tab's result list (SearchResultFragment) pages the results of all channels.
        waitFor(() -> search.findViewById(R.id.search_result_list) != null
                && "Harbor Lights".equals(text((ListView) search.findViewById(R.id.search_result_list), 0, R.id.title)));
        assertEquals("Harbor Lights", text((ListView) search.findViewById(R.id.search_result_list), 0, R.id.title));

        search.findViewById(R.id.search_history_group_clear).performClick();
        // count(null) counts every history row, so 0 shows the clear emptied the whole history.
        assertEquals(0, count(null));
    }

    /** A second search in the same screen shows its own results, not the first search's pages. */
    @Test
    public void secondSearchShowsItsOwnResults() throws Exception {
        VideoSearchActivity search = openOnWifi();
        EditText input = (EditText) search.findViewById(R.id.searchKeyword);
        ListView list = (ListView) search.findViewById(R.id.suggestList);
        ViewGroup pages = (ViewGroup) search.findViewById(R.id.searchCategoryViewPager);
        String[] firstTitle = new String[1];
        for (String word : new String[] {"Harb", "Ocean"}) {
            input.setText(word);
            // String.valueOf turns a null from text into "null", so startsWith returns false
            // instead of throwing; for example, "null".startsWith("Harb") is false.
            waitFor(() -> String.valueOf(text(list, 0, R.id.associate_name)).startsWith(word));
            search.findViewById(R.id.searchSubmit).performClick();
            waitFor(() -> {
                // Reset on every poll, so a title from an earlier poll or from the previous word
                // can't satisfy the check.
                firstTitle[0] = null;
                for (int i = 0; i < pages.getChildCount(); i++) {
                    View page = pages.getChildAt(i);
                    // A page whose left edge equals the pager's scrollX is the one on screen; only
                    // that page's first title is read.
                    if (pages.isShown() && page.getLeft() == pages.getScrollX()) { // the page on screen
                        firstTitle[0] = text((ListView) page.findViewById(R.id.search_result_list), 0, R.id.title);
                    }
                }
                return firstTitle[0] != null && firstTitle[0].startsWith(word);
            });
            assertTrue(word + " -> " + firstTitle[0], firstTitle[0] != null && firstTitle[0].startsWith(word));
        }
    }

    /** The search screen on a Wi-Fi connection, with network access granted. */
    private static VideoSearchActivity openOnWifi() {
        Application app = RuntimeEnvironment.getApplication();
        // Access is granted before the activity is built, so the screen has network access from
        // the start.
        NetworkAccess.grantOnWifi(app);
        return Robolectric.buildActivity(VideoSearchActivity.class).setup().get();
    }

    /**
     * A null key counts all rows; otherwise only rows whose key equals it. try-with-resources
     * closes the cursor.
     */
    private static int count(String key) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ProviderUtils.CONTENT_SEARCH_HISTORY_URI, new String[] {"key"}, key == null ? null : "key = ?",
                key == null ? null : new String[] {key}, null)) {
            return c.getCount();
        }
    }

    /**
     * Builds a fresh row with getView(position, null, list) instead of reading a laid-out child,
     * so it works before layout. It returns null when there is no adapter, when the adapter has
     * too few rows, or when the row lacks a TextView with that id.
     */
    private static String text(ListView list, int position, int id) {
        ListAdapter a = list.getAdapter();
        if (a == null || a.getCount() <= position) {
            return null;
        }
        View row = a.getView(position, null, list);
        TextView t = row == null ? null : (TextView) row.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /**
     * Each step moves the looper forward 50 ms and sleeps 50 ms of real time, giving about 10 s
     * over 200 steps, half the limit of OnlinePlayerActivityTest.waitFor. It returns without
     * failing when time runs out, and the final idle runs whatever is then due.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
