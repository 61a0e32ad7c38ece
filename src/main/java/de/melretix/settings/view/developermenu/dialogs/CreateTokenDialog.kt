/*
 * Developer dialog for editing the stored REST API key and for starting token actions through a
 * TokenCreationContract presenter. onCreateView inflates the view binding and wires each button to
 * a presenter call. onViewCreated creates the presenter once and attaches this fragment as its
 * view, and the presenter answers through the show/hide methods below. onDestroyView clears the
 * binding and detaches the presenter, so binder may only be used between those two callbacks. The
 * key field stays collapsed to one line until it gains focus, then expands by animating maxLines.
 */
package de.melretix.settings.view.developermenu.dialogs

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import de.melretix.R
import de.melretix.authentication.factory.AuthenticationServiceFactory
import de.melretix.core.CCConfigBase
import de.melretix.core.configuration.CBConfigHelper
import de.melretix.core.logging.CCLogger
import de.melretix.core.utilities.AppConfiguration
import de.melretix.coreui.CCBaseDialogFragment
import de.melretix.coreui.utils.DialogUtils
import de.melretix.databinding.DialogMockCreateTokenBinding
import de.melretix.settings.contract.developermenu.TokenCreationContract
import de.melretix.settings.presenter.developermenu.CreateTokenPresenter
import de.melretix.widgets.popup.CCPopUpActivityContentFactory
import de.melretix.widgets.popup.CCPopupActivity
import java.net.URL
import java.net.URLEncoder
import java.util.Calendar
import kotlinx.coroutines.Dispatchers

class CreateTokenDialog : CCBaseDialogFragment(), TokenCreationContract.View {

    private var binding: DialogMockCreateTokenBinding? = null

    private var presenter: TokenCreationContract.Presenter? = null

    /**
     * Throws if used before onCreateView or after onDestroyView has set binding to null.
     */
    private val binder get() = binding!!


    /**
     * Animates maxLines down to 1 over 200 ms. Clearing focus fires onTokenFocusChanged with
     * hasFocus false, which does nothing.
     */
    private fun collapseText(text: EditText) {
        val animator = ObjectAnimator.ofInt(text, "maxLines", 1)
        text.clearFocus()
        animator.setDuration(200).start()
    }

    /**
     * Animates to the current line count, so a key wrapping over 4 lines grows to maxLines 4 over
     * 200 ms.
     */
    private fun expandText(text: EditText) {
        ObjectAnimator.ofInt(binder.editApiToken, "maxLines", text.lineCount).setDuration(200).start()
    }



    private fun initViews() {

        // The handler names differ from the presenter calls they make. For example, the first
        // button calls onCopyTokenClicked and the third calls onTokenDismissed.
        binder.firstButton.setOnClickListener(::onRequestTokenClicked)
        binder.secondButton.setOnClickListener(::onInfoClicked)
        binder.thirdButton.setOnClickListener(::onRefreshClicked)
        binder.fourthButton.setOnClickListener(::onSaveTokenClicked)
        binder.contentLayout.setOnClickListener(::onTokenEditClicked)

        // Shows the key currently stored in the config, so the field starts with whatever was
        // saved last.
        binder.editApiToken.setText(CBConfigHelper.getInstance().getWemoRestApiKey())
        binder.editApiToken.maxLines = 1 //collapse text view to 1 line.

        binder.editApiToken.setOnFocusChangeListener(::onTokenFocusChanged)



    }

    private fun onRequestTokenClicked(view: View){
       presenter?.onCopyTokenClicked()
    }

    private fun onTokenFocusChanged(view:View, hasFocus: Boolean) {
        if (hasFocus)
            expandText(binding!!.editApiToken)
    }

    private fun onTokenEditClicked(view: View) {
       // A tap on the content area collapses the field only when the text wraps past one line. A
       // single-line key is left alone.
       if (binder.editApiToken.lineCount > 1)
           collapseText(binder.editApiToken)
    }

    private fun onSaveTokenClicked(view: View) {
        // Stores the field text as entered, with no checks, then collapses the field.
        CBConfigHelper.getInstance().setWemoRestApiKey(binder.editApiToken.text.toString())
        collapseText(binder.editApiToken)

    }

    private fun onRefreshClicked(view: View) {
        presenter?.onTokenDismissed()
    }

    private fun onInfoClicked(view: View) {
        presenter?.onCreateTokenClicked()
    }




    private fun openInAppBrowser(activity: FragmentActivity?) {
        // Starts the popup activity in in-app browser mode, with the header and content URL passed
        // as bundle extras.
        val intent = Intent(activity, CCPopupActivity::class.java)
        intent.putExtra("POPUP_ACTIVITY_CONTENT", CCPopUpActivityContentFactory.CCPopUpContentTypeEnum.INAPP_BROWSER)

        val bundle = Bundle()

        bundle.putString("GENERIC_WEB_HEADER_STRING", "PFM")
        bundle.putString("GENERIC_WEB_CONTENTURL", "https://dev1.bank.example/web/Mein-Konto-und-Depot/Sparplan/Anlage")

        intent.putExtras(bundle)

        // The cookie value ends with the current time in epoch milliseconds and is URL-encoded as
        // UTF-8. It is set for the host of the page URL before the activity starts.
        val privacyCookie = ("TC_PRIVACY=" + URLEncoder.encode("0@017@1,2,3@@" + Calendar.getInstance().time.time + "@", "utf-8"))
        CookieManager.getInstance().setCookie(URL("https://dev1.bank.example/web/Mein-Konto-und-Depot/Sparplan/Anlage").host, privacyCookie)

        // If activity is null, nothing is started and the transition is skipped.
        activity?.startActivity(intent)

        // The slide transition is applied only on a tablet; otherwise the default
        // transition is used.
        if (CCConfigBase.isTablet && activity != null) {
            activity.overridePendingTransition(
                    R.anim.anim_slide_up_in,
                    R.anim.anim_slide_down_out_20)
        }
    }


    private companion object {
        const val TAG = "CreateTokenDialog"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // attachToRoot is false because the dialog attaches the root view itself.
        binding = DialogMockCreateTokenBinding.inflate(inflater, container, false)
        initViews()
        return binder.root
    }

    override fun onDestroyView() {
        binding = null
        presenter?.detachView()
        super.onDestroyView()
    }

    override fun showTokenCreated() {
            openInAppBrowser(activity)
    }

    override fun showToken(info: String) {
        DialogUtils.showAlertDialog(
                resources.getString(R.string.util_dialog_title_status_info),
                info,
            requireContext()
        )
    }

    override fun showTokenLoading() {
        binder.progressBar.visibility = View.VISIBLE
    }

    override fun showTokenName(authorization: String) {
        // Only the fact that the header arrived is logged, never its value.
        CCLogger.info(TAG, "authorization header received")
        binder.titleView.text = authorization

    }

    override fun hideTokenLoading() {
        // INVISIBLE keeps the progress bar's space in the layout, so nothing shifts when it hides.
        binder.progressBar.visibility = View.INVISIBLE
    }

    override fun showMessage(token: String) {
        CCLogger.info(TAG, "Token created")
        binder.hintView.text = token
    }

    override fun showError(error: String) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT ).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created once per fragment instance and reused when the view is
        // recreated. It is attached on each onViewCreated, paired with detachView in
        // onDestroyView.
        if (presenter == null) {
            presenter = CreateTokenPresenter(
                AuthenticationServiceFactory.getSessionTokenServices(),
                AppConfiguration,
                Dispatchers.IO,
                Dispatchers.Main)
        }
        presenter?.attachView(this)
    }
}
