package de.melretix.interapp;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import de.melretix.core.logging.CCLogger;
import de.melretix.interapp.model.CCElement;
import de.melretix.interapp.model.CCInfo;
import de.melretix.interapp.model.CCMessage;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Responsible entity for parsing the communication element of the intent.
 */
public class CCMessageParser {

    /**
     * encapsulates the supported format of the communication element message
     * and assign the corresponding number to the element.
     * Consider that getIndex() is used to get an int representation of the enumeration
     * to check if a given int is in the scope of the numbers: 0 to 2.
     * Each corresponding number represents a specific element of the communication element
     * message supported by the inter app communication. It is used to open the corresponding parser
     */
    private enum MessageType {
        XML_STRING(0), // message is represented as xml
        JSON_STRING(1),
        UML_STRING(2); // message is represented as uml

        private final int index;

        MessageType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Returns the text of the child corresponding to the given element name.
     */
    private String getElementText(Node rootElement, String elementName) {
        String elementText = "";
        if (rootElement != null && rootElement.getNodeType() == Node.ELEMENT_NODE) {
            Element static_elements = (Element) rootElement;
            Node child = (static_elements.getElementsByTagName(elementName)).item(0);
            if (child != null && child.getFirstChild() != null) {
                elementText = child.getFirstChild().getNodeValue();
            }
        }
        return elementText;
    }

    /**
     * Returns the first node with the given name in the xml string.
     */
    private Node findFirstNode(String xmlString, String nodeName) throws IOException, ParserConfigurationException, SAXException {

        Node nodeFound = null;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // the xml comes from another app, so entities and doctypes are not resolved
        documentBuilderFactory.setExpandEntityReferences(false);
        try {
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }

        InputSource inputSource = new InputSource();
        inputSource.setCharacterStream(new StringReader(xmlString));

        DocumentBuilder documentBuilder;
        try {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document customerXMLDocument = documentBuilder.parse(inputSource);
            NodeList nodeList = customerXMLDocument.getElementsByTagName(nodeName);
            nodeFound = nodeList.item(0);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            CCLogger.error(CCMessageParser.class.getSimpleName(), "Exception at getFirstNode:", e);
            throw e;
        }

        return nodeFound;
    }

    /**
     * parses the message from json string and returns the output as CCMessage
     * results a CCMessage
     */
    private CCMessage parseJson(String xmlString) {
        return new Gson().fromJson(xmlString, CCMessage.class);
    }

    /**
     * extracts the uml message from the intent and returns the output as CCMessage
     *
     * @param intent
     */
    private CCMessage parseUmlIntent(Intent intent) {
        final Uri data = intent.getData();

        // extract UML values
        final String strCode = data.getQueryParameter("type");
        final String strSubtype = data.getQueryParameter("subtype");
        String name = "";
        String strType = "string";
        String strValue = "";

        if (data.getQueryParameter("isin") != null) {
            strValue = data.getQueryParameter("isin");
            name = "isin";
        } else if (data.getQueryParameter("wkn") != null) {
            strValue = data.getQueryParameter("wkn");
            name = "wkn";
        } else if (data.getQueryParameter("mnemo") != null) {
            strValue = data.getQueryParameter("mnemo");
            name = "mnemo";
        }

        CCInfo ccInfo = new CCInfo("", "", strCode);
        CCElement ccElement = new CCElement(strType, name, strValue, strSubtype);

        CCMessage ccMessage = new CCMessage();
        ccMessage.setInfo(ccInfo);
        ccMessage.addElement(ccElement);
        return ccMessage;
    }

    /**
     * parses the message from xml string and returns the output as CCMessage
     */
    private CCMessage parseXmlMessage(String xmlString) throws IOException, ParserConfigurationException, SAXException {

        // ***** BUILD INFO ***** //
        Node nodeInfo = findFirstNode(xmlString, "info");
        String strCodeInfo = getElementText(nodeInfo, "type");
        String strNameInfo = getElementText(nodeInfo, "name");
        String strValueInfo = getElementText(nodeInfo, "value");

        CCInfo ccInfo = new CCInfo(strCodeInfo, strNameInfo, strValueInfo);

        // ***** BUILD ELEMENT ***** //
        Node nodeElement = findFirstNode(xmlString, "element");
        String strSubtypeElement = getElementText(nodeElement, "subtype");
        String strValueElement = getElementText(nodeElement, "value");
        String strTypeElement = getElementText(nodeElement, "type");
        String strNameElement = getElementText(nodeElement, "name");
        CCElement ccElement = new CCElement(strTypeElement, strNameElement, strValueElement, strSubtypeElement);

        // ***** BUILD MESSAGE ***** //
        CCMessage ccMessage = new CCMessage();
        ccMessage.setInfo(ccInfo);
        ccMessage.addElement(ccElement);
        return ccMessage;
    }

    /**
     * processes the communication element and delegates the parser corresponding to the given
     * message type. The parser translates the message into a CCMessage.
     *
     * @param message     the message from the communication element
     * @param messageType the message type determines which parser has to be used for the translation
     * @param intent      the intent is used to get the uml message
     * @return a CCMessage with the information from the communication element message
     */
    public CCMessage parseMessage(String message, int messageType, Intent intent) {
        CCMessage ccMessage = null;

        if (messageType == MessageType.XML_STRING.getIndex()) {
            try {
                ccMessage = parseXmlMessage(message);
            } catch (Exception e) {
                CCLogger.error(CCMessageParser.class.getSimpleName(), "Exception at parseMessage:", e);
            }
        } else if (messageType == MessageType.UML_STRING.getIndex())
            ccMessage = parseUmlIntent(intent);
        else if (messageType == MessageType.JSON_STRING.getIndex())
            ccMessage = parseJson(message);

        return ccMessage;
    }
}
