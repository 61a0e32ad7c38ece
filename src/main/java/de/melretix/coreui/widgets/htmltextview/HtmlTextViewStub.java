/*
 * Empty final class with no members or behaviour.
 */
package de.melretix.coreui.widgets.htmltextview;

public final class HtmlTextViewStub {
}
