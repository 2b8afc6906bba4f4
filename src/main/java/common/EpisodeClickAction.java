/*
 * What the episode list calls with the EpisodeItem that was clicked.
 */
package common;

import functions.Callback;

public interface EpisodeClickAction extends Callback {
}
