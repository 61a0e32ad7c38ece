package de.melretix.widgets.popup;

import android.content.Context;

import de.melretix.banking.view.CCCashTransferFutureDateFragment;
import de.melretix.banking.view.CCCashTransferFutureStandingInstructionFragment;
import de.melretix.coreui.widgets.popup.CCRowItem;
import de.melretix.coreui.widgets.popup.WidgetModel;
import de.melretix.generic.ui.CBDateFragment;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Factory for creating CCRowItem items
 */
@SuppressWarnings("MagicNumber")
public class CCItemFactory {

    /**
     * Separator for combined identifiers, e.g. widget "w" and view "v" give "w-v".
     */
    private static final String DASH = "-";
    /**
     * Array position whose resource text is replaced by the caller's selected date type name.
     */
    private static final int SELECT_POSITION = 0;

    /**
     * Creates a popup widget containing simple items for selecting a date type
     *
     * @param activity             the activity
     * @param widgetIdentifier     the widget identifier
     * @param viewIdentifier       the view identifier
     * @param selectedDateTypeName the title shown for the first date type item
     * @return the filled and configured widget
     */
    public static WidgetModel createDateTypeWidget(final Context activity, final String widgetIdentifier, String viewIdentifier, final String selectedDateTypeName) {

        // The rows are the title row, then one row per date type tagged "dateType" with its array
        // index. With three names the rows are: title, selectedDateTypeName (0), second name (1),
        // third name (2). An empty array yields only the title row.
        WidgetModel widgetModel = new WidgetModel();
        widgetModel.setResid(79);
        widgetModel.setIdentifiers(widgetIdentifier + DASH + viewIdentifier);

        // The title row is added first, so the date type rows sit one position after their own
        // index.
        CCRowItem titleItem = new CCRowItem(activity.getString(2131886558), true);
        widgetModel.getRowList().add(titleItem);

        String[] dateTypeNames = activity.getResources().getStringArray(2130903051);
        int index = 0;
        for (String dateTypeName : dateTypeNames) {
            CCRowItem item;
            if (index == SELECT_POSITION) {
                // Only the first entry shows selectedDateTypeName; its array text is never shown.
                item = new CCRowItem(true, selectedDateTypeName, "dateType", index);
            } else {
                item = new CCRowItem(true, dateTypeName, "dateType", index);
            }
            widgetModel.getRowList().add(item);
            // index follows the array position even though the first entry's text is replaced.
            index++;
        }


        return widgetModel;
    }

    /**
     * Creates a popup widget containing a CashTransferFutureStandingInstructionFragment
     *
     * @param activity the activity
     * @return the filled widget
     */
    public static ArrayList<WidgetModel> createStandingInstructionWidgets(final Context activity) {
        // Single-element list whose widget carries only a fragment class name, with no rows or
        // identifiers.
        ArrayList<WidgetModel> widgets = new ArrayList<>();

        WidgetModel widgetModel = new WidgetModel();
        widgetModel.setResid(79);
        widgetModel.setClassName(CCCashTransferFutureStandingInstructionFragment.class.getName());

        widgets.add(widgetModel);
        return widgets;
    }

    /**
     * Creates a popup widget containing the items parsed from a raw XML resource
     *
     * @param activity         the activity
     * @param widgetIdentifier the widget identifier
     * @param viewIdentifier   the view identifier
     * @return the filled and configured widget
     */
    public static WidgetModel createResourceWidget1(final Context activity, final String widgetIdentifier, final String viewIdentifier) {
        WidgetModel widgetModel = new WidgetModel();
        widgetModel.setResid(79);
        widgetModel.setIdentifiers(widgetIdentifier + DASH + viewIdentifier);

        // Uses the shared parser. A parse error keeps the rows read before it, which may be none.
        InputStream is = activity.getResources().openRawResource(2131820544);
        ArrayList<CCRowItem> itemList = CCItemParser.getInstance().parseItems(is);
        widgetModel.getRowList().addAll(itemList);
        return widgetModel;
    }

    /**
     * Creates a popup widget containing the items parsed from a raw XML resource
     *
     * @param activity         the activity
     * @param widgetIdentifier the widget identifier
     * @param viewIdentifier   the view identifier
     * @return the filled and configured widget
     */
    public static WidgetModel createResourceWidget2(final Context activity, final String widgetIdentifier, final String viewIdentifier) {
        WidgetModel widgetModel = new WidgetModel();
        widgetModel.setResid(79);
        widgetModel.setIdentifiers(widgetIdentifier + DASH + viewIdentifier);

        // Same build as createResourceWidget1, but the rows come from a different raw resource.
        InputStream is = activity.getResources().openRawResource(2131820545);
        ArrayList<CCRowItem> itemList = CCItemParser.getInstance().parseItems(is);
        widgetModel.getRowList().addAll(itemList);
        return widgetModel;
    }

