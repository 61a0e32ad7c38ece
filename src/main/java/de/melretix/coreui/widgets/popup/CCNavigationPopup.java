/*
 * One page of a layered selection list shown inside CCCustomDialog. Each row item from the "items"
 * argument becomes a heading, a back header or a selectable row. An arrow row opens a new page for
 * its children with the layer raised by one, pushed onto the parent fragment's child back stack; a
 * dismiss-enabled row checks its radio button and reports a CCSelectedItems to the item listener.
 * selectedId is a "-"-joined path whose segment at index layer belongs to this page, rootId is the
 * id the page was opened with, and both must be set before the content view is created, since
 * radio states are bound then.
 */
package de.melretix.coreui.widgets.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.R;

import java.util.ArrayList;
import java.util.List;

public class CCNavigationPopup extends CCBaseFragment {

    private LinearLayout container;
    /**
     * Index into selectedId's segments, taken from the "screenLayer" argument; 0 for the first
     * page, and raised by onArrowClicked.
     */
    private int layer;
    private String rootId;
    private OnPopUpItemListener itemListener;
    private ArrayList<CCRowItem> rowItems;
    private String selectedLabel;
    private String selectedId;
    /**
     * Holds the widget type of the last row built, and that type is what onRowSelected reports.
     */
    private String itemType;
    private ArrayList<String> selectedIds;

    /**
     * Enforces a single visible selection: every row's radio button is hidden and cleared, then
     * only the tapped row's is shown checked. Header rows without the button are skipped.
     */
    private void checkRadioButton(View tempView) {
        int childcount = container.getChildCount();
        for (int i = 0; i < childcount; i++) {
            RadioButton radioButton = (RadioButton) container.getChildAt(i).findViewById(R.id.t);
            if (radioButton != null) {
                radioButton.setVisibility(View.INVISIBLE);
                radioButton.setChecked(false);
            }
        }

        // now set checked radio button
        RadioButton radioButton = tempView.findViewById(R.id.t);
        if (radioButton != null) {
            radioButton.setVisibility(View.VISIBLE);
            radioButton.setChecked(true);
        }
    }


    public static CCNavigationPopup newInstance(final Bundle args) {
        CCNavigationPopup popup = new CCNavigationPopup();
        popup.setArguments(args);
        return popup;
    }

    /**
     * Works in the parent's child fragment manager, whose back stack CCCustomDialog pops on the
     * back key. Every fragment there is removed and this page's container slot, getId(), gets the
     * new page; because the transaction is on the back stack, popping it brings the removed
     * fragments back.
     */
    private void pushFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getParentFragment().getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (Fragment tempFragment : fragmentList) {
            if (tempFragment != null) {
                transaction.remove(tempFragment);
            }
        }

