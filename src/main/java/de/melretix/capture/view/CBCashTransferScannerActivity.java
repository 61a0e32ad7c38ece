/*
 * Runs a document capture flow inside one fragment container, 2131362564, and returns the
 * extracted fields to the calling activity. The capture SDK callbacks move the document from
 * camera to review (only when it is reviewable) to analysis, and replaceFragment performs every
 * screen change. The extractions delivered at the end close the activity with a result bundle
 * built by captureApi. The document field is shared between the screen changes and the retry
 * paths, so a retry analyses the same document again. onCreate must build the GiniCapture instance
 * and the coordinator before the first fragment is added, because the review path writes to that
 * instance's multi-page store.
 */
package de.melretix.capture.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import de.melretix.CBBaseMainActivity;
import de.melretix.contact.view.CCContactInformationFragment;
import de.melretix.core.CCConfigBase;
import de.melretix.core.capture.CBCaptureApi;
import de.melretix.core.capture.CBCaptureApiFactory;
import de.melretix.core.connectivity.CCConnectivityEvent;
import de.melretix.core.connectivity.CCNetworkUtil;
import de.melretix.core.model.displaymessage.CBDisplayButton;
import de.melretix.core.model.displaymessage.CBDisplayButtonAction;
import de.melretix.core.model.displaymessage.CBDisplayMessage;
import de.melretix.coreui.generic.ui.CCCommonMessageDialog;
import de.melretix.coreui.utils.CBFragmentUtils;
import de.melretix.tracking.CCTrackingAdapter;
import de.melretix.tracking.types.screen.AnalyticsScreenData;
import de.melretix.utils.CCNavigationHelper;
import de.melretix.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.melviren.android.capture.Document;
import net.melviren.android.capture.DocumentImportEnabledFileTypes;
import net.melviren.android.capture.GiniCapture;
import net.melviren.android.capture.GiniCaptureCoordinator;
import net.melviren.android.capture.GiniCaptureError;
import net.melviren.android.capture.analysis.AnalysisFragmentListener;
import net.melviren.android.capture.camera.CameraFragmentCompat;
import net.melviren.android.capture.camera.CameraFragmentListener;
import net.melviren.android.capture.camera.b;
import net.melviren.android.capture.document.GiniCaptureMultiPageDocument;
import net.melviren.android.capture.document.ImageDocument;
import net.melviren.android.capture.document.ImageMultiPageDocument;
import net.melviren.android.capture.document.QRCodeDocument;
import net.melviren.android.capture.internal.util.FileImportValidator;
import net.melviren.android.capture.network.model.GiniCaptureCompoundExtraction;
import net.melviren.android.capture.network.model.GiniCaptureReturnReason;
import net.melviren.android.capture.network.model.GiniCaptureSpecificExtraction;
import net.melviren.android.capture.review.multipage.MultiPageReviewFragmentListener;
import net.melviren.android.capture.util.IntentHelper;

