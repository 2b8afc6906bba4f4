/*
 * Detail screen for one media item on a TV layout. onCreate binds the views, wires the episode
 * list and the three action buttons, and reads the MediaItem from the launching intent. It then
 * fills the title, plot, year and labels from that item and starts a DetailLoader coroutine for
 * this activity with the progress bar showing. Playback goes through playDefault or playEpisode,
 * which both end in launchStream, where a StreamLauncher coroutine receives a flag that is true
 * for films (the series flag inverted), an id and a display title. The Back key first closes an
 * open episodes drawer before leaving the screen.
 */
package cc.solsavia.tv.ui;

import collections.CollectionUtils;
import util.ItemClickListener;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DetailClickListener;
import app.ui.DetailLoader;
import app.ui.FocusScaleListener;
import app.ui.StreamLauncher;
import app.ui.adapters.EpisodeAdapter;

import cc.solsavia.tv.R;
import cc.solsavia.tv.data.model.EpisodeItem;
import cc.solsavia.tv.data.model.MediaDetail;
import cc.solsavia.tv.data.model.MediaItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import runtime.Checks;

import coroutines.Builders;

public final class DetailActivity extends AppCompatActivity {

    /**
     * Set from the intent extra in onCreate; when it is missing the activity finishes, and
     * playDefault does nothing while it is null.
     */
    public MediaItem mediaItem;
    /**
     * playDefault reads its video list for the first episode and, while it is null, plays the
     * item's own id instead.
     */
    public MediaDetail mediaDetail;
    public ImageView backdropView;
    public TextView titleView;
    public TextView yearView;
    public TextView genreView;
    public TextView durationView;
    public TextView plotView;
    /**
     * All three buttons get click and focus listeners in onCreate; only the play and episodes
     * buttons change text or visibility per item type.
     */
    public Button playButton;
    public Button episodesButton;
    public Button trailerButton;
    /**
     * Holds the episode list; Back hides it when it is visible.
     */
    public LinearLayout episodesDrawer;
    public RecyclerView episodesRecycler;
    /**
     * Shown before each coroutine launch.
     */
    public ProgressBar progressBar;
    public EpisodeAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so the lookups below can find their views.
        setContentView(R.layout.activity_detail);

