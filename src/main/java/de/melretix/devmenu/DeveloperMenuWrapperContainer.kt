/*
 * Hosts the developer menu as a fragment whose Compose screen gets this fragment as its channel,
 * so each menu action calls back into one of the channel methods here. Most actions open a dialog
 * or trigger fragment, while the bridging page replaces the activity content. Log export runs in
 * steps: exportLogcat starts the create-document picker with request code 10, and onActivityResult
 * passes the chosen uri to a background task. That task dumps logcat, writes the dump to the uri,
 * clears logcat, and then shows a toast on the UI executor. Request code 171 links the login
 * result to opening the bridging page.
 */
package de.melretix.devmenu

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import de.melretix.bankingui.creditcard.view.CreditCardTriggerFragment
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.logging.CCLogger
import de.melretix.coreui.CCBaseFragment
import de.melretix.coreui.TriggerActionCompleteListener
import de.melretix.coreui.compose.theme.AppTheme
import de.melretix.coreui.utils.AppExecutors
import de.melretix.devmenu.ui.devMenuScreen
import de.melretix.settings.view.developermenu.BridgingWebViewDummyFragment
import de.melretix.settings.view.developermenu.dialogs.AlertMockingPreferencesDialog
import de.melretix.settings.view.developermenu.dialogs.CreateTokenDialog
import de.melretix.settings.view.developermenu.dialogs.FeatureToggleFragment
import de.melretix.settings.view.developermenu.dialogs.mocknotification.MockNotificationTypesDialog
import de.melretix.settings.view.notifications.trigger.PushNotificationTriggerFragment
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

class DeveloperMenuWrapperContainer : CCBaseFragment(), DeveloperMenuWrapperContainerChannel {

    /**
     * Adds the replacement to the back stack under "webviewBridging", so pressing back returns to
     * the menu.
     */
    override fun showWebViewBridgingPage() {
        val dummyTendernfragment = BridgingWebViewDummyFragment()
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(R.id.content, dummyTendernfragment)
            ?.addToBackStack("webviewBridging")
            ?.commit()
    }

    override fun showCreditCardTriggerPage() {
        // The completion listener does nothing, so finishing a trigger action leaves the menu as
        // it is.
        CreditCardTriggerFragment.newInstance(TriggerActionCompleteListener {}).show(childFragmentManager, this::class.java.simpleName)
    }

    override fun showToast(message : String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // Logs each toast as well, so toasts can still be traced in logcat after they vanish.
        CCLogger.debug(this, "Toast received: $message")
    }

