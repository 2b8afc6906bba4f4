/*
 * Keeps the poster image, title and rating views of one inflated movie card, so MediaAdapter can
 * bind a MediaItem without searching the layout again.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.R;

import runtime.Checks;

public final class MediaViewHolder extends RecyclerView.ViewHolder {
    public final ImageView posterView;
    public final TextView titleView;
    public final TextView ratingView;

    public MediaViewHolder(View itemView) {
        super(itemView);

        View findViewById = itemView.findViewById(R.id.iv_poster);

        // Each lookup is checked when the holder is built, so a card layout missing iv_poster,
        // tv_movie_title or tv_rating fails at construction and not during binding.
        Checks.checkExpressionNotNull(findViewById, "findViewById(...)");

        this.posterView = (ImageView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.tv_movie_title);

        Checks.checkExpressionNotNull(findViewById2, "findViewById(...)");

        this.titleView = (TextView) findViewById2;

        View findViewById3 = itemView.findViewById(R.id.tv_rating);

        Checks.checkExpressionNotNull(findViewById3, "findViewById(...)");

        this.ratingView = (TextView) findViewById3;
    }
}
