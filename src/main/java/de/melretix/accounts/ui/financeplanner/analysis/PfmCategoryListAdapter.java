/*
 * Binds PfmCategory items, each with an amount and a name, into list rows styled by one of three
 * display modes. Each inflated row stores a view holder as its tag, so its child views are found
 * once and reused on recycling. The constructor sets the first mode; setSelectedPosition switches
 * to the selection style, and setColor changes the color that the color and selection styles use.
 */
package de.melretix.accounts.ui.financeplanner.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.melretix.R;

import de.melretix.accounts.ui.financeplanner.utils.CBAssetsUtils;
import de.melretix.core.formatter.FormatterUtils;
import de.melretix.module.accounts.PfmColorMap;
import de.melretix.module.accounts.model.helper.PfmCategory;

import java.util.List;

class PfmCategoryListAdapter extends ArrayAdapter<PfmCategory> {
    /* colored text with category icon */
    private static final int STYLE_ICON = 1;
    /* single color text, no icon */
    private static final int STYLE_COLOR = 2;
    /* highlight the selected position, no icon */
    private static final int STYLE_SELECTION = 3;

    /**
     * The same list given to ArrayAdapter; getView reads its rows from this field.
     */
    private List<PfmCategory> categories;
    private int displayMode;
    /**
     * Used for both texts in STYLE_COLOR and for the selected row in STYLE_SELECTION.
     */
    private int highlightColor;
    /**
     * Read only in STYLE_ICON, where it hides the icon on every row except an isMore row.
     */
    private boolean hideIcons;

    /**
     * -1 matches no position, so in selection mode every row gets the default color until a
     * position is set.
     */
    private int selectedPosition = -1;

    PfmCategoryListAdapter(Context context, int resource, List<PfmCategory> categories, int color, int displayMode, boolean hideIconsTotal) {
        super(context, resource, categories);
        this.categories = categories;
        this.highlightColor = color;
        this.displayMode = displayMode;
        this.hideIcons = hideIconsTotal;
    }

    private DonutChartCategoryListViewHolder createViewHolder(View view) {
        DonutChartCategoryListViewHolder viewHolder = new DonutChartCategoryListViewHolder();
        DonutChartCategoryListViewHolder.setAmountView(viewHolder, (TextView) view.findViewById(R.id.accounts_fplan_category_list_item_amount));
        DonutChartCategoryListViewHolder.setNameView(viewHolder, (TextView) view.findViewById(R.id.accounts_fplan_category_list_item_caption));
        DonutChartCategoryListViewHolder.setIconView(viewHolder, (ImageView) view.findViewById(R.id.accounts_fplan_category_list_item_icon));

        return viewHolder;
    }

    /**
     * No notifyDataSetChanged is called here, so the new color appears only on rows bound after
     * this call.
     */
    void setColor(int color) {
        highlightColor = color;
    }

