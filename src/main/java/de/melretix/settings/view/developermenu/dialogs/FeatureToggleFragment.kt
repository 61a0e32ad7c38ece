/*
 * Shows a developer modal that lists every FeatureToggle and EmergencyModeToggle constant with a
 * switch, and writes switch changes back to AppFeatureConfiguration or EmergencyModeConfig. The
 * fragment inflates its layout and, in setupViews, wires the list, the close button and the title.
 * It hands list rows to a private adapter. The adapter builds one flat list of enum constants once
 * at construction and binds each row's label and current state. It routes each switch change
 * through onToggleChanged to the configuration object that matches the constant's type.
 */
package de.melretix.settings.view.developermenu.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.melretix.core.handshake.model.business.response.EmergencyModeToggle
import de.melretix.core.toggles.AppFeatureConfiguration
import de.melretix.core.toggles.EmergencyModeConfig
import de.melretix.core.toggles.FeatureToggle
import de.melretix.coreui.CCModalWindowFragment
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import de.melretix.coreui.widgets.EnhancedSwitchCompat
import de.melretix.utils.CBDividerItemDecoration

internal class FeatureToggleFragment : CCModalWindowFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_displayed_settings, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    /**
     * Any back press closes the dialog and reports the event as handled by returning true; the
     * superclass call still runs, but its result is discarded.
     */
    override fun isBackBlocked(): Boolean {
        super.isBackBlocked()
        dismiss()
        return true
    }

    private fun setupViews(view: View) {

        // RecyclerView
        val recyclerView: RecyclerView = view.findViewById(R.id.feature_toggles_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The item count cannot change for the adapter's lifetime, because the toggle list is
        // filled once in the adapter's init block.
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = FeatureToggleAdapter(recyclerView.context)
        recyclerView.addItemDecoration(CBDividerItemDecoration(recyclerView.context))

        // Close button
        view.findViewById<View>(R.id.dialog_close)
            .setOnClickListener(this::dismissOnClick)

        // Title
        view.findViewById<TextView>(R.id.dialog_title)
            .apply {
                setText(R.string.settings_shake_dialog_title_feature_toggles)
            }
    }

    /**
     * Routes the close button through isBackBlocked, so the close button and the back press close
     * the dialog the same way.
     */
    private fun dismissOnClick(view: View) {
        isBackBlocked()
    }

    private class FeatureToggleAdapter(private val context: Context) :
        RecyclerView.Adapter<FeatureToggleAdapter.ViewHolder>() {


        /**
         * Holds FeatureToggle constants first, then EmergencyModeToggle constants, and adapter
         * positions index into this order; with three feature toggles, position 3 is the first
         * emergency toggle.
         */
        private val toggles: MutableList<Enum<*>> = mutableListOf()

        init {
            toggles.addAll(FeatureToggle.values())
            toggles.addAll(EmergencyModeToggle.values())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_toggle, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return toggles.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val enumElement: Enum<*> = toggles[position]

            // The label comes from id for feature toggles and from modeName for emergency toggles.
            if (enumElement is FeatureToggle) {
                holder.title.text = enumElement.id
            }

            if (enumElement is EmergencyModeToggle) {
                holder.title.text = enumElement.modeName
            }

            // The listener is replaced on every bind, so a recycled row reports changes for the
            // constant it now shows, not the one it showed before.
            holder.toggleSwitch.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                onToggleChanged(
                    enumElement,
                    buttonView,
                    isChecked
                )
            }

            // The initial state is applied after the listener is attached and is read from the
            // configuration object for the constant's type.
            if (enumElement is FeatureToggle) {
                holder.toggleSwitch.setCheckedProgrammatically(
                    AppFeatureConfiguration.isEnabled(
                        enumElement
                    )
                )
            }

            if (enumElement is EmergencyModeToggle) {
                holder.toggleSwitch.setCheckedProgrammatically(EmergencyModeConfig.isEnabled(enumElement))
            }

        }

        /**
         * A safe cast yields null for feature toggles, so only one branch acts per constant.
         * Enabling an emergency toggle copies the current list from EmergencyModeConfig, appends
         * the constant and writes the whole list back, with no check for an existing entry.
         * Disabling one calls removeToggle instead.
         */
        private fun onToggleChanged(enumElement: Enum<*>, view: CompoundButton, isChecked: Boolean) {

            val emergencyModeToggle: EmergencyModeToggle? = enumElement as? EmergencyModeToggle

            if (isChecked) {

                if (enumElement is FeatureToggle) {
                    AppFeatureConfiguration.enable(enumElement)
                }

                emergencyModeToggle?.let {
                    EmergencyModeConfig.setToggles(EmergencyModeConfig.getToggles().toMutableList().apply {
                        add(it)
                    })
                }

            } else {

                if (enumElement is FeatureToggle) {
                    AppFeatureConfiguration.disable(enumElement)
                }

                emergencyModeToggle?.let {
                    EmergencyModeConfig.removeToggle(it)
                }

            }

        }

        /**
         * The switch is shown and the description hidden once, at creation, so binding only has to
         * set the title and the switch state.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title: TextView = itemView.findViewById(R.id.title)
            val toggleSwitch: EnhancedSwitchCompat = itemView.findViewById(R.id.toggle)
            private val description: View = itemView.findViewById(R.id.toggle_description)


            init {
                this.toggleSwitch.show()
                this.description.hide()
            }
        }
    }
}
