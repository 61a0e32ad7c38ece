/*
 * Turns an XML stream into a list of popup row items in one forward pass with an XmlPullParser.
 * Each item element becomes one CCRowItem whose fields are filled from its child tags. Subitem
 * values are gathered in local variables and appended to the enclosing item's list when the
 * subitem closes. A widgetType element sets a type that is stamped onto every item and subitem
 * after it. getInstance hands out one shared instance, and each parseItems call starts a fresh
 * list.
 */
package de.melretix.widgets.popup;

import de.melretix.coreui.widgets.popup.CCRowItem;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses a XML resource file by streaming the data into a list of CC row items.
 */
class CCItemParser {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static CCItemParser instance;


    /**
     * Tag names are matched against element local names. widgetType, item and subitem are compared
     * case-sensitively and every other field tag ignoring case, so isheading also matches
     * isHeading.
     */
    private String widgetTypeTag  = "widgetType";

    /**
     * The item tag.
     */
    private String itemTag = "item";
    /**
     * The subitem tag.
     */
    private String subitemTag = "subitem";
    /**
     * The is check enabled tag.
     */
    private String checkEnabledTag = "isCheckEnabled";
    /**
     * The item click dismiss enabled tag.
     */
    private String itemClickDismissEnabledTag = "itemClickDismissEnabled";
    /**
     * The is forward enabled tag.
     */
    private String forwardEnabledTag = "isForwardEnabled";
    /**
     * The is backward enabled tag.
     */
    private String backwardEnabledTag = "isBackwardEnabled";
    /**
     * The is heading tag.
     */
    private String headingTag = "isHeading";
    /**
     * The title tag.
     */
    private String titleTag = "title";
    /**
     * The sort field tag.
     */
    private String sortFieldTag = "sortField";
    /**
     * The second title tag.
     */
    private String secondTitleTag = "secondTitle";

    /**
     * Names the element whose text becomes the item's right text; unlike most item fields it has
     * no sub-item counterpart.
     */
    private String rightTextTag = "rightText";

    /**
     * The sub is check enabled tag.
     */
    private String subCheckEnabledTag = "subIsCheckEnabled";

    /**
     * The sub item click dismiss enabled tag.
     */
    private String subItemClickDismissEnabledTag = "subItemClickDismissEnabled";
    /**
     * The sub is forward enabled tag.
     */
    private String subForwardEnabledTag = "subIsForwardEnabled";
    /**
     * The sub is backward enabled tag.
     */
    private String subBackwardEnabledTag = "subIsBackwardEnabled";
    /**
     * The sub is heading tag.
     */
    private String subHeadingTag = "subIsHeading";
    /**
     * The subtitle tag.
     */
    private String subtitleTag = "subtitle";
    /**
     * The sub sort field tag.
     */
    private String subSortFieldTag = "subSortField";

    /**
     * The items.
     */
    private ArrayList<CCRowItem> items;

    /**
     * Singleton.
     *
     * @return the instance
     */
    public static CCItemParser getInstance() {
        if (instance == null) {
            instance = new CCItemParser();
        }
        return instance;
    }

