/*
 * RecyclerView adapter used at two levels, chosen by kind. Kind 0 lists CategoryRow objects, and
 * each row is bound as a title plus a nested adapter of this same class. Kind 1 lists MediaItem
 * cards with a poster, a name and an optional rating. The two callbacks pass unchanged from the
 * outer adapter into every inner adapter and then into each card's click and focus listeners. The
 * category constructor starts with an empty list, so items must be replaced from outside before
 * any rows appear.
 */
package app.ui.adapters;

import common.EmptyList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.R;
import cc.solsavia.tv.data.model.CategoryRow;
import cc.solsavia.tv.data.model.MediaItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

import app.ui.MainActivityAction;
import functions.Callback;
import runtime.Checks;

public final class MediaAdapter extends RecyclerView.Adapter {
    /**
     * Fixed by the constructor used: 0 for the category-level adapter and 1 for the card-level
     * one.
     */
    public final int kind;
    /**
     * Holds CategoryRow objects when kind is 0 and MediaItem objects otherwise; the casts in
     * binding depend on this.
     */
    public List items;
    public final Callback onFocused;
    public final Callback onClick;

    /**
     * Card-level constructor: the first callback handles focus and the second handles click, the
     * same order used when a category row builds its inner adapter.
     */
    public MediaAdapter(List items, Callback onFocused, Callback onClick) {
        super();

        Checks.checkParameterNotNull(items, "items");

        this.kind = 1;
        this.items = items;

        this.onFocused = onFocused;
        this.onClick = onClick;
    }

    @Override
    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return this.items.size();

            default:
                return this.items.size();
        }
    }







    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Callback onClick = this.onClick;
        Callback onFocused = this.onFocused;

        switch (this.kind) {
            case 0:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                Checks.checkParameterNotNull(categoryViewHolder, "holder");

                CategoryRow categoryRow = (CategoryRow) this.items.get(position);

                Checks.checkParameterNotNull(categoryRow, "row");
                Checks.checkParameterNotNull(onFocused, "onCardFocused");
                Checks.checkParameterNotNull(onClick, "onCardClick");

                categoryViewHolder.titleView.setText(categoryRow.getTitle());

                View view = categoryViewHolder.itemView;

                // A new layout manager and inner adapter are built on every bind, replacing
                // whatever a recycled row's inner list held before.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
                RecyclerView recyclerView = categoryViewHolder.itemsView;

                recyclerView.setLayoutManager(linearLayoutManager);

                List items = categoryRow.getItems();

                // The inner adapter gets the two handlers in the focus-then-click order its
                // constructor expects.
                MediaAdapter mediaAdapter = new MediaAdapter(items, onFocused, onClick);

                recyclerView.setAdapter(mediaAdapter);

                return;

            default:
                MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
                Checks.checkParameterNotNull(mediaViewHolder, "holder");

                MediaItem mediaItem = (MediaItem) this.items.get(position);

                Checks.checkParameterNotNull(mediaItem, "item");
                Checks.checkParameterNotNull(onFocused, "onFocused");
                Checks.checkParameterNotNull(onClick, "onClick");

                mediaViewHolder.titleView.setText(mediaItem.getName());

                String imdbRating = mediaItem.getImdbRating();
                TextView textView = mediaViewHolder.ratingView;

                // A null or empty rating hides the label with View.GONE. For example, a rating of
                // 7.5 makes the label visible, showing the star prefix followed by 7.5.
                if (imdbRating == null || imdbRating.length() == 0) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("★ " + mediaItem.getImdbRating());
                }

                Context context = mediaViewHolder.itemView.getContext();

                // Glide loads the poster value as given, and the same placeholder drawable shows
                // both while loading and when the load fails.
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(mediaItem.getPoster());

                requestBuilder = requestBuilder.placeholder(R.drawable.ic_placeholder);
                requestBuilder = requestBuilder.error(R.drawable.ic_placeholder);
                // CenterCrop runs before RoundedCorners(10), so the image is first cropped to the
                // view and the 10-pixel corners are cut on the cropped edges.
                requestBuilder = requestBuilder.transform(new CenterCrop(), new RoundedCorners(10));

                requestBuilder.into(mediaViewHolder.posterView);

                // Both listeners are set again on each bind, so a recycled card reports the item
                // now bound to it and not the one it showed before.
                mediaViewHolder.itemView.setOnClickListener(new ItemClickListener(onClick, mediaItem, 1));
                mediaViewHolder.itemView.setOnFocusChangeListener(new FocusHighlightListener(onFocused, mediaItem));

                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored; kind alone decides whether a category row or a movie card layout is
        // inflated.
        switch (this.kind) {
            case 0:
                Checks.checkParameterNotNull(viewGroup, "parent");

                Context context = viewGroup.getContext();
                LayoutInflater layoutInflater = LayoutInflater.from(context);

                // Passing false leaves attaching the view to the RecyclerView, which adds the row
                // itself.
                View inflate = layoutInflater.inflate(R.layout.item_category, viewGroup, false);

                Checks.checkNotNull(inflate);

                return new CategoryViewHolder(inflate);

            default:
                Checks.checkParameterNotNull(viewGroup, "parent");

                Context context2 = viewGroup.getContext();
                LayoutInflater layoutInflater2 = LayoutInflater.from(context2);

                View inflate2 = layoutInflater2.inflate(R.layout.item_movie, viewGroup, false);

                Checks.checkNotNull(inflate2);

                return new MediaViewHolder(inflate2);
        }
    }

    /**
     * Category-level constructor: the first action handles card focus and the second handles card
     * click, and the row list starts empty.
     */
    public MediaAdapter(MainActivityAction onFocused, MainActivityAction onClick) {
        super();

        this.kind = 0;

        this.items = EmptyList.INSTANCE;
        this.onFocused = onFocused;
        this.onClick = onClick;
    }
}