    override fun shouldShowNavBar(): Boolean = false

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View
        activity?.title = getString(R.string.developermenu_container_title)
        rootView = inflater.inflate(R.layout.developermenu_main, container, false)
        // add main screen into view
        val mainContent = rootView.findViewById<ComposeView>(R.id.mainContent)
        // Ties the composition to the view tree's lifecycle, so it is disposed with the fragment's
        // view rather than with the fragment itself.
        mainContent.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        mainContent.setContent {
            AppTheme  {
                // Passing this fragment as the channel routes every action of the Compose screen
                // to the overrides in this class.
                devMenuScreen(channel = this)
            }
        }
        return rootView
    }

    override fun showSendNotificationsDialog() {
        val dialogFragment = MockNotificationTypesDialog()
        dialogFragment.setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.ThemeOverlay_AppCompat_Dialog
        )
        // Unlike the feature toggle and push trigger dialogs, this one goes on the parent fragment
        // manager rather than childFragmentManager.
        dialogFragment.show(
            requireFragmentManager(),
            "sendNotificationsDialogTag"
        )
    }

    override fun showFeatureToggleDialog() {
        FeatureToggleFragment().show(childFragmentManager, FeatureToggleFragment::class.java.name)
        // Runs the pending show transaction at once instead of leaving it queued for later.
        childFragmentManager.executePendingTransactions()
    }

    override fun showMockingPreferencesDialog() {
        val dialog = AlertMockingPreferencesDialog()
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_AppCompat_Dialog)
        dialog.show(requireFragmentManager(), "mdMockingDialogTag")
    }

    override fun showPushNotificationTrigger() {
        PushNotificationTriggerFragment.newInstance(null)
            .show(childFragmentManager, this::class.java.simpleName)
    }

    /**
     * A function to open file creation dialog
     */
    private fun startLogExport() {
        // The timestamp becomes the suggested file name, logcat_<yyyy-MM-dd'T'HH:mm:ss>.txt, which
        // the user can still change in the picker.
        val timeStamp =
            CCDateFormatter.formatMillisInDefaultZone(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss")
        val saveIntent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "text/plain"
            putExtra(Intent.EXTRA_TITLE, "logcat_${timeStamp}.txt")
        };
        // Request code 10 must match the first branch of onActivityResult, or the chosen uri is
        // never used.
        startActivityForResult(saveIntent, 10)
    }

    /**
     * Writes logcat to the uri picked in the file creation dialog,
     * or opens the bridging web view after its result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other code, a cancelled result, or a missing intent or uri is ignored without a
        // message.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                data.data?.also { uri ->
                    exportLogInBackground(uri)
                }
            }
        } else if (requestCode == 171 && resultCode == RESULT_OK) {
            showWebViewBridgingPage()
        }
    }

    override fun showCreateTokenDialog() {
        CreateTokenDialog().show(requireFragmentManager(), "CREATE_TOKEN_DIALOG")
    }

    override fun openWebViewBridgingForResult() {
        // If navigationHelper is null, nothing starts. On RESULT_OK, code 171 is routed to
        // showWebViewBridgingPage.
        navigationHelper?.startLoginForResult(171, this)
    }

    private fun exportLogInBackground(uri: Uri) {
        // Reading and writing the log happen off the UI thread, and only the result toast is
        // posted back to the UI executor.
        AppExecutors.backgroundExecutor.execute {
            val success = writeLogToUri(uri)
            AppExecutors.uiExecutor.execute {
                if (success) {
                    Toast.makeText(context, getString(R.string.developermenu_item_log_export_success), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(context, getString(R.string.developermenu_item_log_export_error), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun writeLogToUri(uri: Uri): Boolean {
        try {
            // With -d, logcat dumps the current buffer and exits, so the readLine loop ends at end
            // of stream.
            val process = Runtime.getRuntime().exec("logcat -d")
            val log = StringBuilder()
            try {
                BufferedReader(
                    InputStreamReader(process.inputStream)).use { bufferedReader ->
                    var line: String?
                    while (bufferedReader.readLine().also { line = it } != null) {
                        log.append(line)
                        log.append("\n")
                    }
                }
            } finally {
                // The logcat process is destroyed even if reading throws.
                process.destroy()
            }
            val baseDirFile =
                File("${context?.getExternalFilesDir(null)?.absolutePath.toString()}${File.separator}CBLogFiles")
            baseDirFile.run {
                if (!exists()) {
                    mkdirs()
                }
            }
            // Mode "w" opens the picked document for writing. Both the descriptor and the writer
            // are closed by use.
            context?.contentResolver?.openFileDescriptor(uri, "w")?.use {
                OutputStreamWriter(FileOutputStream(it.fileDescriptor)).use { writer ->
                    writer.write(log.toString())
                }
            }
        } catch (e: java.lang.Exception) {
            // Any failure in reading or writing ends here with false, so the error toast is shown.
            CCLogger.error("DeveloperMenu", "can't write logs to file", e)
            return false
        }

        try {
            // The buffer is cleared only after a successful write, so the next export holds only
            // newer entries.
            Runtime.getRuntime().exec("logcat -c")
        } catch (e: java.lang.Exception) {
            CCLogger.error("DeveloperMenu", "can't write logs to file", e)
            return false
        }

        return true
    }

    override fun exportLogcat() {
        this.startLogExport()
    }

    companion object

}
