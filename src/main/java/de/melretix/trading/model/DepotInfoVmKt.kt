package de.melretix.trading.model
