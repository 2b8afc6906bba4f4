/*
 * Handles clicks on the detail screen, with the action chosen by kind: kind 0 plays the item, kind
 * 1 toggles the episodes drawer and moves focus, and every other kind closes the detail screen. The
 * activity is captured at construction and read on each click.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import cc.solsavia.tv.ui.DetailActivity;

import runtime.Checks;

public final class DetailClickListener implements View.OnClickListener {
    public final int kind;
    public final DetailActivity activity;

    public DetailClickListener(DetailActivity detailActivity, int kind) {
        this.kind = kind;
        this.activity = detailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DetailActivity detailActivity = this.activity;
        // Kind 0 plays through playDefault and the default branch closes the screen.
        switch (this.kind) {
            case 0:
                Checks.checkParameter(detailActivity, "this$0");
                detailActivity.playDefault();
                break;
            case 1:
                Checks.checkParameter(detailActivity, "this$0");
                // Kind 1: a visible drawer is hidden and focus returns to the episodes button. A
                // hidden drawer is shown and focus moves to the first episode row.
                View view2 = detailActivity.episodesDrawer;
                if (view2 == null) {
                    Checks.throwUninitialized("episodesDrawer");
                    throw null;
                }
                View childAt = null;
                if (view2.getVisibility() == View.VISIBLE) {
                    View view3 = detailActivity.episodesDrawer;
                    if (view3 == null) {
                        Checks.throwUninitialized("episodesDrawer");
                        throw null;
                    }
                    view3.setVisibility(View.GONE);
                    View view4 = detailActivity.episodesButton;
                    if (view4 == null) {
                        Checks.throwUninitialized("btnEpisodes");
                        throw null;
                    }
                    childAt = view4;
                } else {
                    View view5 = detailActivity.episodesDrawer;
                    if (view5 == null) {
                        Checks.throwUninitialized("episodesDrawer");
                        throw null;
                    }
                    view5.setVisibility(View.VISIBLE);
                    ViewGroup viewGroup = detailActivity.episodesRecycler;
                    if (viewGroup == null) {
                        Checks.throwUninitialized("recyclerEpisodes");
                        throw null;
                    }
                    // With no episode rows, or a null first child, the drawer is still shown but
                    // the break leaves focus where it was.
                    if (viewGroup.getChildCount() <= 0) {
                        break;
                    } else {
                        ViewGroup viewGroup2 = detailActivity.episodesRecycler;
                        if (viewGroup2 == null) {
                            Checks.throwUninitialized("recyclerEpisodes");
                            throw null;
                        }
                        childAt = viewGroup2.getChildAt(0);
                        if (childAt == null) {
                            break;
                        }
                    }
                }
                // Reached only with a non-null view: either the episodes button or the first
                // episode row.
                childAt.requestFocus();
                break;
            default:
                Checks.checkParameter(detailActivity, "this$0");
                detailActivity.finish();
                break;
        }
    }
}