        transaction.replace(getId(), fragment).addToBackStack(null).commit();
    }

    private void setBackClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same effect as the back key in CCCustomDialog: the previous page returns at
                // once.
                FragmentManager fragmentManager = getParentFragment().getChildFragmentManager();
                fragmentManager.popBackStackImmediate();
            }
        });
    }

    private void bindRadioState(View rowView, CCRowItem rowItem) {
        final RadioButton radioButton = rowView.findViewById(R.id.t);

        // The null checks come first so the comparisons cannot fail on a missing value. Example:
        // on layer 1 with rootId and selectedId both "A-B", only the row whose sort field is "B"
        // is shown checked; once selectedId differs from rootId this branch matches nothing.
        if (rowItem.getSortfield() != null
                && rootId != null
                && selectedId != null
                && rootId.equals(selectedId)
                && rowItem.getSortfield().equals(selectedId.split("-")[layer])) {
            radioButton.setChecked(true);
            radioButton.setVisibility(View.VISIBLE);
        } else if (selectedIds != null && selectedIds.contains(rowItem.getSortfield())) {
            radioButton.setChecked(true);
            radioButton.setVisibility(View.VISIBLE);
        } else {
            radioButton.setChecked(false);
            radioButton.setVisibility(View.INVISIBLE);
        }
    }

    private void bindArrowAction(View rowView, final CCRowItem rowItem) {
        ImageView arrowImageView = rowView.findViewById(R.id.N);
        // Forward-enabled rows show the arrow and get a click listener; if dismissal is also
        // enabled, bindRowClick later replaces this listener.
        if (rowItem.isForwardEnabled()) {
            arrowImageView.setVisibility(View.VISIBLE);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row's own widget type decides the action. A "dateType" reports
                    // the selection directly, with this page's id, instead of opening a deeper page.
                    if ("dateType".equals(rowItem.getWidgetType())) {
                        // title label or, if null, title string resource
                        String lString = rowItem.getTitle() != null ? rowItem.getTitle() : getString(rowItem.getTitleRes());
                        // getId() is the id of the container view holding this page.
                        CCSelectedItems selectedItem = new CCSelectedItems(rowItem.getSortfield(), lString, rowItem.getWidgetType(), getId());
                        itemListener.onItemSelected2(selectedItem);
                    } else {
                        onArrowClicked(v);
                    }
                }
            });
        } else {
            arrowImageView.setVisibility(View.INVISIBLE);
        }
    }

    private void bindRowClick(final View rowView, final CCRowItem rowItem) {
        if (rowItem.isItemDismissClickEnabled()) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkRadioButton(rowView);
                    onRowSelected(v, rowItem);
                }
            });
        }
    }

    // ###################################################################################
    //
    //											 Overrides
    //
    // ###################################################################################
    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The page is inflated without attaching it to the parent; the returned container receives
        // each row below.
        this.container = (LinearLayout) inflater.inflate(R.layout.navigation_popup, container, false);

        // check arguments
        if (getArguments() != null) {
            View headerView;
            // get row list
            rowItems = (ArrayList<CCRowItem>) getArguments().getSerializable("items");
            // getInt returns 0 when the key is absent, so a page without it acts as the first
            // layer.
            layer = getArguments().getInt("screenLayer");
            for (CCRowItem rowItem : rowItems) {
                itemType = rowItem.getWidgetType();
                // check for heading
                View rootView;
                TextView titleTextView;
                // Heading rows show the activity's header view and back rows hide it, when the
                // activity implements PopupHeaderProvider; with both on one page the later row
                // wins.
                if (rowItem.isHeading()) {
                    if (getActivity() instanceof PopupHeaderProvider) {
                        headerView = ((PopupHeaderProvider) getActivity()).getHeaderView();
                        if (headerView != null) {
                            headerView.setVisibility(View.VISIBLE);
                        }
                    }
                    rootView = inflater.inflate(R.layout.cc_popup_item_header, container, false);
                    titleTextView = rootView.findViewById(R.id.z0);

                    if (rowItem.getTitle() != null) {
                        titleTextView.setText(rowItem.getTitle());
                    } else {
                        titleTextView.setText(rowItem.getTitleRes());
                    }

                    this.container.addView(rootView);
                } else if (rowItem.isBackwardEnabled()) {
                    if (getActivity() instanceof PopupHeaderProvider) {
                        headerView = ((PopupHeaderProvider) getActivity()).getHeaderView();
                        if (headerView != null) {
                            headerView.setVisibility(View.GONE);
                        }
                    }
                    rootView = inflater.inflate(R.layout.cc_popup_item_back_header, container, false);
                    titleTextView = rootView.findViewById(R.id.z0);

                    // decide on title label or (if null) title string resource
                    if (rowItem.getTitle() != null) {
                        titleTextView.setText(rowItem.getTitle());
                    } else {
                        titleTextView.setText(rowItem.getTitleRes());
                    }

                    // set click action
                    setBackClickListener(rootView);
                    this.container.addView(rootView);
                } else {
                    // inflate layout and set tag
                    rootView = inflater.inflate(R.layout.cc_popup_item_row, container, false);
                    // The row item is stored as the tag because onArrowClicked reads it back from
                    // the clicked view.
                    rootView.setTag(rowItem);

                    titleTextView = rootView.findViewById(R.id.z0);
                    TextView secondTitleTextView = rootView.findViewById(R.id.u0);
                    TextView rightTextView = rootView.findViewById(R.id.L0);

                    // if title2 is not set or empty --> hide view
                    if (rowItem.getSecondTitle() != null && rowItem.getSecondTitle().length() > 0) {
                        secondTitleTextView.setText(rowItem.getSecondTitle());
                    } else {
                        secondTitleTextView.setVisibility(View.GONE);
                    }
                    if (rowItem.getRightText() != null && rowItem.getRightText().length() > 0) {
                        rightTextView.setVisibility(View.VISIBLE);
                        // Unlike the titles, the right text is parsed as HTML.
                        rightTextView.setText(HtmlCompat.fromHtml(rowItem.getRightText(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    } else {
                        rightTextView.setVisibility(View.GONE);
                    }

                    if (rowItem.getTitle() != null) {
                        titleTextView.setText(rowItem.getTitle());
                    } else {
                        titleTextView.setText(rowItem.getTitleRes());
                    }

                    // Order matters: bindRowClick runs after bindArrowAction, so for a row with
                    // both flags a tap selects instead of navigating.
                    bindArrowAction(rootView, rowItem);
                    bindRowClick(rootView, rowItem);
                    bindRadioState(rootView, rowItem);

                    this.container.addView(rootView);
                }
            }
        }
        return this.container;
    }

    // ###################################################################################
    //
    //											 Callbacks
    //
    // ###################################################################################

    public void onRowSelected(View view, CCRowItem rowItem) {
        // Example: on layer 0 the row "A" sets selectedId to "A" and its own label. On layer 1
        // with selectedId "A-B", row "C" gives "A-C" and keeps the label passed in through
        // setSelectedLabel; only the first segment survives at deeper layers.
        if (layer == 0) {
            selectedId = rowItem.getSortfield();
            if (rowItem.getTitle() != null) {
                selectedLabel = rowItem.getTitle();
            } else {
                selectedLabel = getString(rowItem.getTitleRes());
            }
        } else if (layer > 0) {
            selectedId = selectedId.split("-")[0] + "-" + rowItem.getSortfield();
        }
        // This three-value form carries no page id, unlike the date-type report in
        // bindArrowAction.
        CCSelectedItems selectedItem = new CCSelectedItems(selectedId, selectedLabel, itemType);
        itemListener.onItemSelected2(selectedItem);
    }

    public void onArrowClicked(View view) {
        // view is the clicked row, whose tag holds its row item.
        CCRowItem rowItem = (CCRowItem) view.getTag();

        // tag label string
        if (rowItem.getTitle() != null) {
            selectedLabel = rowItem.getTitle();
        } else {
            selectedLabel = getString(rowItem.getTitleRes());
        }

        // ++layer also raises this page's own layer, and the split below uses the new value.
        // Example: on layer 0 with selectedId "A-B", row "C" gives the child layer 1 and
        // selectedId "C-B". Without a segment at the new layer, the child gets just the sort field.
        Bundle args = new Bundle();
        args.putSerializable("items", rowItem.getRowItemList());
        args.putInt("screenLayer", ++layer);

        CCNavigationPopup navigationPopup = CCNavigationPopup.newInstance(args);
        navigationPopup.setItemListener(itemListener);
        String lSortField = rowItem.getSortfield();
        // setRootId also overwrites the child's selectedId, so setSelectedId must follow it; the
        // child's root id is this page's current selectedId.
        navigationPopup.setRootId(selectedId);
        if (selectedId.contains("-") && selectedId.split("-").length > layer) {
            navigationPopup.setSelectedId(lSortField + "-" + selectedId.split("-")[layer]);
        } else {
            navigationPopup.setSelectedId(lSortField);
        }
        navigationPopup.setSelectedLabel(selectedLabel);
        pushFragment(navigationPopup);
    }


    // ###################################################################################
    //
    //											Getters and setters
    //
    // ###################################################################################

    public void setRootId(String rootId) {
        // A new root also resets the selection to the same path, so a page opened with root "A-B"
        // starts with "A-B" selected.
        this.rootId = rootId;
        selectedId = this.rootId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId= selectedId;
    }

    public void setItemListener(OnPopUpItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSelectedLabel(String selectedLabel) {
        this.selectedLabel = selectedLabel;
    }
}
