/*
 * Runs the main browsing screen of a TV client driven by a D-pad. onCreate binds every view to a
 * public field, attaches click listeners tagged with integer codes, and opens the HOME screen.
 * selectScreen switches between the home, movies and series layout (hero billboard plus category
 * rows, filled by HomeLoader) and the search layout (filled by SearchLoader from performSearch).
 * Four overlay modals (OTA update, exit, support, blocked) share one focus scheme: opening one
 * blocks focus in the top bar and main scroll, and dispatchKeyEvent keeps D-pad focus on the
 * modal's own buttons. The matching hide method restores focus. onKeyDown routes Back through the
 * open modal, then the current screen, then the exit prompt.
 */
package cc.solsavia.tv.ui;

import tasks.ActivityRunnable;

import errors.UnmatchedBranchException;

import collections.ArrayUtils;
import collections.CollectionUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppUtils;

import app.ui.ActivityHolder;
import app.ui.HomeLoader;
import app.ui.MainActionRunnable;
import app.ui.MainActivityAction;
import app.ui.MainClickListener;
import app.ui.Screen;
import app.ui.SearchEditorActionListener;
import app.ui.SearchLoader;
import app.ui.ToastHideRunnable;

import app.ui.adapters.MediaAdapter;

import cc.solsavia.tv.R;
import cc.solsavia.tv.data.model.MediaItem;
import cc.solsavia.tv.util.OtaInfo;
import cc.solsavia.tv.util.OtaUpdateManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import runtime.Checks;

import text.Strings;

import coroutines.Builders;

public final class MainActivity extends AppCompatActivity {

    /**
     * All view fields are public and non-final and stay null until onCreate binds them. Each later
     * read pairs a null test with Checks.throwUninitialized and a throw null, so a read before
     * binding never gets past the check.
     */
    public TextView tabSupport;
    public TextView tabExit;

    public LinearLayout toastTop;
    public TextView txtToastMsg;

    public RelativeLayout modalSupport;
    public TextView txtSupportTitle;
    public View btnSupportClose;

    public RelativeLayout modalExit;
    public TextView txtExitNotice;
    public View btnExitCancel;
    public View btnExitConfirm;

    public RelativeLayout modalBlocked;
    public TextView txtBlockedReason;
    public TextView txtBlockedDeviceId;
    public View btnBlockedRetry;

    public RelativeLayout modalOtaUpdate;
    public TextView txtOtaTitle;
    public TextView txtOtaSubtitle;
    public LinearLayout otaProgressContainer;
    public ProgressBar otaProgress;
    public TextView txtOtaStatus;
    public LinearLayout otaButtonsContainer;
    public Button btnOtaLater;
    public Button btnOtaUpdate;
    /**
     * Update data used by Back handling: when it is null, Back on a visible OTA modal is consumed
     * but does nothing.
     */
    public OtaInfo otaInfo;
    /**
     * When true, hideOtaModal returns at once and Back is swallowed, so the OTA modal stays on
     * screen.
     */
    public boolean otaForced;

    public ViewGroup topbar;
    public ViewGroup scrollMain;

    public RelativeLayout heroBillboard;
    public ImageView imgHeroBackdrop;
    public TextView txtHeroBadge;
    public TextView txtHeroTitle;
    public TextView txtHeroMeta;
    public TextView txtHeroPlot;
    public Button btnHeroPlay;
    public Button btnHeroInfo;
    /**
     * Media shown in the billboard; bindHero sets it.
     */
    public MediaItem heroItem;

    public RecyclerView recyclerCategories;
    /**
     * Created once in onCreate and attached to recyclerCategories.
     */
    public MediaAdapter categoriesAdapter;

    public LinearLayout searchContainer;
    public EditText editSearch;
    public Button btnDoSearch;
    public RecyclerView recyclerSearchResults;

    public ProgressBar progressBar;
    public TextView txtEmpty;

    public TextView tabHome;
    public TextView tabMovies;
    public TextView tabSeries;
    public TextView tabSearch;

    /**
     * Read by onKeyDown: Back from any other screen returns here before the exit prompt is shown.
     */
    public Screen currentScreen = Screen.HOME;

