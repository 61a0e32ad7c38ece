/*
 * Builds a modal info window with three paragraphs, each with a headline, a body and an image,
 * chosen by an integer info type kept in the fragment's argument bundle. Type 1 fills them with
 * finance planner analysis texts and drawables, and type 2 with depot summary texts and an icon
 * string with a state. setInfoType must run before onCreateView, which reads the type once. The
 * cross button closes the window, and the contact link first forwards to the settings destination
 * and then closes it.
 */
package de.melretix.accounts.ui.financeplanner.analysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.melretix.accounts.R;
import de.melretix.coreui.CCModalWindowFragment;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.widgets.CBParagraphWithHeaderImage;

/**
 * <b>Fragment for paragraph info screen</b>
 */
public class CBParaInfoFragment extends CCModalWindowFragment {

  /**
   * Starts with an empty argument Bundle so setInfoType can write into getArguments() without a
   * null check.
   */
  public CBParaInfoFragment() {
    setArguments(new Bundle());
  }

  private void onCloseClick(View view) {
    closeWindow();
  }

  /**
   * The boolean flag travels in the bundle to the SETTINGS destination; the window is closed only
   * after the forward has been requested.
   */
  private void onContactClick(View view) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("SHOW_CONTACT_PAGE", true);
    forwardToNavigatedFragment("SETTINGS", bundle);
    closeWindow();
  }

  /**
   * Create a new Instance of this class
   *
   * @return -Reference of this class
   */
  public static CBParaInfoFragment newInstance() {
    return new CBParaInfoFragment();
  }

  /**
   * Sets the data to display
   *
   * @param infoType -type of data of Info message
   */
  public void setInfoType(int infoType) {
    // Writes into the Bundle made by the constructor; a value set after onCreateView has run is
    // not shown until the view is built again.
    getArguments().putInt("INFO_TYPE", infoType);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_cb_para_info, container, false);
    // A missing key reads as 0, which matches neither branch below, so the three paragraphs keep
    // what the layout defines while the header text is still set.
    int infoType = getArguments().getInt("INFO_TYPE");
    CCTextView infoHeaderTextView = view.findViewById(R.id.header_txtV_fpa_info);
    infoHeaderTextView.setText(R.string.l10n_financeplanner_analysis_header);
    CBParagraphWithHeaderImage cbParaAnalysis = view.findViewById(R.id.view_para_fra_analysis);
    CBParagraphWithHeaderImage cbParaPlanner = view.findViewById(R.id.view_para_fpa_planner);
    CBParagraphWithHeaderImage cbParaDeposits = view.findViewById(R.id.view_para_fpa_deposits);
    TextView tagHeaderTextView = view.findViewById(R.id.header_txtV_fpa_deposits);
    // Texts are matched to views, not to their numbering: the analysis view gets text 2, the
    // planner view text 1 and the deposits view text 3, and type 2 uses the same mapping.
    if (infoType == 1) {

      tagHeaderTextView.setText(getResources().getString(R.string.l10n_general_common_title_tag));
      cbParaAnalysis.setHeadline(R.string.l10n_financeplanner_analysis_info_2_title)
          .setBody(R.string.l10n_financeplanner_analysis_info_2_content)
          .setImage(R.drawable.ic_content_width2);
      cbParaPlanner.setHeadline(R.string.l10n_financeplanner_analysis_info_1_title)
          .setBody(R.string.l10n_financeplanner_analysis_info_1_content)
          .setImage(R.drawable.ic_content_width1);
      cbParaDeposits.setHeadline(R.string.l10n_financeplanner_analysis_info_3_title)
          .setBody(R.string.l10n_financeplanner_analysis_info_3_content)
          .setImage(R.drawable.ic_content_width3);
    } else if (infoType == 2) {

      tagHeaderTextView.setText(getResources().getString(R.string.l10n_dw_main_title_deposit));
      // Type 2 gives all three paragraphs the same icon string instead of a drawable, passing the
      // state true, false and null in turn.
      cbParaAnalysis.setHeadline(R.string.l10n_pfm_acc_module_depot_summary_info_2_title)
          .setBody(R.string.l10n_pfm_acc_module_depot_summary_info_2_content)
          .setImageTextWithState(R.string.l10n_general_font_awesome_icon_icon_opened,true);
      cbParaPlanner.setHeadline(R.string.l10n_pfm_acc_module_depot_summary_info_1_title)
          .setBody(R.string.l10n_pfm_acc_module_depot_summary_info_1_content)
          .setImageTextWithState(R.string.l10n_general_font_awesome_icon_icon_opened,false);
      cbParaDeposits.setHeadline(R.string.l10n_pfm_acc_module_depot_summary_info_3_title)
          .setBody(R.string.l10n_pfm_acc_module_depot_summary_info_3_content)
          .setImageTextWithState(R.string.l10n_general_font_awesome_icon_icon_opened,null);
    }
    ImageView cbCloseButton = view.findViewById(R.id.tap_txtV_fpa_info_cross);
    CCTextView cbContactLink = view.findViewById(R.id.header_txtV_fpa_contact_action);
    cbCloseButton.setOnClickListener(this::onCloseClick);
    cbContactLink.setOnClickListener(this::onContactClick);
    return view;
  }
}
