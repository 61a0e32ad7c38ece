/*
 * Turns a fund's prospectus data into the rows of a document table. Each document gets a
 * TableRow2Columns with a title cell and a date cell, and every such row uses a 70/30 column split
 * and a download icon. The PRIIP_DISCLAIMER toggle decides the closing block: either the PRIIP
 * sheet row plus a link row, or the key investor document row.
 */
package de.melretix.snapshot.mapper

import android.content.Context
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.FeatureToggle
import de.melretix.core.utilities.Transform
import de.melretix.core.utilities.orDefault
import de.melretix.module.marketdata.v2.domain.models.snapshot.FundProspectusBm
import de.melretix.snapshot.R
import de.melretix.snapshot.contract.SnapshotFundsProspectContract
import de.melretix.widgets.table.RecyclerTableRow
import de.melretix.widgets.table.TableDividerRow
import de.melretix.widgets.table.TableRow1Column
import de.melretix.widgets.table.TableRow2Columns

/*
 * Here is how these documents are shown:
 * Rule 1) Basisinformationsblatt nach PRIIP should be shown if feature toggle is enabled.
 * Rule 2) If Basisinformationsblatt nach PRIIP feature toggle is OFF, Key Investor document should be shown.
 */


class FundProspectusVmMapper(private val context: Context) :
    Transform<FundProspectusBm, List<RecyclerTableRow>> {

    /**
     * A null input gives an empty list, so no rows are shown. Otherwise the list has four rows
     * with the toggle off (three reports plus the key investor row). With it on, it has six: three
     * reports, a divider, the PRIIP sheet row and its link row.
     */
    override fun transform(input: FundProspectusBm?): List<RecyclerTableRow> {
        if (input == null)
            return emptyList()

        val listRows = mutableListOf<RecyclerTableRow>()
        // Both weights are shared by every two-column row: the title column gets 0.7 and the date
        // column 0.3.
        val widthWeight = listOf(0.7f, 0.3f)

        // The row's position holds its DocumentType id, not its index in listRows. The date cell
        // goes through orDefault with "n.a." as its fallback.
        listRows += TableRow2Columns().apply {
            position = SnapshotFundsProspectContract.DocumentType.PROSPECTUS.id
            contentList = listOf(input.prospectusTitle, input.prospectusDate.orDefault { "n.a." })
            weightList = widthWeight
            startIcon = R.drawable.ic_document_download_24dp_grey
            showDivider = true
        }
        listRows += TableRow2Columns().apply {
            position = SnapshotFundsProspectContract.DocumentType.ACCOUNTABILITY.id
            contentList =
                listOf(input.accountabilityTitle, input.accountabilityReport.orDefault { "n.a." })
            weightList = widthWeight
            startIcon = R.drawable.ic_document_download_24dp_grey
            showDivider = true
        }
        listRows += TableRow2Columns().apply {
            position = SnapshotFundsProspectContract.DocumentType.HALF_YEAR.id
            contentList = listOf(input.halfYearTitle, input.halfYearReport.orDefault { "n.a." })
            weightList = widthWeight
            startIcon = R.drawable.ic_document_download_24dp_grey
            showDivider = true
        }

        // The divider separates the PRIIP block from the three report rows above it.
        if (AppFeatureConfiguration.isEnabled(FeatureToggle.PRIIP_DISCLAIMER)) {
            listRows += TableDividerRow()
            listRows += TableRow2Columns().apply {
                position = SnapshotFundsProspectContract.DocumentType.PRIIP_BASIC_INFO.id
                contentList =
                    listOf(
                        context.getString(R.string.cb_snapshot_priip_information_sheet),
                        input.priipBasicInfoDate.orDefault { "n.a." })
                weightList = widthWeight
                startIcon = R.drawable.ic_document_download_24dp_grey
                // There is no divider under the sheet row, so it reads as one block with the link
                // row that follows.
                showDivider = false
            }
            listRows += TableRow1Column().apply {
                // This row uses the same PRIIP_BASIC_INFO id as the sheet row above, so both rows
                // carry one position value.
                position = SnapshotFundsProspectContract.DocumentType.PRIIP_BASIC_INFO.id
                contentList = listOf(context.getString(R.string.cb_snapshot_priip_information))
                linkList = listOf(context.getString(R.string.cb_snapshot_priip_information_link))
            }
        } else {
            listRows += TableRow2Columns().apply {
                position = SnapshotFundsProspectContract.DocumentType.KEY_INVESTOR_DOCUMENT.id
                contentList =
                    listOf(input.keyInvestorTitle, input.keyInvestorDocDate.orDefault { "n.a." })
                weightList = widthWeight
                startIcon = R.drawable.ic_document_download_24dp_grey
                showDivider = true
            }
        }

        return listRows
    }
}
