/*
 * Declares an empty final class with no fields or methods.
 */
package de.melretix.news.ui.view;

public final class NewsViewStub {

}
