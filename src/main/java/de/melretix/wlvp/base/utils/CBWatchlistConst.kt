package de.melretix.wlvp.base.utils
