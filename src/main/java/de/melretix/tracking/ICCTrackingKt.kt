package de.melretix.tracking
