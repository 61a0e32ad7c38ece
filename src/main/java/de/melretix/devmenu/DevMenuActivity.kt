/*
 * Hosts the developer menu: on creation the activity sets its layout, then puts a
 * DeveloperMenuWrapperContainer fragment into the R.id.content container.
 */
package de.melretix.devmenu

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class DevMenuActivity : AppCompatActivity() {

    private fun showDeveloperMenu() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.content, DeveloperMenuWrapperContainer()
            )
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_activity_developermenu)
        showDeveloperMenu()
    }

}
