/*
 * Receives a widget that the presenter has filled with data to display.
 */
package de.melretix.marketdataoverviewV2.ui;

import de.melretix.marketdataoverviewV2.model.CBMovWidget;

interface CBMovView {
  void showWidget(CBMovWidget widget);
}