    /**
     * Fills the billboard from item and keeps it in heroItem. Example meta line for a movie with
     * rating "7.8" and release info "2021": "★ 7.8   ·   2021   ·   4K Ultra HD   ·   Película". A
     * null rating or null release info simply drops that part.
     */
    public static final void bindHero(MainActivity activity, MediaItem item) {
        activity.heroItem = item;
        TextView title = activity.txtHeroTitle;
        if (title == null) {
            Checks.throwUninitialized("txtHeroTitle");
            throw null;
        }
        title.setText(item.getName());
        TextView plot = activity.txtHeroPlot;
        if (plot == null) {
            Checks.throwUninitialized("txtHeroPlot");
            throw null;
        }
        String description = item.getDescription();
        // A null description clears the plot text instead of leaving the previous item's plot.
        plot.setText(description == null ? "" : description);
        ArrayList<String> metaParts = new ArrayList<>();
        String imdbRating = item.getImdbRating();
        if (imdbRating != null) {
            metaParts.add("★ ".concat(imdbRating));
        }
        String releaseInfo = item.getReleaseInfo();
        if (releaseInfo != null) {
            metaParts.add(releaseInfo);
        }
        // These two parts are always added, so the meta line is never empty.
        metaParts.add("4K Ultra HD");
        // Only the exact type string "series" counts as a series; any other value, including null,
        // is labelled as a movie.
        metaParts.add(Checks.areEqual(item.getType(), "series") ? "Serie" : "Película");
        TextView meta = activity.txtHeroMeta;
        if (meta == null) {
            Checks.throwUninitialized("txtHeroMeta");
            throw null;
        }
        meta.setText(CollectionUtils.joinToString(metaParts, "   ·   ", null, null, null, 62));
        TextView badge = activity.txtHeroBadge;
        if (badge == null) {
            Checks.throwUninitialized("txtHeroBadge");
            throw null;
        }
        badge.setText(
            Checks.areEqual(item.getType(), "series") ? "SERIE POPULAR" : "TOP 10 HOY EN KRONOS"
        );
        // Prefers the wide background image and falls back to the poster only when background is
        // null.
        String background = item.getBackground();
        String image = background == null ? item.getPoster() : background;
        RequestBuilder<Drawable> builder = Glide.with(activity)
            .load(image)
            .centerCrop();
        ImageView backdrop = activity.imgHeroBackdrop;
        if (backdrop == null) {
            Checks.throwUninitialized("imgHeroBackdrop");
            throw null;
        }
        builder.into(backdrop);
    }

    /**
     * Undoes showBlockedModal: focus is allowed into the top bar and main scroll again before the
     * modal is set to GONE, then focus returns to the home tab.
     */
    public final void hideBlockedModal() {
        this.allowFocusDescendants();
        View modal = this.modalBlocked;
        if (modal == null) {
            Checks.throwUninitialized("modalBlocked");
            throw null;
        }
        modal.setVisibility(View.GONE);
        View home = this.tabHome;
        if (home == null) {
            Checks.throwUninitialized("tabHome");
            throw null;
        }
        home.requestFocus();
    }

    /**
     * Focus goes back to the exit tab, which is where the user asked for the exit prompt.
     */
    public final void hideExitModal() {
        this.allowFocusDescendants();
        View modal = this.modalExit;
        if (modal == null) {
            Checks.throwUninitialized("modalExit");
            throw null;
        }
        modal.setVisibility(View.GONE);
        View exitTab = this.tabExit;
        if (exitTab == null) {
            Checks.throwUninitialized("tabExit");
            throw null;
        }
        exitTab.requestFocus();
    }

    /**
     * Same restore sequence as the other hide methods, and it also resets the status to the main
     * menu label.
     */
    public final void hideOtaModal() {
        // A forced update cannot be dismissed.
        if (this.otaForced) {
            return;
        }
        this.allowFocusDescendants();
        View modal = this.modalOtaUpdate;
        if (modal == null) {
            Checks.throwUninitialized("modalOtaUpdate");
            throw null;
        }
        modal.setVisibility(View.GONE);
        View home = this.tabHome;
        if (home == null) {
            Checks.throwUninitialized("tabHome");
            throw null;
        }
        home.requestFocus();
        AppUtils.setStatus(this, "Menú Principal");
    }

    /**
     * Returns focus to the support tab and resets the status to the main menu label.
     */
    public final void hideSupportModal() {
        this.allowFocusDescendants();
        View modal = this.modalSupport;
        if (modal == null) {
            Checks.throwUninitialized("modalSupport");
            throw null;
        }
        modal.setVisibility(View.GONE);
        View supportTab = this.tabSupport;
        if (supportTab == null) {
            Checks.throwUninitialized("tabSupport");
            throw null;
        }
        supportTab.requestFocus();
        AppUtils.setStatus(this, "Menú Principal");
    }

