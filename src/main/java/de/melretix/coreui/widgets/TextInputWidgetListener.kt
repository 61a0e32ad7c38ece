/*
 * Empty marker interface that TextInputWidget implements and returns through
 * getTextInputWidgetListener.
 */
package de.melretix.coreui.widgets

interface TextInputWidgetListener
