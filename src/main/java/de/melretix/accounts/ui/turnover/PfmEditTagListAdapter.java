/*
 * Backs a list of editable keyword rows, each showing a name and a delete icon. Tapping a name
 * opens an edit dialog, which renames the keyword object in place after a case-insensitive
 * duplicate check. Tapping the icon asks for confirmation and then removes the keyword from the
 * shown list. Both actions change the list given to the constructor and record the affected
 * objects in two side lists, which the owning fragment reads through the getters when it saves.
 * All dialogs are shown through the fragment's child fragment manager.
 */
package de.melretix.accounts.ui.turnover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import de.melretix.R;

import de.melretix.core.CCConfigBase;
import de.melretix.core.model.displaymessage.CBDisplayButton;
import de.melretix.core.model.displaymessage.CBDisplayButtonAction;
import de.melretix.core.model.displaymessage.CBDisplayMessage;
import de.melretix.coreui.generic.ui.CCCommonMessageDialog;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.generic.ui.CBCommonEditDialog;
import de.melretix.module.accounts.model.helper.PfmTransactionKeyword;
import de.melretix.utils.UiUtility;

import java.util.ArrayList;

public class PfmEditTagListAdapter extends ArrayAdapter<PfmTransactionKeyword> {

    /**
     * This list is also handed to ArrayAdapter as its backing data, so removing from it changes
     * both the rows shown and the caller's list.
     */
    private ArrayList<PfmTransactionKeyword> keywords;
    /**
     * Holds each renamed keyword object once. The objects stay in keywords with their new names,
     * so this list carries current names, not old ones.
     */
    private ArrayList<PfmTransactionKeyword> editedKeywords;
    /**
     * Receives keywords removed through the delete confirmation, in the order they were removed.
     */
    private ArrayList<PfmTransactionKeyword> deletedKeywords;
    private Fragment fragment;

    /**
     * Stored on each inflated row with setTag, so recycled rows skip the findViewById calls.
     */
    private static class EditTagsListViewHolder{
        private CCTextView nameText;
        private ImageView deleteIcon;
    }

