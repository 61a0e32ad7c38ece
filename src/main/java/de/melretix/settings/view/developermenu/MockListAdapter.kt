/*
 * Feeds an ExpandableListView with mock feature groups, each optionally holding mock functions,
 * and lets a developer switch mocking on or off per entry. Groups and children share one row
 * layout. Each row's switch shows whether FeatureMocking currently mocks the MockFunction named by
 * the entry's id, and a click reports the new switch state and that function to the listener. A
 * group with functions hides its switch and shows an expand indicator instead, so only groups
 * without functions can be toggled directly. Ids are plain positions and are declared unstable.
 */
package de.melretix.settings.view.developermenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import de.melretix.R
import de.melretix.core.FeatureMocking
import de.melretix.core.MockFunction
import de.melretix.core.mock.model.business.MockFeatureConfigBm
import de.melretix.core.mock.model.business.MockFunctionConfigBm
import de.melretix.coreui.utils.hide
import de.melretix.coreui.utils.show
import java.util.Locale

/**
 * featureGroups is read by position on every call; the listener may be null, in which case
 * switches still flip but nothing is told.
 */
class MockListAdapter(
    private var context: Context,
    private var checkedChangeListener: OnCheckedChangeListener?,
    private var featureGroups: List<MockFeatureConfigBm>
) : BaseExpandableListAdapter() {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(checked: Boolean, mockFunction: MockFunction)
    }
    
    override fun getChild(
        groupPosition: Int,
        childPosition: Int
    ): MockFunctionConfigBm? {
        // A group whose functions list is null yields null for any child position, and
        // getChildView then leaves that row's texts empty.
        return this.getGroup(groupPosition).functions?.get(childPosition)
    }

    override fun getChildId(
        groupPosition: Int,
        childPosition: Int
    ): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val children: MockFunctionConfigBm? = getChild(
            groupPosition,
            childPosition
        )

        val inflater = LayoutInflater.from(context)
        val convertViewLocal = convertView ?: inflater.inflate(
            R.layout.layout_mock_function_item,
            null
        )
        val functionName: TextView = convertViewLocal.findViewById(R.id.mock_function_name)
        val functionInfo: TextView = convertViewLocal.findViewById(R.id.mock_function_info)
        val functionToggle: SwitchCompat = convertViewLocal.findViewById(R.id.mock_function_toggle)

        functionName.text = children?.functionName
        functionInfo.text = children?.functionInfo
        val mockFunctionId = children?.functionId ?: ""

        functionToggle.show()
        // The id is uppercased with a fixed locale and looked up by name: an id of "abc" becomes
        // "ABC" and maps only if MockFunction has a constant named ABC; any failed lookup,
        // including a missing id, falls back to UNKNOWN.
        functionToggle.isChecked = FeatureMocking.isMocked(
            try {
                MockFunction.valueOf(mockFunctionId.uppercase(Locale.GERMAN))
            } catch (e: Exception) {
                MockFunction.UNKNOWN
            }
        )
        // A click listener rather than a checked-change listener, so setting isChecked above while
        // binding reports nothing; CompoundButton toggles before calling it, so isChecked is
        // already the new state.
        functionToggle.setOnClickListener {
            checkedChangeListener?.onCheckedChanged(
                functionToggle.isChecked,
                try {
                    MockFunction.valueOf(mockFunctionId.uppercase(Locale.GERMAN))
                } catch (e: Exception) {
                    MockFunction.UNKNOWN
                }
            )
        }

        return convertViewLocal
    }

    override fun getChildrenCount(
        groupPosition: Int
    ): Int {
        // Null functions count as zero children, which also makes getGroupView treat the group as
        // directly toggleable.
        return getGroup(groupPosition).functions?.size ?: 0
    }

    override fun getGroup(
        groupPosition: Int
    ): MockFeatureConfigBm {
        return featureGroups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return featureGroups.size
    }

    override fun getGroupId(
        groupPosition: Int
    ): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val group = getGroup(groupPosition)
        val inflater = LayoutInflater.from(context)
        val convertViewLocal = convertView ?: inflater.inflate(
            R.layout.layout_mock_function_item,
            null
        )
        val featureName: TextView = convertViewLocal.findViewById(R.id.mock_function_name)
        val featureInfo: TextView = convertViewLocal.findViewById(R.id.mock_function_info)
        val featureToggle: SwitchCompat = convertViewLocal.findViewById(R.id.mock_function_toggle)
        val listItem: View = convertViewLocal.findViewById(R.id.mock_function_item_table)
        featureName.text = group.featureName
        featureInfo.text = group.featureInfo

        val mockFunctionId = group.featureId ?: ""

        featureToggle.isChecked = FeatureMocking.isMocked(
            try {
                MockFunction.valueOf(mockFunctionId.uppercase(Locale.GERMAN))
            } catch (e: Exception) {
                MockFunction.UNKNOWN
            }
        )
        featureToggle.setOnClickListener {
            checkedChangeListener?.onCheckedChanged(
                featureToggle.isChecked,
                try {
                    MockFunction.valueOf(mockFunctionId.uppercase(Locale.GERMAN))
                } catch (e: Exception) {
                    MockFunction.UNKNOWN
                }
            )
        }

        // Every branch sets the switch, the indicator visibility and the background, so a reused
        // group row never keeps another group's look.
        if (getChildrenCount(groupPosition) > 0) {
            if (isExpanded) {
                convertViewLocal.setBackgroundColor(ContextCompat.getColor(context, R.color.off_white))
                // The indicator is turned 180 degrees while expanded and back to 0 when collapsed.
                listItem.rotation = 180f

            } else {
                convertViewLocal.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                listItem.rotation = 0f

            }
            // Groups with functions cannot be switched themselves; their children carry the
            // toggles.
            featureToggle.hide()
            listItem.show()
        } else {
            featureToggle.show()
            listItem.hide()
            convertViewLocal.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        return convertViewLocal
    }

    override fun hasStableIds(): Boolean {
        // Ids are positions rather than identities of the entries, so they are not reported as
        // stable.
        return false
    }

    override fun isChildSelectable(
        groupPosition: Int,
        childPosition: Int
    ): Boolean {
        // Children can be selected, so the list delivers child clicks.
        return true
    }

    companion object
}
