/*
 * Shows a clickable row with the current choice and an arrow icon. Tapping the row opens a
 * dropdown listing every string in items. Choosing one stores its index, closes the menu and
 * reports the string to onSelected. Three remembered states drive this: expanded opens the menu
 * and flips the arrow, selectedIndex holds the picked position, and selected switches the label
 * from initialItem to the picked item.
 */
package de.melretix.coreui.compose.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun TextDropdownMenu(
    initialItem: String,
    items: List<String>,
    modifier: Modifier = Modifier,
    onSelected: (String) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    // Starts at 0 but is read only once selected is true, so this initial value never reaches the
    // label.
    var selectedIndex by remember { mutableStateOf(0) }
    // False until a menu item is clicked and never reset afterwards, so after the first pick
    // initialItem is no longer shown.
    var selected by remember { mutableStateOf(false) }
    Box {
        Row(verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = modifier
                .fillMaxWidth()
                .clickable {
                    expanded = true
                }) {
            // The label is looked up by stored index on each recomposition, so it shows whatever
            // string items holds at that position.
            Text(text = if (!selected) initialItem else items[selectedIndex],
                style = MaterialTheme.typography.body1,
                modifier = Modifier.padding(vertical = 8.dp))
            Icon(
                imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                "dropdown"
            )
        }
        // Dismissing by tapping outside only closes the menu; the selection and onSelected are
        // untouched.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Clicking the third item, for example, stores index 2, closes the menu, marks
            // selected, then passes items[2] to onSelected.
            items.forEachIndexed { index, item ->
                DropdownMenuItem(onClick = {
                    selectedIndex = index
                    expanded = false
                    selected = true
                    onSelected(items[index])
                }) {
                    Text(text = item)
                }
            }
        }
    }
}
