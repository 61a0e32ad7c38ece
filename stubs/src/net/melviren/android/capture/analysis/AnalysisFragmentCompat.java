// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). The analysis screen: when it starts, the capture set-up's
// analysis service reads the document of its arguments off the main thread, and the activity
// (an AnalysisFragmentListener) gets the fields found, or the no-extractions screen, or the error.
// It has no view of its own.
package net.melviren.android.capture.analysis;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import net.melviren.android.capture.Document;
import net.melviren.android.capture.GiniCapture;
import net.melviren.android.capture.GiniCaptureError;
import net.melviren.android.capture.network.GiniCaptureNetworkService;
import net.melviren.android.capture.network.model.GiniCaptureSpecificExtraction;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class AnalysisFragmentCompat extends Fragment {
    private static final String ARGS_DOCUMENT = "GC_ARGS_DOCUMENT";
    private boolean analysisStarted;

    public static AnalysisFragmentCompat createInstance(Document document, String analysisErrorMessage) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARGS_DOCUMENT, document);
        AnalysisFragmentCompat fragment = new AnalysisFragmentCompat();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (analysisStarted) {
            return;
        }
        analysisStarted = true;
        Document document = requireArguments().getParcelable(ARGS_DOCUMENT);
        AnalysisFragmentListener listener = (AnalysisFragmentListener) requireActivity();
        Context context = requireContext().getApplicationContext();
        GiniCaptureNetworkService service = GiniCapture.hasInstance()
                ? GiniCapture.getInstance().getGiniCaptureNetworkService() : new GiniCaptureNetworkService();
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Map<String, GiniCaptureSpecificExtraction> extractions = service.analyze(context, document);
                mainThread.post(() -> {
                    if (extractions.isEmpty()) {
                        listener.onProceedToNoExtractionsScreen(document);
                    } else {
                        listener.onExtractionsAvailable(extractions, Collections.emptyMap(), Collections.emptyList());
                    }
                });
            } catch (IOException e) {
                mainThread.post(() -> listener.onError(new GiniCaptureError(e.getMessage())));
            }
        }, "capture-analysis").start();
    }
}