        // Each lookup is null-checked with the label findViewById(...) and then cast to the widget
        // class expected there; a view of another type fails with ClassCastException.
        View findViewById = findViewById(R.id.imgDetailBackdrop);
        Checks.checkExpressionNotNull(findViewById, "findViewById(...)");
        this.backdropView = (ImageView) findViewById;
        View findViewById2 = findViewById(R.id.txtDetailTitle);
        Checks.checkExpressionNotNull(findViewById2, "findViewById(...)");
        this.titleView = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.txtDetailYear);
        Checks.checkExpressionNotNull(findViewById3, "findViewById(...)");
        this.yearView = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.txtDetailGenre);
        Checks.checkExpressionNotNull(findViewById4, "findViewById(...)");
        this.genreView = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.txtDetailDuration);
        Checks.checkExpressionNotNull(findViewById5, "findViewById(...)");
        this.durationView = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.txtDetailStatusChip);
        Checks.checkExpressionNotNull(findViewById6, "findViewById(...)");
        View findViewById7 = findViewById(R.id.txtDetailChip3);
        Checks.checkExpressionNotNull(findViewById7, "findViewById(...)");
        View findViewById8 = findViewById(R.id.txtDetailPlot);
        Checks.checkExpressionNotNull(findViewById8, "findViewById(...)");
        this.plotView = (TextView) findViewById8;
        View findViewById9 = findViewById(R.id.txtDetailCredit1);
        Checks.checkExpressionNotNull(findViewById9, "findViewById(...)");
        View findViewById10 = findViewById(R.id.txtDetailCredit2);
        Checks.checkExpressionNotNull(findViewById10, "findViewById(...)");
        View findViewById11 = findViewById(R.id.btnPlay);
        Checks.checkExpressionNotNull(findViewById11, "findViewById(...)");
        this.playButton = (Button) findViewById11;
        View findViewById12 = findViewById(R.id.btnEpisodes);
        Checks.checkExpressionNotNull(findViewById12, "findViewById(...)");
        this.episodesButton = (Button) findViewById12;
        View findViewById13 = findViewById(R.id.btnTrailer);
        Checks.checkExpressionNotNull(findViewById13, "findViewById(...)");
        this.trailerButton = (Button) findViewById13;
        View findViewById14 = findViewById(R.id.episodesDrawer);
        Checks.checkExpressionNotNull(findViewById14, "findViewById(...)");
        this.episodesDrawer = (LinearLayout) findViewById14;
        View findViewById15 = findViewById(R.id.recyclerEpisodes);
        Checks.checkExpressionNotNull(findViewById15, "findViewById(...)");
        this.episodesRecycler = (RecyclerView) findViewById15;
        View findViewById16 = findViewById(R.id.detailProgress);
        Checks.checkExpressionNotNull(findViewById16, "findViewById(...)");
        this.progressBar = (ProgressBar) findViewById16;
        // From here each field is re-read and null-checked before use. Every failing check lands
        // in one of the else branches at the bottom, which pass that view's id name to
        // Checks.throwUninitialized and then throw null, so no path continues with a missing view.
        RecyclerView recyclerView = this.episodesRecycler;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The adapter is kept in a field as well as attached, and its click listener is bound
            // to this activity with argument 1.
            EpisodeAdapter episodeAdapter = new EpisodeAdapter(new ItemClickListener(this, 1));
            this.adapter = episodeAdapter;
            RecyclerView recyclerView2 = this.episodesRecycler;
            if (recyclerView2 != null) {
                recyclerView2.setAdapter(episodeAdapter);
                View view = this.playButton;
                if (view != null) {
                    // The three buttons share one listener class, told apart only by the integer
                    // 0, 1 or 2 passed with this activity.
                    view.setOnClickListener(new DetailClickListener(this, 0));
                    View view2 = this.episodesButton;
                    if (view2 != null) {
                        view2.setOnClickListener(new DetailClickListener(this, 1));
                        View view3 = this.trailerButton;
                        if (view3 != null) {
                            view3.setOnClickListener(new DetailClickListener(this, 2));
                            View view4 = this.playButton;
                            if (view4 != null) {
                                // A pivot at x 0 makes any scaling applied on focus change grow
                                // from the button's left edge instead of its centre.
                                view4.setPivotX(0.0f);
                                view4.setOnFocusChangeListener(new FocusScaleListener(0));
                                View view5 = this.episodesButton;
                                if (view5 != null) {
                                    view5.setPivotX(0.0f);
                                    view5.setOnFocusChangeListener(new FocusScaleListener(0));
                                    View view6 = this.trailerButton;
                                    if (view6 != null) {
                                        view6.setPivotX(0.0f);
                                        view6.setOnFocusChangeListener(new FocusScaleListener(0));
                                        View view7 = this.playButton;
                                        if (view7 != null) {
                                            // Starting focus on the play button gives D-pad
                                            // navigation a defined starting point before the data
                                            // is filled in.
                                            view7.requestFocus();
                                            // The instanceof test turns both a missing extra and
                                            // an object of another type into null, which ends the
                                            // screen before any loading starts.
                                            Serializable serializableExtra = getIntent().getSerializableExtra("extra_media_item");
                                            this.mediaItem = serializableExtra instanceof MediaItem ? (MediaItem) serializableExtra : null;
                                            MediaItem mediaItem2 = this.mediaItem;
                                            if (mediaItem2 == null) {
                                                // Returning right after finish skips every later
                                                // binding, so no loader is started for a missing
                                                // item.
                                                finish();
                                                return;
                                            }
                                            TextView textView = this.titleView;
                                            if (textView != null) {
                                                // Locale.ROOT keeps upper-casing independent of the
                                                // device language, so letters such as i are not
                                                // mapped by Turkish-style rules.
                                                String upperCase = mediaItem2.getName().toUpperCase(Locale.ROOT);
                                                Checks.checkExpressionNotNull(upperCase, "toUpperCase(...)");
                                                textView.setText(upperCase);
                                                TextView textView2 = this.plotView;
                                                if (textView2 != null) {
                                                    String description = mediaItem2.getDescription();
                                                    // A null description shows the no_data string
                                                    // resource, while a null release info below leaves
                                                    // the year field empty.
                                                    if (description == null) {
                                                        description = getString(R.string.no_data);
                                                    }
                                                    textView2.setText(description);
                                                    TextView textView3 = this.yearView;
                                                    if (textView3 != null) {
                                                        String releaseInfo = mediaItem2.getReleaseInfo();
                                                        textView3.setText(releaseInfo == null ? "" : releaseInfo);
                                                        TextView textView4 = this.genreView;
                                                        if (textView4 != null) {
                                                            // Only the exact type text series counts as a
                                                            // series; any other type gets the film labels, and
                                                            // the duration field shows a fixed text rather than
                                                            // a value from the item.
                                                            textView4.setText(Checks.areEqual(mediaItem2.getType(), "series") ? "Series" : "Pel\u00edculas");
                                                            TextView textView5 = this.durationView;
                                                            if (textView5 != null) {
                                                                textView5.setText(Checks.areEqual(mediaItem2.getType(), "series") ? "Serie" : "2 h");
                                                                // The backdrop falls back to the poster when there
                                                                // is no background image; DiskCacheStrategy.ALL
                                                                // keeps both the source and the center-cropped
                                                                // result in Glide's disk cache.
                                                                String background = mediaItem2.getBackground();
                                                                if (background == null) {
                                                                    background = mediaItem2.getPoster();
                                                                }
                                                                RequestBuilder centerCrop = Glide.with(this).load(background).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
                                                                ImageView imageView = this.backdropView;
                                                                if (imageView != null) {
                                                                    // Glide ties this request to the activity passed to
                                                                    // with, so the load is dropped when the screen goes
                                                                    // away.
                                                                    centerCrop.into(imageView);
                                                                    // Series get a play label naming the first season
                                                                    // and episode and a visible episodes button;
                                                                    // everything else hides that button with GONE so it
                                                                    // takes no space in the row.
                                                                    if (Checks.areEqual(mediaItem2.getType(), "series")) {
                                                                        Button button = this.playButton;
                                                                        if (button != null) {
                                                                            button.setText("\u25b6   Ver: T1 E1");
                                                                            View view8 = this.episodesButton;
                                                                            if (view8 != null) {
                                                                                view8.setVisibility(View.VISIBLE);
                                                                            } else {
                                                                                Checks.throwUninitialized("btnEpisodes");
                                                                                throw null;
                                                                            }
                                                                        } else {
                                                                            Checks.throwUninitialized("btnPlay");
                                                                            throw null;
                                                                        }
                                                                    } else {
                                                                        Button button2 = this.playButton;
                                                                        if (button2 != null) {
                                                                            button2.setText("\u25b6   Ver");
                                                                            View view9 = this.episodesButton;
                                                                            if (view9 != null) {
                                                                                view9.setVisibility(View.GONE);
                                                                            } else {
                                                                                Checks.throwUninitialized("btnEpisodes");
                                                                                throw null;
                                                                            }
                                                                        } else {
                                                                            Checks.throwUninitialized("btnPlay");
                                                                            throw null;
                                                                        }
                                                                    }
                                                                    // The item is read again from the field and asserted
                                                                    // non-null before being handed to the loader; it
                                                                    // cannot be null here because the null case returned
                                                                    // earlier.
                                                                    MediaItem mediaItem3 = this.mediaItem;
                                                                    Checks.checkNotNull(mediaItem3);
                                                                    View view10 = this.progressBar;
                                                                    if (view10 != null) {
                                                                        // The progress bar becomes visible before the
                                                                        // DetailLoader coroutine is launched with the item
                                                                        // and this activity.
                                                                        view10.setVisibility(View.VISIBLE);
                                                                        Builders.launch(LifecycleOwnerKt.getLifecycleScope(this), new DetailLoader(mediaItem3, this));
                                                                        return;
                                                                    }
                                                                    Checks.throwUninitialized("detailProgress");
                                                                    throw null;
                                                                }
                                                                Checks.throwUninitialized("imgDetailBackdrop");
                                                                throw null;
                                                            }
                                                            Checks.throwUninitialized("txtDetailDuration");
                                                            throw null;
                                                        }
                                                        Checks.throwUninitialized("txtDetailGenre");
                                                        throw null;
                                                    }
                                                    Checks.throwUninitialized("txtDetailYear");
                                                    throw null;
                                                }
                                                Checks.throwUninitialized("txtDetailPlot");
                                                throw null;
                                            }
                                            Checks.throwUninitialized("txtDetailTitle");
                                            throw null;
                                        }
                                        Checks.throwUninitialized("btnPlay");
                                        throw null;
                                    }
                                    Checks.throwUninitialized("btnTrailer");
                                    throw null;
                                }
                                Checks.throwUninitialized("btnEpisodes");
                                throw null;
                            }
                            Checks.throwUninitialized("btnPlay");
                            throw null;
                        }
                        Checks.throwUninitialized("btnTrailer");
                        throw null;
                    }
                    Checks.throwUninitialized("btnEpisodes");
                    throw null;
                }
                Checks.throwUninitialized("btnPlay");
                throw null;
            }
            Checks.throwUninitialized("recyclerEpisodes");
            throw null;
        }
        Checks.throwUninitialized("recyclerEpisodes");
        throw null;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // While the episodes drawer is VISIBLE, Back hides it with
        // GONE, returns focus to the episodes button and consumes the event. With the drawer
        // closed, and for every other key, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View view = this.episodesDrawer;
            if (view != null) {
                if (view.getVisibility() == View.VISIBLE) {
                    View view2 = this.episodesDrawer;
                    if (view2 != null) {
                        view2.setVisibility(View.GONE);
                        View view3 = this.episodesButton;
                        if (view3 != null) {
                            view3.requestFocus();
                            return true;
                        }
                        Checks.throwUninitialized("btnEpisodes");
                        throw null;
                    }
                    Checks.throwUninitialized("episodesDrawer");
                    throw null;
                }
            } else {
                Checks.throwUninitialized("episodesDrawer");
                throw null;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Plays the natural first choice for the current item and does nothing when no item is set.
     * For a series it plays the first entry of the loaded detail's video list. If the detail is
     * missing or its list is null or empty, it launches the series by its resolved IMDb id
     * instead. Non-series items launch by the same id with the series flag false.
     */
    public final void playDefault() {
        EpisodeItem episodeItem;
        MediaItem mediaItem2 = this.mediaItem;
        if (mediaItem2 != null) {
            if (Checks.areEqual(mediaItem2.getType(), "series")) {
                MediaDetail mediaDetail2 = this.mediaDetail;
                if (mediaDetail2 != null) {
                    List<EpisodeItem> videos = mediaDetail2.getVideos();
                    if (videos != null) {
                        episodeItem = (EpisodeItem) CollectionUtils.firstOrNull(videos);
                    } else {
                        episodeItem = null;
                    }
                    // Only a non-null first episode goes to playEpisode; every other case falls
                    // through to the item-level launch below.
                    if (episodeItem != null) {
                        playEpisode(episodeItem);
                        return;
                    }
                }
                // Fallback for a series without a playable first episode: the series id itself,
                // with the series flag true.
                launchStream(mediaItem2.getResolvedImdbId(), mediaItem2.getName(), true);
                return;
            }
            // Films and other non-series types pass false as the series flag.
            launchStream(mediaItem2.getResolvedImdbId(), mediaItem2.getName(), false);
        }
    }

    /**
     * Launches one episode by its own id with the series flag set, labelling it with the item
     * name, season and episode. For name Show, season 2 and episode 5 the title is Show · T2 E5; a
     * missing item or name uses Serie instead.
     */
    public final void playEpisode(EpisodeItem episodeItem) {
        String name;
        String id = episodeItem.getId();
        MediaItem mediaItem2 = this.mediaItem;
        if (mediaItem2 == null || (name = mediaItem2.getName()) == null) {
            name = "Serie";
        }
        launchStream(id, name + " · T" + episodeItem.getSeason() + " E" + episodeItem.getEpisode(), true);
    }

    /**
     * Shared end point of both play paths: id is the id to stream, title the title to show and
     * isSeries the series flag. It shows the progress bar, then starts a StreamLauncher coroutine
     * with those values and this activity; StreamLauncher takes the film flag, so isSeries is
     * inverted.
     */
    public final void launchStream(String id, String title, boolean isSeries) {
        View view = this.progressBar;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            Builders.launch(LifecycleOwnerKt.getLifecycleScope(this), new StreamLauncher(!isSeries, id, this, title));
            return;
        }
        Checks.throwUninitialized("detailProgress");
        throw null;
    }
}