    void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Selection mode replaces the mode given to the constructor, and no method here switches
        // it back.
        this.displayMode = STYLE_SELECTION;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DonutChartCategoryListViewHolder viewHolder;
        // A new row gets a holder stored as its tag; a recycled row gives its holder back through
        // getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.accounts_layout_fplan_category_list_item, parent, false);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DonutChartCategoryListViewHolder) convertView.getTag();
        }

        PfmCategory item = categories.get(position);
        String amount = FormatterUtils.formatTwoDecimals(item.getAmount());
        // The amount text is the value formatted to two decimals, followed by a space and the
        // currency label string.
        DonutChartCategoryListViewHolder.getAmountView(viewHolder).setText(amount + " " + getContext().getString(R.string.accounts_chart_notification_legend_euro_ch));
        // An isMore row shows a fixed overall-others label in place of its own name.
        if (item.isMore()) {
            DonutChartCategoryListViewHolder.getNameView(viewHolder).setText(getContext().getString(R.string.accounts_chart_legend_overall_others));
        } else {
            DonutChartCategoryListViewHolder.getNameView(viewHolder).setText(item.getCategoryName());
        }

        // When displayMode is none of the three constants, no branch runs, and a recycled row
        // keeps its earlier colors and icon visibility.
        if (displayMode == STYLE_ICON) {
            PfmColorMap pfmColorMap = PfmColorMap.INSTANCE;

            // Colors come from PfmColorMap by row position, not by category, so the same category
            // gets a different color if its row moves.
            DonutChartCategoryListViewHolder.getAmountView(viewHolder).setTextColor(pfmColorMap.getColor(position, 0));
            DonutChartCategoryListViewHolder.getNameView(viewHolder).setTextColor(pfmColorMap.getColor(position, 0));

            // Every Income row uses the icon looked up for id 1, and other rows use their own
            // category id; a lookup result of -1 falls back to the piggy bank drawable.
            int iconResId = "Income".equals(item.getCategoryType()) ? CBAssetsUtils.getIconResId(1) : CBAssetsUtils.getIconResId(item.getCategoryId());
            if (iconResId == -1) {
                iconResId = R.drawable.ic_accounts_piggy_bank;
            }
            DonutChartCategoryListViewHolder.getIconView(viewHolder).setImageDrawable(ContextCompat.getDrawable(getContext(), iconResId));

            // The icon is tinted with the same position color as the two texts.
            DonutChartCategoryListViewHolder.getIconView(viewHolder).setColorFilter(pfmColorMap.getColor(position, 0));
            DonutChartCategoryListViewHolder.getIconView(viewHolder).setVisibility(View.VISIBLE);

            // With hideIcons set, the icon shown just above is removed again on every row except
            // an isMore row.
            if (hideIcons) {
                if (!item.isMore()) {
                    DonutChartCategoryListViewHolder.getIconView(viewHolder).setVisibility(View.GONE);
                }
            }


        } else if (displayMode == STYLE_COLOR) {
            DonutChartCategoryListViewHolder.getAmountView(viewHolder).setTextColor(highlightColor);
            DonutChartCategoryListViewHolder.getNameView(viewHolder).setTextColor(highlightColor);

            DonutChartCategoryListViewHolder.getIconView(viewHolder).setVisibility(View.GONE);
        } else if (displayMode == STYLE_SELECTION) {
            // Only the row at selectedPosition gets highlightColor; every other row is set back to
            // the default label color, which also clears colors left on recycled rows.
            if (selectedPosition == position) {
                DonutChartCategoryListViewHolder.getAmountView(viewHolder).setTextColor(highlightColor);
                DonutChartCategoryListViewHolder.getNameView(viewHolder).setTextColor(highlightColor);
            } else {
                int defaultColor = ContextCompat.getColor(getContext(), R.color.accounts_ccrd_label_color);
                DonutChartCategoryListViewHolder.getAmountView(viewHolder).setTextColor(defaultColor);
                DonutChartCategoryListViewHolder.getNameView(viewHolder).setTextColor(defaultColor);
            }

            DonutChartCategoryListViewHolder.getIconView(viewHolder).setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Plain holder for the three row views; its fields are reached only through the static
     * accessors below.
     */
    private static class DonutChartCategoryListViewHolder {
        private TextView amountView;
        private ImageView iconView;
        private TextView nameView;

        static void setAmountView(DonutChartCategoryListViewHolder holder, TextView amountView) {
            holder.amountView = amountView;
        }

        static TextView getAmountView(DonutChartCategoryListViewHolder holder) {
            return holder.amountView;
        }

        static void setIconView(DonutChartCategoryListViewHolder holder, ImageView iconView) {
            holder.iconView = iconView;
        }

        static ImageView getIconView(DonutChartCategoryListViewHolder holder) {
            return holder.iconView;
        }

        static void setNameView(DonutChartCategoryListViewHolder holder, TextView nameView) {
            holder.nameView = nameView;
        }

        static TextView getNameView(DonutChartCategoryListViewHolder holder) {
            return holder.nameView;
        }
    }
}