public class CBCashTransferScannerActivity extends CBBaseMainActivity implements CameraFragmentListener,
    MultiPageReviewFragmentListener, AnalysisFragmentListener {
    /**
     * Set by createReviewFragment before any wrapping and by createAnalyzeFragment. The menu item
     * 2131363830 and retryAnalysis send this same document to analysis again.
     */
    public Document document;
    /**
     * Obtained in onCreate. It builds the result extras in deliverExtractions, and startAnalysis
     * is called on it when the home item closes the activity.
     */
    private CBCaptureApi captureApi;
    /**
     * Read from the launching intent's extras. When it is true, onCreate skips the camera and
     * opens the parcelled document directly; when it is false or absent, the camera is shown.
     */
    private boolean implicitCallForGini;
    /**
     * Assigned only in onBackPressed, so showNoExtractionsError sees the fragment found at the
     * last back press, or null if back was never pressed.
     */
    private Fragment currentFragment;
    /**
     * Holds the last map given to deliverExtractions.
     */
    private Map<String, GiniCaptureSpecificExtraction> specificExtractions;

    @Override
    public CCNavigationHelper getNavigationHelper() {
        return CCNavigationHelper.create(this);
    }

    public Map<String, GiniCaptureSpecificExtraction> getSpecificExtractions() {
        return this.specificExtractions;
    }

    public void setSpecificExtractions(Map<String, GiniCaptureSpecificExtraction> map) {
        this.specificExtractions = map;
    }

    private CBCameraFragment createCameraFragment() {
        return CBCameraFragment.newCameraFragment();
    }

    /**
     * Passes null as the second argument; recording the document here is what lets the menu and
     * the dialog retry reuse it.
     */
    private CBAnalyzeFragment createAnalyzeFragment(Document document2) {
        this.document = document2;
        return CBAnalyzeFragment.createFragment(document2, null);
    }

    private CBReviewFragment createReviewFragment(Document document2) {
        this.document = document2;
        // A single image document is wrapped so that the review screen and the SDK memory store
        // both receive a multi-page document.
        if (document2 instanceof ImageDocument) {
            document2 = new ImageMultiPageDocument((ImageDocument) document2);
        }
        // Any document that is not an ImageDocument must already be an ImageMultiPageDocument
        // here, or the cast throws ClassCastException.
        GiniCapture.getInstance().internal().getImageMultiPageDocumentMemoryStore().setMultiPageDocument((ImageMultiPageDocument) document2);
        return CBReviewFragment.newInstance(document2);
    }

    private void replaceFragment(Fragment fragment) {
        // Replaces whatever occupies container 2131362564; every screen in this activity goes
        // through this method.
        CBFragmentUtils.replaceFragmentByClassName(getSupportFragmentManager(), 2131362564, fragment);
    }

    private void initGiniCoordinator() {
        GiniCaptureCoordinator.createInstance(this);
    }

    /**
     * Result code -1 is Activity.RESULT_OK, so the caller sees success together with the extras
     * bundle.
     */
    private void finishWithResult(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(-1, intent);
        finish();
    }

    private void enableHomeButton() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back maps review to camera, the info page to camera, the contact page to the info page,
        // and camera to closing the activity. Any other content, such as analysis or an empty
        // container, gets the default back handling.
        Fragment fragment = getSupportFragmentManager().findFragmentById(2131362564);
        this.currentFragment = fragment;
        if (fragment instanceof CBReviewFragment) {
            replaceFragment(createCameraFragment());
        } else if (fragment instanceof CBInfopageFragment) {
            ((CBInfopageFragment) fragment).requiresLogin();
            replaceFragment(createCameraFragment());
        } else if (fragment instanceof CCContactInformationFragment) {
            replaceFragment(new CBInfopageFragment());
        } else if (fragment instanceof CBCameraFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckImportedDocument(@NonNull Document document2, @NonNull CameraFragmentListener.DocumentCheckResultCallback documentCheckResultCallback) {
        // The document's own intent is preferred; the activity's launch intent is the fallback
        // used to locate the file URI.
        Intent intent = document2.getIntent();
        if (intent == null) {
            intent = getIntent();
        }
        Uri uri = IntentHelper.getUri(intent);
        // Without a URI, only documents of type IMAGE_MULTI_PAGE pass. Every other type is
        // rejected with the generic import error.
        if (uri == null) {
            if (document2.getType() == Document.Type.IMAGE_MULTI_PAGE) {
                documentCheckResultCallback.documentAccepted();
                return;
            } else {
                documentCheckResultCallback.documentRejected(getString(net.melviren.android.capture.R.string.gc_document_import_error));
                return;
            }
        }
        FileImportValidator fileImportValidator = new FileImportValidator(this, 10485760);
        // On a match the document is accepted at once; otherwise the validator's error chooses the
        // rejection text.
        if (fileImportValidator.matchesCriteria(intent, uri)) {
            documentCheckResultCallback.documentAccepted();
            return;
        }
        // Type-not-supported is the default, kept when the validator reports no error or an error
        // the switch does not list.
        String str = getString(net.melviren.android.bank.sdk.R.string.gc_document_import_error_type_not_supported);
        if (fileImportValidator.getError() != null) {
            switch (fileImportValidator.getError()) {
                case TYPE_NOT_SUPPORTED:
                    str = getString(net.melviren.android.bank.sdk.R.string.gc_document_import_error_type_not_supported);
                    break;
                case SIZE_TOO_LARGE:
                    str = getString(net.melviren.android.bank.sdk.R.string.gc_document_import_error_size_too_large);
                    break;
                case TOO_MANY_PDF_PAGES:
                    str = getString(net.melviren.android.bank.sdk.R.string.gc_document_import_error_too_many_pdf_pages);
                    break;
                default:
                    break;
            }
        }
        documentCheckResultCallback.documentRejected(str);
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onCreate(Bundle bundle) {
        // The orientation request comes before super.onCreate and applies only on tablets.
        if (CCConfigBase.isTablet()) {
            setRequestedOrientation(6);
        }
        setNavBarVisible(true);
        super.onCreate(bundle);
        // The coordinator and the capture api are set up before any fragment is added below.
        initGiniCoordinator();
        enableHomeButton();
        this.captureApi = CBCaptureApiFactory.getOrCreateInstance(this);
        // The SDK is configured only when no instance exists yet, so settings from an earlier
        // build stay in force. This build enables PDF and image import, QR scanning, multi-page
        // capture and the flash button.
        if (!GiniCapture.hasInstance()) {
            GiniCapture.newInstance().setDocumentImportEnabledFileTypes(DocumentImportEnabledFileTypes.PDF_AND_IMAGES).setFileImportEnabled(true).setQRCodeScanningEnabled(true).setMultiPageEnabled(true).setFlashButtonEnabled(true).build();
        }
        if (getIntent().getExtras() != null) {
            this.implicitCallForGini = getIntent().getExtras().getBoolean("implicit_call_for_gini", false);
        }
        // With the implicit flag set, a reviewable document opens review and any other document
        // opens analysis. A missing document leaves the container unchanged.
        if (this.implicitCallForGini) {
            Document document2 = (Document) getIntent().getParcelableExtra("giniDocument");
            if (document2 != null) {
                if (document2.isReviewable()) {
                    replaceFragment(createReviewFragment(document2));
                } else {
                    replaceFragment(createAnalyzeFragment(document2));
                }
            }
        } else {
            replaceFragment(createCameraFragment());
        }
        CCTrackingAdapter.getOmnitureTrackingV2().trackScreen(new AnalyticsScreenData("MeineFinanzen", "New:MeineFinanzen:Fotoüberweisung"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // CBReviewFragment makes item 2131363830 visible in this menu, and both fragments here
        // hide the info item in onPrepareOptionsMenu.
        getMenuInflater().inflate(2131623945, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This callback and the next are no-ops, so the current screen stays as it is.
     */
    @Override
    public void onDefaultPDFAppAlertDialogCancelled() {
    }

    @Override
    public void onImportedDocumentReviewCancelled() {
    }

    @Override
    public void onDocumentAvailable(@NonNull Document document2) {
        // Reviewable documents go to review first and all others go straight to analysis. Both
        // paths record the document for retry.
        if (document2.isReviewable()) {
            replaceFragment(createReviewFragment(document2));
        } else {
            replaceFragment(createAnalyzeFragment(document2));
        }
    }

    @Override
    public void onError(@NonNull GiniCaptureError giniCaptureError) {
        // Falls back to string 2131887384 when the SDK error carries no message.
        showErrorDialog(giniCaptureError.getMessage() == null ? getString(2131887384) : giniCaptureError.getMessage());
    }

    @Override
    public void onEventMainThread(CCConnectivityEvent cCConnectivityEvent) {
        // Only a lost connection is acted on. Its dialog's retry button does nothing until
        // checkNetworkConnected reports a connection again.
        if (!cCConnectivityEvent.isConnected()) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(2131362564);
            showErrorDialog(getString(2131887895));
        }
    }

    @Override
    public void onExtractionsAvailable(@NonNull Map<String, GiniCaptureSpecificExtraction> map) {
        // Both overloads deliver only the specific extractions; compound extractions and return
        // reasons are dropped.
        deliverExtractions(map);
    }

    @Override
    public void onExtractionsAvailable(@NonNull Map<String, GiniCaptureSpecificExtraction> map, @NonNull Map<String, GiniCaptureCompoundExtraction> map2, @NonNull List<GiniCaptureReturnReason> list) {
        deliverExtractions(map);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // For item 16908332, a visible contact page is treated as back; otherwise startAnalysis
        // runs and the activity finishes without setting a result here. The info item opens the
        // info page, 2131363830 re-analyses the stored document, and any other id only reaches
        // super.
        if (itemId != 16908332) {
            if (itemId != de.melretix.R.id.info) {
                if (itemId == 2131363830) {
                    Document document2 = this.document;
                    if (document2 != null) {
                        replaceFragment(createAnalyzeFragment(document2));
                    }
                }
            } else {
                replaceFragment(new CBInfopageFragment());
            }
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(2131362564);
            if ((fragment instanceof CCContactInformationFragment) && fragment.isVisible()) {
                onBackPressed();
            } else {
                this.captureApi.startAnalysis();
                finish();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onProceedToAnalysisScreen(@NonNull GiniCaptureMultiPageDocument giniCaptureMultiPageDocument) {
        // Multi-page documents coming from review skip the reviewable check and go straight to
        // analysis.
        replaceFragment(createAnalyzeFragment(giniCaptureMultiPageDocument));
    }

    @Override
    public void onProceedToMultiPageReviewScreen(@NonNull GiniCaptureMultiPageDocument giniCaptureMultiPageDocument) {
        replaceFragment(createReviewFragment(giniCaptureMultiPageDocument));
    }

    @Override
    public void onProceedToNoExtractionsScreen(@NonNull Document document2) {
        // runOnUiThread runs the lambda immediately when already on the UI thread and posts it
        // otherwise, so the dialog is always built on that thread.
        runOnUiThread(() -> showNoExtractionsError());
    }

    @Override
    public void onQRCodeAvailable(QRCodeDocument qRCodeDocument) {
        b.a(this, qRCodeDocument);
    }

    @Override
    public void onReturnToCameraScreen() {
        replaceFragment(createCameraFragment());
    }

    /**
     * Retry runs the analysis of the last document again. Without a network it does nothing and
     * the dialog stays open; without a document it only closes the dialog.
     */
    private void retryAnalysis(CCCommonMessageDialog cCCommonMessageDialog) {
        if (CCNetworkUtil.checkNetworkConnected()) {
            cCCommonMessageDialog.dismiss();
            if (this.document != null) {
                replaceFragment(createAnalyzeFragment(this.document));
            }
        }
    }

    private void showErrorDialog(String str) {
        // The dialog is shown before its size, buttons and message are set. Because it is not
        // cancelable, it closes only through its buttons, which handleErrorDialogButton maps.
        CCCommonMessageDialog newInstance = CCCommonMessageDialog.newInstance();
        newInstance.show(getSupportFragmentManager(), "errorDialog");
        newInstance.setDialogSize(CCConfigBase.isTablet() ? -2 : UiUtility.getScreenWidth(), -2);
        ArrayList arrayList = new ArrayList();
        arrayList.add(new CBDisplayButton(getString(2131886485), CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeFirst()));
        arrayList.add(new CBDisplayButton(getString(2131887381), CBDisplayButtonAction.IGNORE, CBDisplayButton.Companion.getTypeSecond()));
        // A null message falls back to string 2131887382.
        if (str == null) {
            str = getString(2131887382);
        }
        CBDisplayMessage cBDisplayMessage = new CBDisplayMessage(getString(2131888947), str, false, arrayList);
        newInstance.setCancelable(false);
        newInstance.setupWithCrossButton(cBDisplayMessage, false);
        newInstance.setDismissListener(i -> handleErrorDialogButton(newInstance, i));
    }

    private void showNoExtractionsError() {
        Fragment fragment = this.currentFragment;
        // Only a camera fragment has its loading indicator cleared before the dialog appears.
        if (fragment instanceof CameraFragmentCompat) {
            ((CameraFragmentCompat) fragment).hideActivityIndicatorAndEnableInteraction();
        }
        showErrorDialog(getString(2131887365));
    }

    private void handleErrorDialogButton(CCCommonMessageDialog cCCommonMessageDialog, int i) {
        // The first button closes the dialog and the activity, and the second button retries. Any
        // other value is ignored.
        if (i == CBDisplayButton.Companion.getTypeFirst()) {
            cCCommonMessageDialog.dismiss();
            finish();
        } else if (i == CBDisplayButton.Companion.getTypeSecond()) {
            retryAnalysis(cCCommonMessageDialog);
        }
    }

    /**
     * The map is stored before finishing. An empty map is delivered like a full one.
     */
    private void deliverExtractions(Map<String, GiniCaptureSpecificExtraction> map) {
        setSpecificExtractions(map);
        finishWithResult(this.captureApi.createExtrasBundle(map));
    }
}