    /**
     * Creates a popup widget containing the items parsed from a raw XML resource
     *
     * @param activity         the activity
     * @param widgetIdentifier the widget identifier
     * @param viewIdentifier   the view identifier
     * @return the filled and configured widget
     */
    public static WidgetModel createResourceWidget3(final Context activity, final String widgetIdentifier, final String viewIdentifier) {
        WidgetModel widgetModel = new WidgetModel();
        widgetModel.setResid(79);
        widgetModel.setIdentifiers(widgetIdentifier + DASH + viewIdentifier);

        InputStream is = activity.getResources().openRawResource(2131820546);
        ArrayList<CCRowItem> itemList = CCItemParser.getInstance().parseItems(is);
        widgetModel.getRowList().addAll(itemList);
        return widgetModel;
    }



    /**
     * Creates a popup widget containing a DateFragment
     *
     * @param activity the activity
     * @return the filled widget
     */
    public static ArrayList<WidgetModel> createDateFragmentWidgets(final Context activity) {
        ArrayList<WidgetModel> widgets = new ArrayList<>();

        WidgetModel widgetModel = new WidgetModel();
        widgetModel.setResid(79);
        // Like the other fragment widgets, this one names a fragment class and gets no
        // identifiers.
        widgetModel.setClassName(CBDateFragment.class.getName());

        widgets.add(widgetModel);
        return widgets;
    }

    /**
     * Creates a popup widget containing the items parsed from a raw XML resource
     *
     * @param activity         the activity
     * @param widgetIdentifier the widget identifier
     * @return the filled and configured widget
     */
    public static ArrayList<WidgetModel> createResourceWidgets1(final Context activity, final String widgetIdentifier) {
        ArrayList<WidgetModel> widgets = new ArrayList<>();

        WidgetModel widgetModel = new WidgetModel();
        widgetModel.setResid(79);
        // The identifier is widgetIdentifier alone, with no DASH suffix, unlike the other resource
        // widgets.
        widgetModel.setIdentifiers(widgetIdentifier);

        InputStream is = activity.getResources().openRawResource(2131820550);
        ArrayList<CCRowItem> itemList = CCItemParser.getInstance().parseItems(is);
        widgetModel.getRowList().addAll(itemList);

        widgets.add(widgetModel);
        return widgets;
    }

    /**
     * Creates a popup widget containing the items parsed from a raw XML resource
     *
     * @param activity                 the activity
     * @param widgetIdentifier         the widget identifier
     * @param selectedIndex            the index appended to the widget identifier
     * @return the filled and configured widget
     */
    public static ArrayList<WidgetModel> createIndexedWidgets(final Context activity, final String widgetIdentifier, final int selectedIndex) {
        ArrayList<WidgetModel> widgets = new ArrayList<>();

        WidgetModel widgetModel = new WidgetModel();
        // This widget uses resid 80, not the 79 used by most widgets in this factory.
        widgetModel.setResid(80);
        // The identifier combines the widget identifier and the index, e.g. "w" and 2 give "w-2".
        widgetModel.setIdentifiers(widgetIdentifier + DASH + selectedIndex);

        InputStream is = activity.getResources().openRawResource(2131820551);
        ArrayList<CCRowItem> itemList = CCItemParser.getInstance().parseItems(is);
        widgetModel.getRowList().addAll(itemList);

        widgets.add(widgetModel);
        return widgets;
    }

    /**
     * Creates a popup widget containing CCRowItem items parsed from a raw XML resource by a new CCItemParser
     *
     * @param activity             the activity
     * @param widgetIdentifier     the widget identifier
     * @param viewIdentifier       the view identifier
     * @return the filled and configured widget
     */
    public static ArrayList<WidgetModel> createParsedWidgets(final Context activity, final String widgetIdentifier, final String viewIdentifier) {
        ArrayList<WidgetModel> widgets = new ArrayList<>();
        WidgetModel widgetModel = new WidgetModel();
        // Uses resid 78 and its own parser instance, so nothing in the shared instance is touched.
        widgetModel.setResid(78);
        widgetModel.setIdentifiers(widgetIdentifier + DASH + viewIdentifier);

        InputStream stream = activity.getResources().openRawResource(2131820552);
        CCItemParser parser = new CCItemParser();
        ArrayList<CCRowItem> rowList = parser.parseItems(stream);
        widgetModel.getRowList().addAll(rowList);

        widgets.add(widgetModel);

        return widgets;
    }

