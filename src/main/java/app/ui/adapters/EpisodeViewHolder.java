/*
 * Keeps the episode code and episode name text views of one inflated episode row, so
 * EpisodeAdapter can fill them on each bind.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.R;

import runtime.Checks;

public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public final TextView codeView;
    public final TextView nameView;

    public EpisodeViewHolder(View itemView) {
        super(itemView);

        View findViewById = itemView.findViewById(R.id.tv_episode_code);

        // A layout without tv_episode_code or tv_episode_name fails here, when the holder is
        // created.
        Checks.checkExpressionNotNull(findViewById, "findViewById(...)");

        this.codeView = (TextView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.tv_episode_name);

        Checks.checkExpressionNotNull(findViewById2, "findViewById(...)");

        this.nameView = (TextView) findViewById2;
    }
}
