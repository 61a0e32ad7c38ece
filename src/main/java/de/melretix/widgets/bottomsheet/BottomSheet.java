/*
 * The Builder gathers the activity, a menu, an optional icon and title and a listener; build wraps
 * them in the dialog, and onCreate turns them into views. A sliding root holds a padded column
 * with the optional header and a list of the visible menu items, whose list positions map back to
 * item ids. The window is then moved to the bottom at full width.
 */
package de.melretix.widgets.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.MenuRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog at the bottom of the screen that lists the visible items of a menu under an optional
 * icon and title. Tapping an item hands its id to the listener and closes the sheet; so does
 * dragging the sheet down.
 */
public class BottomSheet extends Dialog {

    /**
     * Read in onCreate, so builder changes made before the first show still take effect.
     */
    private final Builder builder;

    /**
     * Instances come only from Builder.build or Builder.show.
     */
    private BottomSheet(Builder builder) {
        super(builder.activity);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which follows below; a feature request after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ClosableSlidingLayout root = new ClosableSlidingLayout(getContext());
        // A drag past the root's close threshold dismisses the sheet like a tap would.
        root.setSlideListener(this::dismiss);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2 this is 32, giving 16 px above and below the list.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        content.setPadding(0, padding / 2, 0, padding / 2);
        TranslucentHelper helper = new TranslucentHelper(this, builder.activity);
        if (helper.translucentNavigation) {
            // Adds the height returned by getNavigationBarHeight to the bottom padding.
            content.setPadding(0, padding / 2, 0, padding / 2 + helper.getNavigationBarHeight(builder.activity));
        }
        root.addView(content);

        // With only an icon the title view is still added, holding null, which shows as empty
        // text.
        if (builder.icon != null || builder.title != null) {
            HeaderLayout header = new HeaderLayout(getContext());
            header.setPadding(padding, padding / 2, padding, padding / 2);
            if (builder.icon != null) {
                ImageView iconView = new ImageView(getContext());
                iconView.setImageDrawable(builder.icon);
                iconView.setPadding(0, 0, padding, 0);
                header.addView(iconView);
            }
            TextView titleView = new TextView(getContext());
            titleView.setText(builder.title);
            header.addView(titleView);
            content.addView(header);
        }

        // Hidden items are skipped; items and titles share one order, so a list position indexes
        // straight into items.
        final List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < builder.menuHolder.getMenu().size(); i++) {
            MenuItem item = builder.menuHolder.getMenu().getItem(i);
            if (item.isVisible()) {
                items.add(item);
            }
        }
        List<CharSequence> titles = new ArrayList<>();
        for (MenuItem item : items) {
            titles.add(item.getTitle());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (builder.listener != null) {
                // The item id goes in as the "which" argument; the sheet is dismissed whether or
                // not a listener is set.
                builder.listener.onClick(this, items.get(position).getItemId());
            }
            dismiss();
        });
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // The transparent background leaves only the root's white visible; the layout call
        // stretches the sheet to full width.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {

        private final Activity activity;
        /**
         * Holds the menu whose items the sheet lists; callers may change the menu before it is
         * shown.
         */
        public final PopupMenu menuHolder;
        private Drawable icon;
        private CharSequence title;
        private DialogInterface.OnClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
            // PopupMenu needs an anchor, so a new unattached view is passed; this class only uses
            // its menu.
            this.menuHolder = new PopupMenu(activity, new View(activity));
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder inflateMenu(@MenuRes int menuRes, MenuInflater menuInflater) {
            // Adds to the items already there, so several menus can be combined.
            menuInflater.inflate(menuRes, menuHolder.getMenu());
            return this;
        }

        /**
         * @param listener gets the sheet and the id of the tapped menu item
         */
        public Builder listener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheet build() {
            return new BottomSheet(this);
        }

        /**
         * Returns the shown sheet so the caller can dismiss it.
         */
        public BottomSheet show() {
            BottomSheet sheet = build();
            sheet.show();
            return sheet;
        }
    }
}