    /**
     * Creates a popup widget containing the items parsed from a raw XML resource
     *
     * @param activity                    the activity
     * @param widgetIdentifier            the widget identifier
     * @param viewIdentifier              the view identifier
     * @return the filled and configured widget
     */
    public static ArrayList<WidgetModel> createResourceWidgets2(final Context activity, final String widgetIdentifier, final String viewIdentifier) {

        ArrayList<WidgetModel> widgets = new ArrayList<>();

        WidgetModel widgetModel = new WidgetModel();
        widgetModel.setResid(79);
        widgetModel.setIdentifiers(widgetIdentifier + DASH + viewIdentifier);

        InputStream is = activity.getResources().openRawResource(2131820553);
        ArrayList<CCRowItem> itemList = CCItemParser.getInstance().parseItems(is);
        widgetModel.getRowList().addAll(itemList);

        widgets.add(widgetModel);

        return widgets;
    }

    /**
     * Creates a popup widget containing the items parsed from a raw XML resource
     *
     * @param activity          the activity
     * @param widgetIdentifier  the widget identifier
     * @param viewIdentifier    the view identifier
     * @return the filled and configured widget
     */
    public static ArrayList<WidgetModel> createResourceWidgets3(final Context activity, final String widgetIdentifier, final String viewIdentifier) {
        ArrayList<WidgetModel> widgets = new ArrayList<>();

        WidgetModel widgetModel = new WidgetModel();
        widgetModel.setResid(79);
        widgetModel.setIdentifiers(widgetIdentifier + DASH + viewIdentifier);

        // Same build as createResourceWidgets2, but the rows come from a different raw resource.
        InputStream is = activity.getResources().openRawResource(2131820549);
        ArrayList<CCRowItem> itemList = CCItemParser.getInstance().parseItems(is);
        widgetModel.getRowList().addAll(itemList);

        widgets.add(widgetModel);
        return widgets;
    }

    /**
     * Creates a popup widget containing a CCCashTransferFutureDateFragment
     *
     * @param activity the activity
     * @return the filled widget
     */
    public static ArrayList<WidgetModel> createCashTransferFutureDateWidgets(final Context activity) {
        ArrayList<WidgetModel> widgets = new ArrayList<>();

        WidgetModel widgetModel = new WidgetModel();
        widgetModel.setResid(79);
        widgetModel.setClassName(CCCashTransferFutureDateFragment.class.getName());

        widgets.add(widgetModel);
        return widgets;
    }

    /**
     * Creates a popup widget containing the items parsed from a raw XML resource
     *
     * @param activity                    the activity
     * @param widgetIdentifier            the widget identifier
     * @param viewIdentifier              the view identifier
     * @return the filled and configured widget
     */
    public static ArrayList<WidgetModel> createResourceWidgets4(final Context activity, final String widgetIdentifier, final String viewIdentifier) {
        ArrayList<WidgetModel> widgets = new ArrayList<>();

        WidgetModel widgetModel = new WidgetModel();
        widgetModel.setResid(79);
        widgetModel.setIdentifiers(widgetIdentifier + DASH + viewIdentifier);

        // Same build as createResourceWidgets2, but the rows come from a different raw resource.
        InputStream is = activity.getResources().openRawResource(2131820547);
        ArrayList<CCRowItem> itemList = CCItemParser.getInstance().parseItems(is);
        widgetModel.getRowList().addAll(itemList);

        widgets.add(widgetModel);

        return widgets;
    }

    /**
     * Creates a popup widget containing the items parsed from one of two raw XML resources
     *
     * @param activity          the activity
     * @param widgetIdentifier  the widget identifier
     * @param viewIdentifier    the view identifier
     * @param withLimitsEntries flag which selects the raw resource the entries are parsed from
     * @return the filled and configured widget
     */
    public static ArrayList<WidgetModel> createFlaggedWidgets(final Context activity, final String widgetIdentifier, final String viewIdentifier, final boolean withLimitsEntries) {
        ArrayList<WidgetModel> widgets = new ArrayList<>();

        WidgetModel widgetModel = new WidgetModel();
        widgetModel.setResid(79);
        widgetModel.setIdentifiers(widgetIdentifier + DASH + viewIdentifier);

        // The flag chooses which raw resource is read. Both branches are then parsed by the shared
        // parser.
        InputStream is = withLimitsEntries ? activity.getResources().openRawResource(2131820548)
                : activity.getResources().openRawResource(2131820555);

        ArrayList<CCRowItem> itemList = CCItemParser.getInstance().parseItems(is);

        widgetModel.getRowList().addAll(itemList);

        widgets.add(widgetModel);
        return widgets;
    }

}
