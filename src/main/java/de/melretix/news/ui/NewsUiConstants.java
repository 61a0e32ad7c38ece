/*
 * An empty final class: it declares no fields or methods.
 */
package de.melretix.news.ui;

public final class NewsUiConstants {

}
