/*
 * Tabs of the main screen, which MainClickListener passes to MainActivity.selectScreen.
 */
package app.ui;

public enum Screen {
    HOME,
    MOVIES,
    SERIES,
    SEARCH
}
