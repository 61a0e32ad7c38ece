package de.melretix.widgets;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.melretix.coreui.CCBaseFragment;

/** 
 * The  CCPDFViewerFragment is a child class of  {@link de.melretix.coreui.CCBaseFragment}.  CCPDFViewerFragment is used to display the PDF file in the application. 
 * */
public class CCPDFViewerFragment extends CCBaseFragment {
	/** The pdflink. */
	private String pdfLink = "";

	
	/* (non-Javadoc)
	 * @see de.melretix.coreui.CCBaseFragment#createContentView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.pdfviewer_fragment, container, false);
		// pdfLink comes from the "PDFLINK" argument. When that is absent it is null and the web
		// view stays blank.
		if (pdfLink != null) {
			WebView myWebView = contentView.findViewById(R.id.webView);
			myWebView.getSettings().setJavaScriptEnabled(true);
			// The link is URL-encoded as a query parameter of the Google Docs viewer, which
			// renders the PDF inside the WebView with JavaScript enabled.
			myWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdfLink));
		}
		return contentView;
	}

	
	/* (non-Javadoc)
	 * @see de.melretix.coreui.CCBaseFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Requires fragment arguments to be set before onCreate.
		pdfLink = args.getString("PDFLINK");
	}
}
