package de.melretix.core.utilities
