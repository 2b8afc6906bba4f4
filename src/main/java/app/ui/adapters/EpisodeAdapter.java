/*
 * Adapter that shows a list of EpisodeItem rows, each with a season and episode code, a title, and
 * a click that passes the episode to the shared callback. The list starts empty, so no rows appear
 * until episodes is replaced from outside.
 */
package app.ui.adapters;

import common.EmptyList;
import common.EpisodeClickAction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.R;
import cc.solsavia.tv.data.model.EpisodeItem;

import java.util.List;

import app.ui.FocusScaleListener;
import format.NumberFormatter;
import functions.Callback;
import runtime.Checks;

public final class EpisodeAdapter extends RecyclerView.Adapter {
    public List episodes;
    public final Callback onClick;

    public EpisodeAdapter(EpisodeClickAction onClick) {
        super();

        this.episodes = EmptyList.INSTANCE;
        this.onClick = onClick;
    }

    @Override
    public final int getItemCount() {
        return this.episodes.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) holder;
        
        Checks.checkParameterNotNull(episodeViewHolder, "holder");

        EpisodeItem episodeItem = (EpisodeItem) this.episodes.get(position);

        Checks.checkParameterNotNull(episodeItem, "episode");

        Callback callback = this.onClick;
        Checks.checkParameterNotNull(callback, "onClick");

        String prefix;
        int episodeNumber;

        // Episodes below 10 get the prefix E0 and the rest get E: episode 7 uses E0 and episode 12
        // uses E, and the prefix and number are passed to NumberFormatter.concat. The code line
        // then starts with T and the season, so season 2 gives T2, a space and the formatted
        // episode.
        if (episodeItem.getEpisode() < 10) {
            prefix = "E0";
            episodeNumber = episodeItem.getEpisode();
        } else {
            prefix = "E";
            episodeNumber = episodeItem.getEpisode();
        }

        String episodeCode = NumberFormatter.concat(episodeNumber, prefix);

        String code = "T" + episodeItem.getSeason() + " " + episodeCode;

        episodeViewHolder.codeView.setText(code);

        String episodeTitle = episodeItem.getTitle();

        // A missing title falls back to Episodio with the episode number, built by the same
        // formatter.
        if (episodeTitle == null) {
            episodeTitle = NumberFormatter.concat(episodeItem.getEpisode(), "Episodio ");
        }

        episodeViewHolder.nameView.setText(episodeTitle);

        episodeViewHolder.itemView.setOnClickListener(new ItemClickListener(callback, episodeItem, 0));

        // Rows use FocusScaleListener with kind 1 for focus feedback and do not report focus to
        // any callback.
        episodeViewHolder.itemView.setOnFocusChangeListener(new FocusScaleListener(1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Checks.checkParameterNotNull(parent, "parent");

        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View inflate = layoutInflater.inflate(R.layout.item_episode, parent, false);

        Checks.checkNotNull(inflate);

        return new EpisodeViewHolder(inflate);
    }
}
