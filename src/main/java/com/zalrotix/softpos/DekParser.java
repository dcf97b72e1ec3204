/*
 * Turns an XML stream into one DekEntry per DEK element, in document order. parse builds the DOM
 * and passes each DEK element to parseEntry. parseEntry decodes the hex text of the first DEKVALUE
 * as TLV into check-value and key items, and collects the non-empty DETVALUE bytes of each DET
 * element below it. getHexValue does the shared lookup, hex cleanup and conversion.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;
import com.zalrotix.utils.tlv.TlvException;
import com.zalrotix.utils.tlv.TlvItem;
import com.zalrotix.utils.tlv.TlvParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DekParser {
    private final DocumentBuilder documentBuilder;

    public DekParser() {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are kept as nodes instead of being replaced with their text.
            factory.setExpandEntityReferences(false);
            try {
                // Refuse DOCTYPE declarations so no external entities are resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // Feature not supported by this parser
            }
            // Any failure while setting up the builder is rethrown unchecked, so a DekParser
            // either has a usable builder or is never constructed.
            this.documentBuilder = factory.newDocumentBuilder();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private DekEntry parseEntry(Element el) throws TlvException {
        final byte[] dekvalue = getHexValue(el, "DEKVALUE");
        // A missing tag and hex text that fails conversion both arrive here as null, so both give
        // the same error.
        if (dekvalue == null) {
            throw new TlvException("There is no <DEKVALUE> XML tag, or it's wrongly formatted.");
        }
        final TlvItem[] tlvItems = DekEntry.split(TlvParser.decode(dekvalue, 0));

        // Takes the first two items from DekEntry.split: index 0 is used as the check value and
        // index 1 as the key value.
        final TlvItem dekCheckValueTlvItem = tlvItems[0];

        final TlvItem dekValueTlvItem = tlvItems[1];

        // Collects the non-empty DETVALUE of each DET element
        final NodeList dets = el.getElementsByTagName("DET");
        final List<byte[]> dekits = new ArrayList<>(dets.getLength());
        for (int i = 0; i < dets.getLength(); i++) {
            Element det = (Element) dets.item(i);
            byte[] dekit = getHexValue(det, "DETVALUE");
            // Empty and unconvertible DETVALUE contents are skipped, so the list can be shorter
            // than the number of DET elements, or empty.
            if (dekit == null || dekit.length == 0) {
                continue;
            }
            dekits.add(dekit);
        }
        return new DekEntry(dekCheckValueTlvItem, dekValueTlvItem, dekits);
    }

    private List<Element> findDeks(Document doc) {
        final NodeList deks = doc.getElementsByTagName("DEK");
        final List<Element> list = new ArrayList<>(deks.getLength());
        for (int i = 0; i < deks.getLength(); i++) {
            Element de = (Element) deks.item(i);
            list.add(de);
        }
        return list;
    }

    private byte[] getHexValue(Element doc, String name) {
        // Only the first matching descendant is read, at any depth below the given element.
        Element var = (Element) doc.getElementsByTagName(name).item(0);
        if (var == null) {
            return null;
        }
        try {
            // Whitespace, separators and any other non-hex characters are dropped first, so for
            // example "0A 1b" becomes "0A1b" before conversion.
            return StringUtils
                .convertHexToBytes(var.getTextContent().replaceAll("[^0-9A-Fa-f]", ""));
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    private List<byte[]> parseDets(Element doc) {
        final NodeList dets = doc.getElementsByTagName("DET");
        final List<byte[]> dekits = new ArrayList<>(dets.getLength());
        for (int i = 0; i < dets.getLength(); i++) {
            Element det = (Element) dets.item(i);
            byte[] dekit = getHexValue(det, "DETVALUE");
            if (dekit == null || dekit.length == 0) {
                continue;
            }
            dekits.add(dekit);
        }
        return dekits;
    }

    public List<DekEntry> parse(InputStream is) throws Exception {
        final List<Element> deks = findDeks(documentBuilder.parse(is));
        final List<DekEntry> result = new LinkedList<>();

        for (Element el : deks) {
            final DekEntry de = parseEntry(el);
            result.add(de);
        }

        return result;
    }
}
