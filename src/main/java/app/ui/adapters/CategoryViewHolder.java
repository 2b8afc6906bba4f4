/*
 * Looks up the category title text and the nested item list once in an inflated category row, so
 * binding can reuse them without searching the layout each time.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.solsavia.tv.R;

import runtime.Checks;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final RecyclerView itemsView;

    public CategoryViewHolder(View itemView) {
        super(itemView);

        View findViewById = itemView.findViewById(R.id.tv_category_title);

        // Fails when the holder is built if the layout lacks either id, not later during binding.
        Checks.checkExpressionNotNull(findViewById, "findViewById(...)");

        this.titleView = (TextView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.rv_items);

        Checks.checkExpressionNotNull(findViewById2, "findViewById(...)");

        this.itemsView = (RecyclerView) findViewById2;
    }
}
