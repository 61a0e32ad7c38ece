package de.melretix;

public final class BuildConfig {
}