    public PfmEditTagListAdapter(Context context, int resource, ArrayList<PfmTransactionKeyword> keywords, Fragment fragment) {
        super(context, resource, keywords);
        this.keywords = keywords;
        this.fragment = fragment;
        this.editedKeywords = new ArrayList<>();
        this.deletedKeywords = new ArrayList<>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final EditTagsListViewHolder viewHolder;

        // A null convertView means a new row must be inflated and its holder built. Otherwise the
        // holder stored on the recycled view is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.edit_tags_cell, parent, false);

            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (EditTagsListViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setText(keywords.get(position).getKeywordName());

        // Listeners are set again on every bind because a recycled row may now show a different
        // position. Each listener captures the position of this bind.
        viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final CBCommonEditDialog dialog = CBCommonEditDialog.newInstance();
                dialog.setMessage(
                        new CBDisplayMessage(
                                getContext().getString(R.string.dialog_edit_keyword_title),
                                keywords.get(position).getKeywordName(),
                                false), true);
                // The dialog is two fifths of the screen width on a tablet, otherwise
                // the full screen width.
                if (CCConfigBase.isTablet()) {
                    dialog.setDialogSize(UiUtility.getScreenWidth() * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    dialog.setDialogSize(UiUtility.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                dialog.show(fragment.getChildFragmentManager(), "alertDialog");
                dialog.setDismissListener(new CBCommonEditDialog.OnMessgeDismissClickListener() {
                    @Override
                    public void onButtonClick(int resultId, String editText) {
                        // The second-type button only closes the dialog, and the first-type button
                        // applies the entered text.
                        if (resultId == CBDisplayButton.Companion.getTypeSecond()) {
                            dialog.dismiss();
                        } else if (resultId == CBDisplayButton.Companion.getTypeFirst()) {
                            PfmTransactionKeyword objectKeyword = keywords.get(position);
                            String keywordName = objectKeyword.getKeywordName();

                            // Only a change beyond letter case is applied. Renaming "Rent" to
                            // "rent" skips the block and just closes, while "Rental" goes on to
                            // the duplicate check.
                            if (!editText.equalsIgnoreCase(keywordName)) {
                                //Check for same name
                                for (PfmTransactionKeyword objKW : keywords) {
                                    // The scan covers every keyword, including the one being
                                    // edited. A match shows a toast and returns before dismiss, so
                                    // the dialog stays open for another try.
                                    if (objKW.getKeywordName().equalsIgnoreCase(editText)) {
                                        UiAlertUtility.showToastMessage(getContext().getString(R.string.alert_message_keyword_duplicate), false);
                                        return;
                                    }
                                }

                                // The contains check keeps a keyword that is renamed twice from
                                // being listed twice.
                                if (!editedKeywords.contains(objectKeyword)) {
                                    editedKeywords.add(objectKeyword);
                                }
                                objectKeyword.setKeywordName(editText);
                                // Redraws the rows so the new name appears. The object was changed
                                // in place, so no list element is replaced.
                                notifyDataSetChanged();
                            }
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final CCCommonMessageDialog dialog = CCCommonMessageDialog.newInstance();

                ArrayList<CBDisplayButton> buttons = new ArrayList<>();
                buttons.add(new CBDisplayButton(getContext().getString(R.string.gen_btn_cancel),
                        CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeSecond()));
                buttons.add(new CBDisplayButton(getContext().getString(R.string.gen_btn_yes),
                        CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeFirst()));

                // The message puts the keyword name in quotes between two strings, so a name Rent
                // appears as the first string, then "Rent", then the second string.
                dialog.setupWithOrientation(
                        new CBDisplayMessage(
                                getContext().getString(R.string.sieht_dialog_meldung_speichern),
                                getContext().getString(R.string.sieht_dialog_meldung_tag_loeschen)
                                        +" \""+ keywords.get(position).getKeywordName() +"\" "
                                        + getContext().getString(R.string.sieht_dialog_meldung_loeschen),
                                false,
                                buttons),
                        0, false);

                if (CCConfigBase.isTablet()) {
                    dialog.setDialogSize(UiUtility.getScreenWidth() * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    dialog.setDialogSize(UiUtility.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                dialog.show(fragment.getChildFragmentManager(), "alertDialog");
                dialog.setDismissListener(new CCCommonMessageDialog.OnMessgeDismissClickListener() {
                    @Override
                    public void onDismissClick(int resultId) {
                        if (resultId == CBDisplayButton.Companion.getTypeSecond()) {
                            dialog.dismiss();
                        } else if (resultId == CBDisplayButton.Companion.getTypeFirst()) {
                            // The object is recorded first because after remove(position) that
                            // index points to the next keyword. notifyDataSetChanged then rebinds
                            // the remaining rows with their new positions.
                            deletedKeywords.add(keywords.get(position));
                            keywords.remove(position);
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

        return convertView;
    }

    private EditTagsListViewHolder createViewHolder(View convertView) {
        EditTagsListViewHolder viewHolder = new EditTagsListViewHolder();
        viewHolder.nameText = convertView.findViewById(R.id.edit_tags_cell_tag_text);
        viewHolder.deleteIcon = convertView.findViewById(R.id.edit_tags_cell_delete_image);
        // Tinting and typeface setup run once per inflated row here rather than on every bind.
        CoreUiUtilityKt.tintImage(
                viewHolder.deleteIcon,
                ContextCompat.getColor(getContext(), R.color.cb_60_black));

        CoreUiUtility.INSTANCE.applyAppTypeface(viewHolder.nameText);

        return viewHolder;
    }

    /**
     * Returns the live list, so later deletions also show up through the returned reference.
     */
    public ArrayList<PfmTransactionKeyword> getDeletedKeywords() {
        return deletedKeywords;
    }

    /**
     * Also returns the live list. The fragment checks both lists for emptiness to decide whether
     * there are unsaved changes.
     */
    public ArrayList<PfmTransactionKeyword> getEditedKeywords() {
        return editedKeywords;
    }
}
