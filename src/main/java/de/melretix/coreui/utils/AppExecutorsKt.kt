package de.melretix.coreui.utils
