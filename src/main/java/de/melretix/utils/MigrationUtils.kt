package de.melretix.utils

import de.melretix.core.deviceregistry.DeviceRegistry
import de.melretix.core.factory.CoreServiceFactory
import de.melretix.core.logging.CCLogger
import de.melretix.core.persistence.PreferenceStorage
import de.melretix.core.utilities.AppConfiguration
import de.melretix.core.utilities.DeviceSecret
import de.melretix.trading.utils.TradingCoachMarkShownCountReset

internal object MigrationUtils {

  private val TAG = MigrationUtils::class.java.simpleName
  private val appPreferences: PreferenceStorage = CoreServiceFactory.getPreferenceStorage()
  private val encryptedPreferences: PreferenceStorage = CoreServiceFactory.getSecuredPreferenceStorage()
  private val deviceSecret: DeviceSecret = CoreServiceFactory.getDeviceSecret()

  /**
   * Runs all required migrations one after the other
   */
  private fun runMigrations() {
    // Steps run in list order. A throw stops the remaining steps and skips the version update.
    getMigrations().forEach { migration ->
      migration.migrate()
    }
  }

  /**
   * Checks if migration / reset of data is required after a version change
   */
  private fun needsMigration(): Boolean {
    val currentDataVersion = appPreferences.getString("core.APP_VERSION")
    // Any mismatch triggers migration, including downgrades and a missing stored version.
    return currentDataVersion != deviceSecret.getAppVersion()
  }

  /**
   * Perform migration to tackle changes in [DeviceRegistry]
   * Note: If the appInstanceIdentifier is absent, no migration is required
   */
  private fun migrateDeviceBinding() {
    val oldAppInstanceId = appPreferences.getString("consors_de_pref_key_app_instance_id")
    // The old key is removed after copying, so later launches skip this.
    if (oldAppInstanceId.isNotEmpty()) {
      CCLogger.debugWithClass(null, TAG, "performing migration of Device Binding data")
      // This writes the plain key that migrateToEncryptedStorage later moves to encrypted storage.
      // That happens only on a version change.
      appPreferences.putString("APP_INSTANCE_IDENTIFIER", oldAppInstanceId)
      appPreferences.remove("consors_de_pref_key_app_instance_id") // Remove id from appPreferences
      // This replaces any stored purposes with SECURE_LOGIN alone.
      appPreferences.putStringSet(
        key = "DEVICE_REGISTRY_PURPOSES",
        value = setOf(DeviceRegistry.Purpose.SECURE_LOGIN.name)
      )
    }
  }

  /**
   * Performs migration from appPreferences to secure preferences.
   */
  private fun migrateToEncryptedStorage() {
    // MIGRATION OF CRMCUSTOMERNUMBER
    val crmCustomerNo = appPreferences.getString("CRM_CUSTOMER_NO")
    // Each value is written encrypted before the plain copy is removed, so an interruption keeps
    // the value rather than losing it.
    if (crmCustomerNo.isNotEmpty()) {
      encryptedPreferences.putString("CRM_CUSTOMER_NO_ENCRYPTED", crmCustomerNo)
      appPreferences.remove("CRM_CUSTOMER_NO")
    }
    // MIGRATION OF APP INSTANCE IDENTIFIER
    val appInstanceIdentifier = appPreferences.getString("APP_INSTANCE_IDENTIFIER")
    if (appInstanceIdentifier.isNotEmpty()) {
      encryptedPreferences.putString("APP_INSTANCE_IDENTIFIER_ENCRYPTED", appInstanceIdentifier)
      appPreferences.remove("APP_INSTANCE_IDENTIFIER")
    }
    // MIGRATION OF LAST USERNAME USED
    val lastUsedUsername = appPreferences.getString("credential.username")
    if (lastUsedUsername.isNotEmpty()) {
      encryptedPreferences.putString("encrypted.credential.username", lastUsedUsername)
      appPreferences.remove("credential.username")
    }
    // MIGRATION OF LAST USERNAME USED FOR FPL
    val lastUsedFPLUsername = appPreferences.getString("sec.fp.cre.un")
    if (lastUsedFPLUsername.isNotEmpty()) {
      encryptedPreferences.putString("encrypted.sec.fp.cre.un", lastUsedFPLUsername)
      appPreferences.remove("sec.fp.cre.un")
    }
  }

  /**
   * Returns all required migrations
   */
  private fun getMigrations(): List<Migration> {
    // The order is important! Migrations are run one after the other
    return listOf(
      // Add custom migrations here:
      TradingCoachMarkShownCountReset(
        preferenceStorage = appPreferences,
        configuration = AppConfiguration
      )
    )
  }


  /**
   * Performs migration where necessary
   */
  fun migrate() {
    // Runs before the version check so the plain instance id exists for the encrypted move below.
    migrateDeviceBinding() // always migrate, needed for Purposes

    // The version is stored only after every step finishes, so a throw reruns all steps next
    // launch. Steps must tolerate repeats.
    if (needsMigration()) {
      runMigrations()
      migrateToEncryptedStorage()

      // Make sure this is the last operation of migrate()!
      // Update App Version in appPreferences
      appPreferences.putString("core.APP_VERSION", deviceSecret.getAppVersion())
    }
  }
}
