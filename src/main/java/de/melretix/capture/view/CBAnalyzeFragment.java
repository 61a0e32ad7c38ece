/*
 * Sets up the capture library's analysis fragment for a given document and chooses its view.
 * createFragment packs the document, its URI text and an optional error message into the
 * fragment's arguments. onCreateView reads a separate flag from those arguments to choose between
 * the library's view and a fallback layout.
 */
package de.melretix.capture.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.melviren.android.capture.Document;
import net.melviren.android.capture.analysis.AnalysisFragmentCompat;

public class CBAnalyzeFragment extends AnalysisFragmentCompat {

    private static final String GC_ARGS_DOCUMENT = "GC_ARGS_DOCUMENT";
    private static final String GC_ARGS_DOCUMENT_URI = "GC_ARGS_DOCUMENT_URI";
    private static final String GC_ARGS_DOCUMENT_ANALYSIS_ERROR_MESSAGE =
            "GC_ARGS_DOCUMENT_ANALYSIS_ERROR_MESSAGE";

    public static CBAnalyzeFragment createFragment(@NonNull final Document document,
                                                   final String analysisErrorMessage) {
        AnalysisFragmentCompat.createInstance(document, analysisErrorMessage);
        final CBAnalyzeFragment cbAnalyzeFragment = new CBAnalyzeFragment();
        cbAnalyzeFragment.setArguments(createArguments(document, analysisErrorMessage));
        return cbAnalyzeFragment;
    }

    public static Bundle createArguments(final @NonNull Document document,
                                  final @Nullable String analysisErrorMessage) {
        final Bundle arguments = new Bundle();
        // Stored as a Parcelable, so the document survives fragment recreation along with the
        // arguments.
        arguments.putParcelable(GC_ARGS_DOCUMENT, document);
        // String.valueOf turns a null URI into the text null instead of throwing.
        arguments.putString(GC_ARGS_DOCUMENT_URI, String.valueOf(document.getUri()));
        // The key is left out when there is no message, so readers find it absent rather than
        // holding a stored null.
        if (analysisErrorMessage != null) {
            arguments.putString(GC_ARGS_DOCUMENT_ANALYSIS_ERROR_MESSAGE, analysisErrorMessage);
        }
        return arguments;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // createArguments never sets implicit_call_for_gini, so arguments built only by it take
        // the library's view path. The fallback below covers both the implicit case and a null
        // result from the library.
        View rootView = null;
        // Implicit calls skip the default analysis view and use the fallback layout.
        if (!getArguments().getBoolean("implicit_call_for_gini", false)) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }

        if (rootView == null) {
            rootView = inflater.inflate(2131558864, container, false);
        }

        return rootView;
    }
}