    /**
     * Parses the items from the File stream.
     *
     * @param stream the input stream
     * @return the list with the parsed CC row items
     */
    public ArrayList<CCRowItem> parseItems(InputStream stream) {

        // Values for the sub-item being read. A sub-item is only created at its end tag, so these
        // must survive across events until then.
        String subtitle = null;
        String subSortfield = null;
        // Last widgetType text seen, null before the first one. It stays in force for all
        // following items and sub-items until another widgetType element replaces it.
        String widgetType = null;
        boolean subisCheckEnabled = false;
        boolean subItemClickDismissEnabled = false;
        boolean subisForwardEnabled = false;
        boolean subisBackwardEnabled = false;
        boolean subisHeading = false;

        // A new list on every call, so a list returned earlier is not changed by later parses on
        // the shared instance.
        items = new ArrayList<>();
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory
                    .newInstance();

            // With namespace awareness on, getName returns local names without a prefix, which is
            // what the tag comparisons see.
            pullParserFactory.setNamespaceAware(true);

            XmlPullParser parser = pullParserFactory.newPullParser();

            // A null encoding lets the parser detect the encoding from the stream itself.
            parser.setInput(stream, null);

            int eventType = parser.getEventType();
            // The item currently being filled; field tags and closing subitem tags apply to
            // whichever item element was started most recently.
            CCRowItem item = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Only used by the start and end tag cases, since other event types carry no name.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if(name.equals(widgetTypeTag)) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the end tag of a field element never reaches the END_TAG
                            // case.
                            widgetType = parser.nextText();
                        }
                        if (name.equals(itemTag)) {
                            item = new CCRowItem();
                            // Example: after <widgetType>list</widgetType>, each later item starts
                            // with widget type list.
                            item.setWidgetType(widgetType);
                        }
                        if (name.equalsIgnoreCase(titleTag)) {
                            item.setTitle(parser.nextText());
                        }
                        if (name.equalsIgnoreCase(rightTextTag)) {
                            item.setRightText(parser.nextText());
                        }
                        if (name.equalsIgnoreCase(sortFieldTag)) {
                            item.setSortfield(parser.nextText());
                        }
                        if (name.equalsIgnoreCase(checkEnabledTag)) {
                            // parseBoolean yields true only for the text true in any letter case;
                            // anything else, an empty element included, yields false.
                            item.setCheckEnabled(Boolean.parseBoolean(parser.nextText()));
                        }
                        if (name.equalsIgnoreCase(secondTitleTag)) {
                            item.setSecondTitle(parser.nextText());
                        }
                        if (name.equalsIgnoreCase(itemClickDismissEnabledTag)) {
                            item.setItemDismissClickEnabled(Boolean.parseBoolean(parser.nextText()));
                        }
                        if (name.equalsIgnoreCase(forwardEnabledTag)) {
                            item.setForwardEnabled(Boolean.parseBoolean(parser.nextText()));
                        }
                        if (name.equalsIgnoreCase(backwardEnabledTag)) {
                            item.setBackwardEnabled(Boolean.parseBoolean(parser.nextText()));
                        }
                        if (name.equalsIgnoreCase(headingTag)) {
                            item.setHeading(Boolean.parseBoolean(parser.nextText()));
                        }

                        if (name.equalsIgnoreCase(subtitleTag)) {
                            // Sub-item fields are only buffered here and are applied when the
                            // subitem end tag arrives.
                            subtitle = parser.nextText().toString();
                        }
                        if (name.equalsIgnoreCase(subCheckEnabledTag)) {
                            subisCheckEnabled = Boolean.parseBoolean(parser.nextText());
                        }
                        if (name.equalsIgnoreCase(subItemClickDismissEnabledTag)) {
                            subItemClickDismissEnabled = Boolean.parseBoolean(parser.nextText());
                        }
                        if (name.equalsIgnoreCase(subForwardEnabledTag)) {
                            subisForwardEnabled = Boolean.parseBoolean(parser.nextText());
                        }
                        if (name.equalsIgnoreCase(subBackwardEnabledTag)) {
                            subisBackwardEnabled = Boolean.parseBoolean(parser.nextText());
                        }
                        if (name.equalsIgnoreCase(subHeadingTag)) {
                            subisHeading = Boolean.parseBoolean(parser.nextText());
                        }
                        if (name.equalsIgnoreCase(subSortFieldTag)) {
                            subSortfield = parser.nextText();
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if (name.equals(subitemTag)) {
                            // Built from the buffered values plus the current widgetType, then
                            // attached to the enclosing item.
                            CCRowItem subitem = new CCRowItem(subtitle,
                                    subSortfield, subisCheckEnabled, subItemClickDismissEnabled, subisForwardEnabled,
                                    subisBackwardEnabled, subisHeading, widgetType);
                            item.getRowItemList().add(subitem);
                            // Title and flags go back to their defaults so the next sub-item does
                            // not inherit them.
                            subtitle = null;
                            subisCheckEnabled = false;
                            subItemClickDismissEnabled = false;
                            subisForwardEnabled = false;
                            subisBackwardEnabled = false;
                            subisHeading = false;
                        }
                        if (name.equals(itemTag)) {
                            // An item joins the result only at its end tag, so an item still open
                            // when parsing stops is not returned.
                            items.add(item);
                        }
                        break;
                    default:
                        break;
                }// switch
                eventType = parser.next();
            }// while
        } catch (Exception e) {
            // parsing errors are ignored; the items parsed so far are returned
        }
        // Holds every closed item in document order, or after a parse error those closed before
        // it.
        return items;
    }

}