    /**
     * Called by each show method before a modal appears, so the D-pad cannot move focus into the
     * top bar or the main scroll behind the overlay. allowFocusDescendants reverses it.
     */
    public final void blockFocusDescendants() {
        ViewGroup bar = this.topbar;
        if (bar == null) {
            Checks.throwUninitialized("topbar");
            throw null;
        }
        bar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        ViewGroup scroll = this.scrollMain;
        if (scroll == null) {
            Checks.throwUninitialized("scrollMain");
            throw null;
        }
        scroll.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Opens DetailActivity with the item under "extra_media_item"; the putExtra call compiles only
     * because MediaItem is Parcelable or Serializable.
     */
    public final void openDetail(MediaItem item) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("extra_media_item", item);
        this.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because every findViewById below reads from it.
        this.setContentView(R.layout.activity_main);
        // Each lookup is checked for null and then cast to the type its field declares, so a
        // missing id or a changed view type fails here in onCreate.
        View found = this.findViewById(R.id.tab_home);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.tabHome = (TextView) found;
        found = this.findViewById(R.id.tab_movies);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.tabMovies = (TextView) found;
        found = this.findViewById(R.id.tab_series);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.tabSeries = (TextView) found;
        found = this.findViewById(R.id.tab_search);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.tabSearch = (TextView) found;
        found = this.findViewById(R.id.tab_support);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.tabSupport = (TextView) found;
        found = this.findViewById(R.id.tab_exit);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.tabExit = (TextView) found;
        found = this.findViewById(R.id.toast_top);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.toastTop = (LinearLayout) found;
        found = this.findViewById(R.id.txt_toast_msg);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.txtToastMsg = (TextView) found;
        found = this.findViewById(R.id.modal_support);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.modalSupport = (RelativeLayout) found;
        found = this.findViewById(R.id.txt_support_title);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.txtSupportTitle = (TextView) found;
        found = this.findViewById(R.id.btn_support_close);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.btnSupportClose = found;
        found = this.findViewById(R.id.modal_exit);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.modalExit = (RelativeLayout) found;
        found = this.findViewById(R.id.txt_exit_notice);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.txtExitNotice = (TextView) found;
        found = this.findViewById(R.id.btn_exit_cancel);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.btnExitCancel = found;
        found = this.findViewById(R.id.btn_exit_confirm);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.btnExitConfirm = found;
        found = this.findViewById(R.id.modal_blocked);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.modalBlocked = (RelativeLayout) found;
        found = this.findViewById(R.id.txt_blocked_reason);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.txtBlockedReason = (TextView) found;
        found = this.findViewById(R.id.txt_blocked_device_id);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.txtBlockedDeviceId = (TextView) found;
        found = this.findViewById(R.id.btn_blocked_retry);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.btnBlockedRetry = found;
        found = this.findViewById(R.id.modal_ota_update);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.modalOtaUpdate = (RelativeLayout) found;
        found = this.findViewById(R.id.txt_ota_title);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.txtOtaTitle = (TextView) found;
        found = this.findViewById(R.id.txt_ota_subtitle);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.txtOtaSubtitle = (TextView) found;
        found = this.findViewById(R.id.ota_progress_container);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.otaProgressContainer = (LinearLayout) found;
        found = this.findViewById(R.id.ota_progress);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.otaProgress = (ProgressBar) found;
        found = this.findViewById(R.id.txt_ota_status);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.txtOtaStatus = (TextView) found;
        found = this.findViewById(R.id.ota_buttons_container);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.otaButtonsContainer = (LinearLayout) found;
        found = this.findViewById(R.id.btn_ota_later);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.btnOtaLater = (Button) found;
        found = this.findViewById(R.id.btn_ota_update);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.btnOtaUpdate = (Button) found;
        // The OTA buttons get their listeners as soon as they are bound; every listener is a
        // MainClickListener on this activity, told apart only by its integer tag.
        View target = this.btnOtaLater;
        if (target == null) {
            Checks.throwUninitialized("btnOtaLater");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 8));
        target = this.btnOtaUpdate;
        if (target == null) {
            Checks.throwUninitialized("btnOtaUpdate");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 9));
        found = this.findViewById(R.id.hero_billboard);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.heroBillboard = (RelativeLayout) found;
        found = this.findViewById(R.id.img_hero_backdrop);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.imgHeroBackdrop = (ImageView) found;
        found = this.findViewById(R.id.txt_hero_badge);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.txtHeroBadge = (TextView) found;
        found = this.findViewById(R.id.txt_hero_title);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.txtHeroTitle = (TextView) found;
        found = this.findViewById(R.id.txt_hero_meta);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.txtHeroMeta = (TextView) found;
        found = this.findViewById(R.id.txt_hero_plot);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.txtHeroPlot = (TextView) found;
        found = this.findViewById(R.id.btn_hero_play);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.btnHeroPlay = (Button) found;
        found = this.findViewById(R.id.btn_hero_info);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.btnHeroInfo = (Button) found;
        found = this.findViewById(R.id.recycler_categories);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.recyclerCategories = (RecyclerView) found;
        found = this.findViewById(R.id.search_container);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.searchContainer = (LinearLayout) found;
        found = this.findViewById(R.id.edit_search);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.editSearch = (EditText) found;
        found = this.findViewById(R.id.btn_do_search);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.btnDoSearch = (Button) found;
        found = this.findViewById(R.id.recycler_search_results);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.recyclerSearchResults = (RecyclerView) found;
        found = this.findViewById(R.id.progress_bar);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.progressBar = (ProgressBar) found;
        found = this.findViewById(R.id.txt_empty);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.txtEmpty = (TextView) found;
        found = this.findViewById(R.id.topbar);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.topbar = (ViewGroup) found;
        found = this.findViewById(R.id.scroll_main);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        this.scrollMain = (ViewGroup) found;
        found = this.findViewById(R.id.txt_version);
        Checks.checkNotNullExpressionValue(found, "findViewById(...)");
        ((TextView) found).setText("v1.0.3");
        RecyclerView recycler = this.recyclerCategories;
        if (recycler == null) {
            Checks.throwUninitialized("recyclerCategories");
            throw null;
        }
        // Category rows are stacked in a linear list, and search results use a grid.
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets two MainActivityAction callbacks on this activity, tagged 1 and 2, and
        // the field keeps the adapter for later use.
        MediaAdapter adapter = this.categoriesAdapter = new MediaAdapter(new MainActivityAction(this, 1), new MainActivityAction(this, 2));
        recycler = this.recyclerCategories;
        if (recycler == null) {
            Checks.throwUninitialized("recyclerCategories");
            throw null;
        }
        recycler.setAdapter(adapter);
        recycler = this.recyclerSearchResults;
        if (recycler == null) {
            Checks.throwUninitialized("recyclerSearchResults");
            throw null;
        }
        recycler.setLayoutManager(new GridLayoutManager(this, 5));
        target = this.tabHome;
        if (target == null) {
            Checks.throwUninitialized("tabHome");
            throw null;
        }
        // Tab and button listeners use tags 0 to 14, one tag per view; editing a tag changes which
        // action that view triggers.
        target.setOnClickListener(new MainClickListener(this, 10));
        target = this.tabMovies;
        if (target == null) {
            Checks.throwUninitialized("tabMovies");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 14));
        target = this.tabSeries;
        if (target == null) {
            Checks.throwUninitialized("tabSeries");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 0));
        target = this.tabSearch;
        if (target == null) {
            Checks.throwUninitialized("tabSearch");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 1));
        target = this.tabSupport;
        if (target == null) {
            Checks.throwUninitialized("tabSupport");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 2));
        target = this.tabExit;
        if (target == null) {
            Checks.throwUninitialized("tabExit");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 3));
        target = this.btnSupportClose;
        if (target == null) {
            Checks.throwUninitialized("btnSupportClose");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 4));
        target = this.btnExitCancel;
        if (target == null) {
            Checks.throwUninitialized("btnExitCancel");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 5));
        target = this.btnExitConfirm;
        if (target == null) {
            Checks.throwUninitialized("btnExitConfirm");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 6));
        target = this.btnBlockedRetry;
        if (target == null) {
            Checks.throwUninitialized("btnBlockedRetry");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 7));
        target = this.btnHeroPlay;
        if (target == null) {
            Checks.throwUninitialized("btnHeroPlay");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 11));
        target = this.btnHeroInfo;
        if (target == null) {
            Checks.throwUninitialized("btnHeroInfo");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 12));
        target = this.btnDoSearch;
        if (target == null) {
            Checks.throwUninitialized("btnDoSearch");
            throw null;
        }
        target.setOnClickListener(new MainClickListener(this, 13));
        TextView searchField = this.editSearch;
        if (searchField == null) {
            Checks.throwUninitialized("editSearch");
            throw null;
        }
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
        // Must come after all bindings, because selectScreen touches the tabs, the hero, both
        // recyclers, the progress bar and the empty label. For HOME it also starts the first
        // HomeLoader.
        this.selectScreen(Screen.HOME);
        // Runs MainActionRunnable tag 0 on the main thread 3.5 seconds after creation.
        new Handler(Looper.getMainLooper()).postDelayed(new MainActionRunnable(this, 0), 3500L);
        // Start the shared background task only once per process.
        if (!AppUtils.busy) {
            // The flag is static and set before the work starts, so activities created later in
            // the same process skip this block.
            AppUtils.busy = true;
            AppUtils.session = new ActivityRunnable(this, 7);
            Context applicationContext = this.getApplicationContext();
            Checks.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // Starts the background work with the application context, so the work does not hold
            // this activity.
            AppUtils.runInBackground(applicationContext, AppUtils.currentStatus, null);
            ActivityRunnable session = AppUtils.session;
            if (session != null) {
                // The session runnable is posted 40 seconds later on the shared main handler.
                AppUtils.mainHandler.postDelayed(session, 40000L);
            }
        }

        // Registers this activity in the shared AppUtils.activities list. Whether duplicates are
        // avoided depends on how ActivityHolder defines equality.
        ActivityHolder holder = new ActivityHolder(this);
        ArrayList activities = AppUtils.activities;
        if (!activities.contains(holder)) {
            activities.add(holder);
        }

        // An activity started with "extra_show_blocked" opens straight into the blocked modal;
        // onNewIntent handles the same extra when the activity already exists.
        if (this.getIntent().getBooleanExtra("extra_show_blocked", false)) {
            this.showBlockedModal(this.getIntent().getStringExtra("extra_blocked_reason"));
        }
    }

    /**
     * Runs a search only for queries of two or more characters after trimming. For example " a "
     * trims to "a" (length 1) and returns without changing any view. Otherwise it shows the
     * spinner, hides the empty label, and hands the query to SearchLoader.
     */
    public final void performSearch() {
        EditText searchField = this.editSearch;
        if (searchField == null) {
            Checks.throwUninitialized("editSearch");
            throw null;
        }
        String query = Strings.trim(searchField.getText().toString()).toString();
        if (query.length() < 2) {
            return;
        }
        View progress = this.progressBar;
        if (progress == null) {
            Checks.throwUninitialized("progressBar");
            throw null;
        }
        progress.setVisibility(View.VISIBLE);
        View empty = this.txtEmpty;
        if (empty == null) {
            Checks.throwUninitialized("txtEmpty");
            throw null;
        }
        empty.setVisibility(View.GONE);
        // SearchLoader receives the query and this activity.
        Builders.launch(LifecycleOwnerKt.getLifecycleScope(this), new SearchLoader(query, this));
    }

    /**
     * Shows the blocked overlay; a null reason is replaced with a fixed default message. The
     * overlay can be closed only through hideBlockedModal, because Back is swallowed while it is
     * visible.
     */
    public final void showBlockedModal(String reason) {
        this.blockFocusDescendants();
        TextView reasonView = this.txtBlockedReason;
        if (reasonView == null) {
            Checks.throwUninitialized("txtBlockedReason");
            throw null;
        }
        reasonView.setText(reason == null
                ? "Acceso suspendido. Únete a nuestro canal oficial en Telegram: t.me/canal_ejemplo para renovaciones y soporte."
                : reason);
        TextView deviceIdView = this.txtBlockedDeviceId;
        if (deviceIdView == null) {
            Checks.throwUninitialized("txtBlockedDeviceId");
            throw null;
        }
        // The device id shown comes from AppUtils.deviceId for this context.
        deviceIdView.setText("ID de tu Dispositivo: " + AppUtils.deviceId(this));
        View modal = this.modalBlocked;
        if (modal == null) {
            Checks.throwUninitialized("modalBlocked");
            throw null;
        }
        modal.setVisibility(View.VISIBLE);
        View retry = this.btnBlockedRetry;
        if (retry == null) {
            Checks.throwUninitialized("btnBlockedRetry");
            throw null;
        }
        // Focus lands on the retry button, the only control dispatchKeyEvent allows while this
        // modal is visible.
        retry.requestFocus();
    }

    /**
     * Opens the exit prompt with the exit_notice text.
     */
    public final void showExitModal() {
        this.blockFocusDescendants();
        TextView notice = this.txtExitNotice;
        if (notice == null) {
            Checks.throwUninitialized("txtExitNotice");
            throw null;
        }
        notice.setText(this.getString(R.string.exit_notice));
        View modal = this.modalExit;
        if (modal == null) {
            Checks.throwUninitialized("modalExit");
            throw null;
        }
        modal.setVisibility(View.VISIBLE);
        View cancel = this.btnExitCancel;
        if (cancel == null) {
            Checks.throwUninitialized("btnExitCancel");
            throw null;
        }
        // Focus starts on cancel, so pressing the center key right away cancels instead of
        // confirming.
        cancel.requestFocus();
    }

    /**
     * Shows the top toast with a slide-in animation and schedules ToastHideRunnable after
     * durationMs. The same offset goes to the hide runnable.
     */
    public final void showToast(String message, long durationMs) {
        View toast = this.toastTop;
        if (toast == null) {
            Checks.throwUninitialized("toastTop");
            throw null;
        }
        // Moves the toast above its sibling views, so an open modal does not cover it.
        toast.bringToFront();
        TextView messageView = this.txtToastMsg;
        if (messageView == null) {
            Checks.throwUninitialized("txtToastMsg");
            throw null;
        }
        messageView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        toast = this.toastTop;
        if (toast == null) {
            Checks.throwUninitialized("toastTop");
            throw null;
        }
        toast.setVisibility(View.VISIBLE);
        // Start 150dp above its final position and slide in.
        float offset = this.getResources().getDisplayMetrics().density * -150.0F;
        toast = this.toastTop;
        if (toast == null) {
            Checks.throwUninitialized("toastTop");
            throw null;
        }
        toast.setTranslationY(offset);
        toast = this.toastTop;
        if (toast == null) {
            Checks.throwUninitialized("toastTop");
            throw null;
        }
        toast.setAlpha(0.0F);
        toast = this.toastTop;
        if (toast == null) {
            Checks.throwUninitialized("toastTop");
            throw null;
        }
        toast.animate()
            .translationY(0.0F)
            .alpha(1.0F)
            .setDuration(450L)
            .setInterpolator(new OvershootInterpolator(1.2F))
            .start();
        // The hide is posted on a new main-looper Handler, so each call schedules its own hide
        // independently.
        new Handler(Looper.getMainLooper()).postDelayed(new ToastHideRunnable(durationMs, this, offset), durationMs);
    }

    /**
     * Records the screen, sets the status text, and highlights exactly one of the four content
     * tabs. It then swaps which layout is visible. The switch uses ordinals, so it depends on
     * Screen's declaration order (HOME, MOVIES, SERIES, SEARCH); any other ordinal throws
     * UnmatchedBranchException before any view changes.
     */
    public final void selectScreen(Screen screen) {
        this.currentScreen = screen;
        String status;
        switch (screen.ordinal()) {
            case 0:
                status = "Menú Principal";
                break;
            case 1:
                status = "Películas";
                break;
            case 2:
                status = "Series";
                break;
            case 3:
                status = "Buscador";
                break;
            default:
                throw new UnmatchedBranchException();
        }

        AppUtils.setStatus(this, status);
        TextView tab = this.tabHome;
        if (tab == null) {
            Checks.throwUninitialized("tabHome");
            throw null;
        }
        this.setTabActive(tab, screen == Screen.HOME);
        tab = this.tabMovies;
        if (tab == null) {
            Checks.throwUninitialized("tabMovies");
            throw null;
        }
        this.setTabActive(tab, screen == Screen.MOVIES);
        tab = this.tabSeries;
        if (tab == null) {
            Checks.throwUninitialized("tabSeries");
            throw null;
        }
        this.setTabActive(tab, screen == Screen.SERIES);
        tab = this.tabSearch;
        if (tab == null) {
            Checks.throwUninitialized("tabSearch");
            throw null;
        }
        this.setTabActive(tab, screen == Screen.SEARCH);
        // Search hides the billboard and categories, shows the search box and the results grid,
        // moves focus to the text field, and shows the search hint in the empty label until a
        // search runs.
        if (screen == Screen.SEARCH) {
            View hero = this.heroBillboard;
            if (hero == null) {
                Checks.throwUninitialized("heroBillboard");
                throw null;
            }
            hero.setVisibility(View.GONE);
            View categories = this.recyclerCategories;
            if (categories == null) {
                Checks.throwUninitialized("recyclerCategories");
                throw null;
            }
            categories.setVisibility(View.GONE);
            View search = this.searchContainer;
            if (search == null) {
                Checks.throwUninitialized("searchContainer");
                throw null;
            }
            search.setVisibility(View.VISIBLE);
            View results = this.recyclerSearchResults;
            if (results == null) {
                Checks.throwUninitialized("recyclerSearchResults");
                throw null;
            }
            results.setVisibility(View.VISIBLE);
            View searchField = this.editSearch;
            if (searchField == null) {
                Checks.throwUninitialized("editSearch");
                throw null;
            }
            searchField.requestFocus();
            View empty = this.txtEmpty;
            if (empty == null) {
                Checks.throwUninitialized("txtEmpty");
                throw null;
            }
            empty.setVisibility(View.VISIBLE);
            TextView emptyText = this.txtEmpty;
            if (emptyText == null) {
                Checks.throwUninitialized("txtEmpty");
                throw null;
            }
            emptyText.setText(this.getString(R.string.search_hint));
        } else {
            // Home, movies and series share one layout: the billboard and categories become
            // visible, search views become GONE, the spinner is shown, and HomeLoader is started
            // with the chosen screen to fill them.
            View hero = this.heroBillboard;
            if (hero == null) {
                Checks.throwUninitialized("heroBillboard");
                throw null;
            }
            hero.setVisibility(View.VISIBLE);
            View categories = this.recyclerCategories;
            if (categories == null) {
                Checks.throwUninitialized("recyclerCategories");
                throw null;
            }
            categories.setVisibility(View.VISIBLE);
            View search = this.searchContainer;
            if (search == null) {
                Checks.throwUninitialized("searchContainer");
                throw null;
            }
            search.setVisibility(View.GONE);
            View results = this.recyclerSearchResults;
            if (results == null) {
                Checks.throwUninitialized("recyclerSearchResults");
                throw null;
            }
            results.setVisibility(View.GONE);
            View progress = this.progressBar;
            if (progress == null) {
                Checks.throwUninitialized("progressBar");
                throw null;
            }
            progress.setVisibility(View.VISIBLE);
            View empty = this.txtEmpty;
            if (empty == null) {
                Checks.throwUninitialized("txtEmpty");
                throw null;
            }
            empty.setVisibility(View.GONE);
            Builders.launch(LifecycleOwnerKt.getLifecycleScope(this), new HomeLoader(screen, this));
        }
    }

    /**
     * Restores the normal focus mode on both containers and is called by every hide method.
     * Without it, focus would stay blocked after a modal closes.
     */
    public final void allowFocusDescendants() {
        ViewGroup bar = this.topbar;
        if (bar == null) {
            Checks.throwUninitialized("topbar");
            throw null;
        }
        bar.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        ViewGroup scroll = this.scrollMain;
        if (scroll == null) {
            Checks.throwUninitialized("scrollMain");
            throw null;
        }
        scroll.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * Switches the tab's background drawable and takes its text color from one of two color
     * resources, depending on whether the tab is active.
     */
    public final void setTabActive(TextView tab, boolean active) {
        int color;
        if (active) {
            tab.setBackgroundResource(R.drawable.tab_active_bg);
            color = this.getColor(R.color.tab_text_active);
        } else {
            tab.setBackgroundResource(R.drawable.tab_normal_bg);
            color = this.getColor(R.color.tab_text_normal);
        }
        tab.setTextColor(color);
    }

    /**
     * Traps the D-pad inside whichever modal is visible. Only key-down events are
     * examined; key-up events and key presses with no modal open go to the default dispatch. Keys
     * other than the arrows also go through, so the center key still clicks the focused modal
     * button.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Checks.checkNotNullParameter(event, "event");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View otaModal = this.modalOtaUpdate;
            if (otaModal == null) {
                Checks.throwUninitialized("modalOtaUpdate");
                throw null;
            }
            // Early exit: this nested check returns to normal dispatch only when all four modals
            // are not VISIBLE.
            if (otaModal.getVisibility() != View.VISIBLE) {
                View supportModal = this.modalSupport;
                if (supportModal == null) {
                    Checks.throwUninitialized("modalSupport");
                    throw null;
                }
                if (supportModal.getVisibility() != View.VISIBLE) {
                    View exitModal = this.modalExit;
                    if (exitModal == null) {
                        Checks.throwUninitialized("modalExit");
                        throw null;
                    }
                    if (exitModal.getVisibility() != View.VISIBLE) {
                        View blockedModal = this.modalBlocked;
                        if (blockedModal == null) {
                            Checks.throwUninitialized("modalBlocked");
                            throw null;
                        }
                        if (blockedModal.getVisibility() != View.VISIBLE) {
                            return super.dispatchKeyEvent(event);
                        }
                    }
                }
            }
            // A modal is open: keep D-pad focus trapped inside it.
            View otaCheck = this.modalOtaUpdate;
            if (otaCheck == null) {
                Checks.throwUninitialized("modalOtaUpdate");
                throw null;
            }
            if (otaCheck.getVisibility() == View.VISIBLE) {
                // If focus has moved to neither OTA button, it is pulled back to the update button
                // before the key is handled.
                View currentFocus = this.getCurrentFocus();
                Button updateButton = this.btnOtaUpdate;
                if (updateButton == null) {
                    Checks.throwUninitialized("btnOtaUpdate");
                    throw null;
                }
                if (!Checks.areEqual(currentFocus, updateButton)) {
                    Button laterButton = this.btnOtaLater;
                    if (laterButton == null) {
                        Checks.throwUninitialized("btnOtaLater");
                        throw null;
                    }
                    if (!Checks.areEqual(currentFocus, laterButton)) {
                        View update = this.btnOtaUpdate;
                        if (update == null) {
                            Checks.throwUninitialized("btnOtaUpdate");
                            throw null;
                        }
                        update.requestFocus();
                    }
                }
                // Up and down are consumed so focus cannot leave the row of buttons.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                        || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
                // Left moves to Later only when Later is visible; the key is consumed either
                // way.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    View later = this.btnOtaLater;
                    if (later == null) {
                        Checks.throwUninitialized("btnOtaLater");
                        throw null;
                    }
                    if (later.getVisibility() == View.VISIBLE) {
                        View laterFocus = this.btnOtaLater;
                        if (laterFocus == null) {
                            Checks.throwUninitialized("btnOtaLater");
                            throw null;
                        }
                        laterFocus.requestFocus();
                    }
                    return true;
                }
                // Right always lands on the update button.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    View update = this.btnOtaUpdate;
                    if (update == null) {
                        Checks.throwUninitialized("btnOtaUpdate");
                        throw null;
                    }
                    update.requestFocus();
                    return true;
                }
            } else {
                View exitCheck = this.modalExit;
                if (exitCheck == null) {
                    Checks.throwUninitialized("modalExit");
                    throw null;
                }
                // Exit modal: same scheme with cancel on the left and confirm on the right, and
                // focus outside both is reset to cancel.
                if (exitCheck.getVisibility() == View.VISIBLE) {
                    View currentFocus = this.getCurrentFocus();
                    View cancel = this.btnExitCancel;
                    if (cancel == null) {
                        Checks.throwUninitialized("btnExitCancel");
                        throw null;
                    }
                    if (!Checks.areEqual(currentFocus, cancel)) {
                        View confirm = this.btnExitConfirm;
                        if (confirm == null) {
                            Checks.throwUninitialized("btnExitConfirm");
                            throw null;
                        }
                        if (!Checks.areEqual(currentFocus, confirm)) {
                            View cancelFocus = this.btnExitCancel;
                            if (cancelFocus == null) {
                                Checks.throwUninitialized("btnExitCancel");
                                throw null;
                            }
                            cancelFocus.requestFocus();
                        }
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                            || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        View cancelFocus = this.btnExitCancel;
                        if (cancelFocus == null) {
                            Checks.throwUninitialized("btnExitCancel");
                            throw null;
                        }
                        cancelFocus.requestFocus();
                        return true;
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        View confirmFocus = this.btnExitConfirm;
                        if (confirmFocus == null) {
                            Checks.throwUninitialized("btnExitConfirm");
                            throw null;
                        }
                        confirmFocus.requestFocus();
                        return true;
                    }
                } else {
                    View supportCheck = this.modalSupport;
                    if (supportCheck == null) {
                        Checks.throwUninitialized("modalSupport");
                        throw null;
                    }
                    // The support modal has only the close button, so all four arrows are
                    // consumed once focus is back on it.
                    if (supportCheck.getVisibility() == View.VISIBLE) {
                        View currentFocus = this.getCurrentFocus();
                        View close = this.btnSupportClose;
                        if (close == null) {
                            Checks.throwUninitialized("btnSupportClose");
                            throw null;
                        }
                        if (!Checks.areEqual(currentFocus, close)) {
                            View closeFocus = this.btnSupportClose;
                            if (closeFocus == null) {
                                Checks.throwUninitialized("btnSupportClose");
                                throw null;
                            }
                            closeFocus.requestFocus();
                        }
                        if (ArrayUtils.listOf(new Integer[]{KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
                                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT})
                                .contains(event.getKeyCode())) {
                            return true;
                        }
                    } else {
                        View blockedCheck = this.modalBlocked;
                        if (blockedCheck == null) {
                            Checks.throwUninitialized("modalBlocked");
                            throw null;
                        }
                        // The blocked modal likewise keeps focus on retry and swallows every arrow
                        // key.
                        if (blockedCheck.getVisibility() == View.VISIBLE) {
                            View currentFocus = this.getCurrentFocus();
                            View retry = this.btnBlockedRetry;
                            if (retry == null) {
                                Checks.throwUninitialized("btnBlockedRetry");
                                throw null;
                            }
                            if (!Checks.areEqual(currentFocus, retry)) {
                                View retryFocus = this.btnBlockedRetry;
                                if (retryFocus == null) {
                                    Checks.throwUninitialized("btnBlockedRetry");
                                    throw null;
                                }
                                retryFocus.requestFocus();
                            }
                            if (ArrayUtils.listOf(new Integer[]{KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
                                    KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT})
                                    .contains(event.getKeyCode())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Reached when the event was not key-down, or when a visible modal did not consume the
        // key, for example the center key.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Handles Back and consumes it in every case, so this method never lets Back fall through to
     * the default handling. Checks run in order: OTA modal, blocked modal, support modal, exit
     * modal, then a non-home screen; from home, Back opens the exit prompt.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View otaModal = this.modalOtaUpdate;
            if (otaModal == null) {
                Checks.throwUninitialized("modalOtaUpdate");
                throw null;
            }
            if (otaModal.getVisibility() == View.VISIBLE) {
                // A forced update swallows Back without changing anything.
                if (this.otaForced) {
                    return true;
                }
                // A skippable update is recorded as skipped through OtaUpdateManager before the
                // modal hides. When canSkip is false or otaInfo is null, Back is consumed and the
                // modal stays.
                OtaInfo info = this.otaInfo;
                if (info != null) {
                    OtaUpdateManager manager = OtaUpdateManager.INSTANCE;
                    if (manager.canSkip(this, info)) {
                        manager.recordSkip(this, info);
                        this.hideOtaModal();
                    }
                }
                return true;
            }
            View blockedModal = this.modalBlocked;
            if (blockedModal == null) {
                Checks.throwUninitialized("modalBlocked");
                throw null;
            }
            // The blocked modal ignores Back; only its own controls can change it.
            if (blockedModal.getVisibility() == View.VISIBLE) {
                return true;
            }
            View supportModal = this.modalSupport;
            if (supportModal == null) {
                Checks.throwUninitialized("modalSupport");
                throw null;
            }
            if (supportModal.getVisibility() == View.VISIBLE) {
                this.hideSupportModal();
                return true;
            }
            View exitModal = this.modalExit;
            if (exitModal == null) {
                Checks.throwUninitialized("modalExit");
                throw null;
            }
            if (exitModal.getVisibility() == View.VISIBLE) {
                this.hideExitModal();
                return true;
            }
            // From movies, series or search, Back returns to HOME, which reloads that layout
            // through selectScreen.
            Screen screen = this.currentScreen;
            Screen home = Screen.HOME;
            if (screen != home) {
                this.selectScreen(home);
                return true;
            }
            this.showExitModal();
            return true;
        }
        // Every key other than Back goes to the default handler.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles a new intent delivered to this existing activity.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the new extras instead of those
        // from the first launch.
        this.setIntent(intent);
        // Shows the blocked modal under the same extra keys that onCreate checks, and guards
        // against a null intent.
        if (intent != null && intent.getBooleanExtra("extra_show_blocked", false)) {
            this.showBlockedModal(intent.getStringExtra("extra_blocked_reason"));
        }
    }
}
