/*
 * Turns an XML description of TLV data into raw bytes. parse takes every TEMPLATE element and
 * joins the encodings of its element children in order. encodeElement writes an element as its TAG
 * bytes, its LEN bytes, then its VAL bytes or, without a readable VAL, the encodings of its own
 * child elements, so XML nesting becomes nested TLV data.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;
import com.zalrotix.utils.tlv.TlvException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TemplateParser {

    private final DocumentBuilder documentBuilder;

    public TemplateParser() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs from parsed templates
            for (String feature : new String[]{
                    "http://xml.org/sax/features/external-general-entities",
                    "http://xml.org/sax/features/external-parameter-entities",
                    "http://apache.org/xml/features/nonvalidating/load-external-dtd"}) {
                // Each feature is set on its own, so one the parser lacks is skipped without
                // stopping the others.
                try {
                    factory.setFeature(feature, false);
                } catch (ParserConfigurationException e) {
                    // Feature not supported by this parser
                }
            }
            factory.setExpandEntityReferences(false);
            documentBuilder = factory.newDocumentBuilder();
        } catch (Exception e) {
            // Any setup failure surfaces as an unchecked exception from the constructor.
            throw new RuntimeException(e);
        }
    }

    private List<Element> findTemplates(Document document) {
        NodeList nl = document.getElementsByTagName("TEMPLATE");
        List<Element> list = new ArrayList<>(nl.getLength());
        for (int i = 0; i < nl.getLength(); i++) {
            list.add((Element) nl.item(i));
        }

        return list;
    }

    private byte[] encodeElement(Element tlv) throws TlvException {

        // Only this element's own TAG, LEN and VAL children are read, never a nested element's.
        // Its other child elements are encoded only when it has no VAL that reads as hex.
        byte[] tagBytes = readHex(tlv, "TAG");
        // A missing or unreadable TAG or LEN aborts the whole parse with TlvException; no element
        // is skipped.
        if (tagBytes == null) {
            throw new TlvException("There is no <TAG> XML tag, or it's wrongly formatted.");
        }

        // LEN is copied as written and never compared with the value's real length, so the XML
        // must keep the two in step.
        byte[] lenBytes = readHex(tlv, "LEN");
        if (lenBytes == null) {
            throw new TlvException("There is no <LEN> XML tag, or it's wrongly formatted.");
        }

        // A VAL that is present but not hex falls through to encodeChildren, where it is encoded
        // as a child element and throws unless it holds its own TAG and LEN; an element with only
        // TAG and LEN gets an empty value.
        byte[] valueBytes = readHex(tlv, "VAL");
        if (valueBytes == null) {
            valueBytes = encodeChildren(tlv);
        }

        // For TAG "9F 02", LEN "06" and VAL "00 00 00 00 10 00" the result is the 9 bytes 9F 02 06
        // 00 00 00 00 10 00.
        byte[] result = new byte[tagBytes.length + lenBytes.length + valueBytes.length];
        System.arraycopy(tagBytes, 0, result, 0, tagBytes.length);
        System.arraycopy(lenBytes, 0, result, tagBytes.length, lenBytes.length);
        System.arraycopy(valueBytes, 0, result, tagBytes.length + lenBytes.length,
                valueBytes.length);

        return result;
    }

    private byte[] readHex(Element tlv, String tag) {
        // The first direct child of that name; null when there is none.
        Element tagElement = null;
        for (Node child = tlv.getFirstChild(); child != null && tagElement == null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(tag)) {
                tagElement = (Element) child;
            }
        }
        if (tagElement == null) {
            return null;
        } else {
            try {
                // Every non-hex character is removed first, so "9F 02" is read as the hex string
                // 9F02; if the conversion then rejects it with IllegalArgumentException, null is
                // returned as for a missing child.
                String hex = tagElement.getTextContent()
                        .replaceAll("[^0-9A-Fa-f]", "");
                return StringUtils.convertHexToBytes(hex);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

    }

    /**
     * Element children are encoded in document order and joined; text and comment nodes and the
     * element's own TAG and LEN are skipped, and no other element children gives an empty array.
     */
    private byte[] encodeChildren(Element element) throws TlvException {
        ArrayList<byte[]> chunkList = new ArrayList<>();
        NodeList children = element.getChildNodes();
        int totalLength = 0;

        for (int i = 0, l = children.getLength(); i < l; i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE
                    && !children.item(i).getNodeName().matches("TAG|LEN")) {
                Node item = children.item(i);
                System.out.println(item.getNodeName());
                // Recursion follows the XML nesting, and every nested element needs its own TAG
                // and LEN.
                byte[] chunk = encodeElement((Element) item);
                chunkList.add(chunk);
                totalLength = totalLength + chunk.length;
            }
        }
        // Chunks are collected and their lengths summed first so the output is allocated once at
        // exact size.
        byte[] bytes = new byte[totalLength];
        int pos = 0;
        for (byte[] chunk : chunkList) {
            System.arraycopy(chunk, 0, bytes, pos, chunk.length);
            pos = pos + chunk.length;
        }
        return bytes;
    }

    public byte[] parse(InputStream input) throws Exception {
        Document doc = documentBuilder.parse(input);
        // This matches TEMPLATE elements at any depth in document order, not only those under the
        // root.
        NodeList nl = doc.getElementsByTagName("TEMPLATE");
        List<Element> list = new ArrayList<>(nl.getLength());
        for (int i = 0; i < nl.getLength(); i++) {
            list.add((Element) nl.item(i));
        }

        ArrayList<byte[]> chunkList = new ArrayList<>();
        int totalLength = 0;
        // No TEMPLATE elements, or templates without element children, give an empty array.
        for (Element element : list) {
            byte[] chunk = encodeChildren(element);
            chunkList.add(chunk);
            totalLength = totalLength + chunk.length;
        }
        byte[] bytes1 = new byte[totalLength];
        int pos = 0;
        for (byte[] chunk : chunkList) {
            System.arraycopy(chunk, 0, bytes1, pos, chunk.length);
            pos = pos + chunk.length;
        }
        return bytes1;
    }
}
