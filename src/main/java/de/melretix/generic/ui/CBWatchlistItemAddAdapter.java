/*
 * Fills a list of WatchlistBm items with two row kinds: a login row for any item whose watch list
 * id is -18, whose button calls loginListener, and a watchlist row for every other item. Watchlist
 * rows are styled by position, not by content: position 0 shows the new-watchlist title with an
 * add icon, position 1 the add-to-watchlist title with a history icon, and later rows hide the
 * title container and show the history icon. Every watchlist row shows the item's name as
 * subtitle. View holders are cached in each row's tag so recycled rows skip the lookups.
 */
package de.melretix.generic.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.melretix.wlvp.base.domain.models.watchlist.WatchlistBm;

import java.util.List;

public class CBWatchlistItemAddAdapter extends BaseAdapter {

    private Context context;

    private List<WatchlistBm> items;

    /**
     * Package-private and null by default; it must be assigned before a login button is tapped,
     * because the click handler calls it directly.
     */
    OnLoginSelectedListener loginListener = null;

    public CBWatchlistItemAddAdapter(final Context context, final List<WatchlistBm> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getItemViewType expect a non-null list.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The Long id may be null, which is checked before the comparison unboxes it; such items
        // get the default type.
        Long itemId = items.get(position).getWatchListId();
        // Separate case for login item
        if (itemId != null && -18L == itemId) {
            return 0;
        }
        // Default item
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types matching the values returned above, so ListView passes getView only a
        // convertView inflated for the same type.
        return 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        ViewHolder vh = null;
        LoginViewHolder loginViewHolder = null;
        //handles login portion
        if (type == 0) {
            // A recycled view already holds its holder in the tag; only a new view is inflated and
            // looked up.
            if (convertView == null) {
                loginViewHolder = new LoginViewHolder();
                LayoutInflater vi = LayoutInflater.from(context);
                convertView = vi.inflate(R.layout.cb_watchlist_item_login, parent, false);
                loginViewHolder.loginButton = convertView.findViewById(R.id.cb_watchlist_add_login_button);
                convertView.setTag(loginViewHolder);
            }
            loginViewHolder = (LoginViewHolder) convertView.getTag();
            // A fresh listener is set on every bind.
            loginViewHolder.loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginListener.onLoginSelected();
                }
            });
        }
        // handles watchlist items portion
        if (type == 1) {
            if (convertView == null) {
                vh = new ViewHolder();
                LayoutInflater vi = LayoutInflater.from(context);
                convertView = vi.inflate(R.layout.cb_watchlist_respond_item, parent, false);
                vh.titleView = convertView.findViewById(R.id.cb_watchlist_item_add_title);
                vh.subtitleView = convertView.findViewById(R.id.cb_watchlist_item_add_subtitle);
                vh.container = convertView.findViewById(R.id.cb_watchlist_item_container_includes_title);
                vh.iconView = convertView.findViewById(R.id.cb_watchlist_item_add_image);
                convertView.setTag(vh);
            }

            vh = (ViewHolder) convertView.getTag();
            WatchlistBm item = items.get(position);
            //add watchlist portion
            if (position == 0) {
                vh.container.setVisibility(View.VISIBLE);
                vh.titleView.setText(context.getString(R.string.cb_watchlist_item_new_watchlist));
                vh.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cb_watchlist_item_icon_add));
                //history label portion
            } else if (position == 1) {
                vh.container.setVisibility(View.VISIBLE);
                vh.titleView.setText(context.getResources().getString(R.string.cb_watch_list_add_to_watch_list));
                vh.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cb_watchlist_respond_item_history_2x));
                //history list items portion
            } else {
                vh.container.setVisibility(View.GONE);
                vh.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cb_watchlist_respond_item_history_2x));
            }
            vh.subtitleView.setText(item.getWatchListName());
            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
        return convertView;
    }

    /**
     * Views of a watchlist row, looked up once when the row is inflated.
     */
    class ViewHolder {
        TextView titleView;
        LinearLayout container;
        TextView subtitleView;
        ImageView iconView;
    }

    /**
     * Holds the login row's button, looked up once when the row is inflated.
     */
    class LoginViewHolder {
        Button loginButton;
    }
}
