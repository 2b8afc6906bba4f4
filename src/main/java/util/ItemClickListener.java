/*
 * The episode list's click action on the detail screen: plays the clicked episode.
 */
package util;

import cc.solsavia.tv.data.model.EpisodeItem;
import cc.solsavia.tv.ui.DetailActivity;

import common.EpisodeClickAction;
import core.UnitValue;
import runtime.Checks;
import runtime.Lambda;

public final class ItemClickListener extends Lambda implements EpisodeClickAction {
    public final DetailActivity activity;

    public ItemClickListener(DetailActivity detailActivity, int arity) {
        super(arity);
        this.activity = detailActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        EpisodeItem episode = (EpisodeItem) obj;
        Checks.checkParameterNotNull(episode, "episode");
        this.activity.playEpisode(episode);
        return UnitValue.INSTANCE;
    }
}
