package de.melretix.neoactivation.model.business
