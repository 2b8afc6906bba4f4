/*
 * Tabs of the main screen, which MainClickListener passes to MainActivity.selectTab.
 */
package app.ui;

public enum Screen {
    HOME,
    MOVIES,
    SERIES,
    SEARCH
}
