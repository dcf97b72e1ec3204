package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;
import com.zalrotix.utils.tlv.TlvException;
import com.zalrotix.utils.tlv.TlvTag;

import app.payment.LoggerFactory2;
import logging.PaymentHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TagConfigReader {

    private static final PaymentHandler logger = LoggerFactory2.getLogger(TagConfigReader.class);

    private Document document;

    public TagConfigReader(InputStream stream)
            throws IOException, SAXException {

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder;
        try {
            dBuilder = dbFactory.newDocumentBuilder();
            // External entities and DTDs are never loaded
            dBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            document = dBuilder.parse(stream);

            document.getDocumentElement().normalize();

        } catch (ParserConfigurationException e) {
            // This is a critical failure, it means we got a programming error
            throw new RuntimeException(e);
        }
    }

    private DataParser createDefaultParser() {
        return new HexParser();
    }

    /**
     * Return a parser.
     *
     * <p>Creates and returns the parser matching the tag.</p>
     *
     * @param element The tag.
     *
     * @return The parser.
     *
     * @throws ConfigException A parsing exception (missing parameter or the like)
     * or a non existing parser.
     */
    private DataParser parseConverter(Element element) throws ConfigException {
        // This scrutinization ensures that we got a structure as follows:
        //
        // <converter attr="value" attr="value"> | content
        //
        // The element may hold specific attribute and maybe some
        // children.
        switch (element.getTagName()) {
            case "string":
                return parseCharset(element);
            case "hex":
                return parseHex(element);
            case "list":
                return parseList(element);
            case "enum":
                return parseEnum(element);
            case "number":
                return parseInteger(element);
            case "track2":
                return parseTrack2(element);
            default:
                throw new ConfigException("Unknown converter tag: " + element.getTagName());
        }
    }

    /**
     * Read size, position, label and style from the tag.
     */
    private void readAttributes(DataParser parser, Element element) {
        if (element.hasAttribute("label")) {
            parser.setLabel(element.getAttribute("label"));
        }
        if (element.hasAttribute("pos")) {
            // pos and length must be decimal integers. Integer.parseInt throws
            // NumberFormatException, which is not a ConfigException and escapes readTags
            // unchecked.
            parser.setPosition(Integer.parseInt(element.getAttribute("pos")));
        }
        if (element.hasAttribute("length")) {
            parser.setLength(Integer.parseInt(element.getAttribute("length")));
        }
        if (element.hasAttribute("style")) {
            parser.setStyle(element.getAttribute("style"));
        }
    }

    private EnumParser parseEnum(Element element) throws ConfigException {
        EnumParser parser = new EnumParser();
        readAttributes(parser, element);

        if (element.hasAttribute("default")) {
            parser.setDefault(element.getAttribute("default"));
        }

        // Any child element counts here. parseMatchers then rejects children that are not <match>.
        if (childElements(element).size() == 0) {
            throw new ConfigException("A <enum> must have children <match> tags.");
        }

        for (Matcher matcher : parseMatchers(element)) {
            parser.addMatcher(matcher);
        }

        return parser;
    }

    private ListParser parseList(Element element) throws ConfigException {
        ListParser parser = new ListParser();
        readAttributes(parser, element);

        if (element.hasAttribute("sep")) {
            parser.setSeparator(element.getAttribute("sep"));
        }

        if (childElements(element).size() == 0) {
            throw new ConfigException("A <enum> must have children <match> tags.");
        }

        for (Matcher matcher : parseMatchers(element)) {
            parser.addMatcher(matcher);
        }

        return parser;
    }

    /**
     * Returns all matchers for an element.
     *
     * <p>The matchers are obtained from the children, if any.</p>
     *
     * @param element One of the main converters.
     */
    private List<Matcher> parseMatchers(Element element) throws ConfigException {
        List<Matcher> matchers = new ArrayList<>();
        List<Element> children = childElements(element);

        for (Element child : children) {

            // A missing value attribute reads as the empty string and is rejected below.
            String enumName = child.getAttribute("value");

            // <match bin="" hex="">
            if (!child.getTagName().equals("match")) {
                throw new ConfigException("Expected a <match> tag, got a "
                        + child.getTagName());
            }

            if (enumName.isEmpty()) {
                throw new ConfigException("Empty value in <match> tag");
            }

            Matcher matcher;
            // hex takes precedence when both hex and bin are present.
            if (child.hasAttribute("hex")) {
                String pattern = child.getAttribute("hex");
                if (pattern.isEmpty()) {
                    throw new ConfigException("Empty pattern in <match> tag");
                }
                matcher = new HexMatcher(pattern, enumName);
            } else if (child.hasAttribute("bin")) {
                String pattern = child.getAttribute("bin");
                if (pattern.isEmpty()) {
                    throw new ConfigException("Empty pattern in <match> tag");
                }
                matcher = new BinMatcher(pattern, enumName);
            } else {
                throw new ConfigException("A <match> tag must have at least an 'hex' or 'bin' attribute.");
            }

            if (child.hasAttribute("style")) {
                matcher.setStyle(child.getAttribute("style"));
            }

            matchers.add(matcher);
        }

        return matchers;
    }

    private Track2Parser parseTrack2(Element element) {
        Track2Parser parser = new Track2Parser();
        readAttributes(parser, element);

        if (element.hasAttribute("sep")) {
            parser.setSeparator(element.getAttribute("sep"));
        }

        return parser;
    }

    private CharsetStringParser parseCharset(Element element) {
        CharsetStringParser parser = new CharsetStringParser();
        readAttributes(parser, element);

        if (element.hasAttribute("charset") ) {
            parser.setCharset(element.getAttribute("charset"));
        }

        return parser;
    }

    private HexParser parseHex(Element element) throws ConfigException {
        HexParser parser = new HexParser();
        readAttributes(parser, element);

        if (element.hasAttribute("sep")) {
            parser.setSeparator(element.getAttribute("sep"));
        }

        // Unlike enum and list, a hex converter with no children is accepted and gets no matchers.
        for (Matcher matcher : parseMatchers(element)) {
            parser.addMatcher(matcher);
        }

        return parser;
    }

    private TagConfig parseTag(Element element) throws ConfigException {

        // Absent attributes read as "", so a missing kernel means all kernels and a missing
        // display_size means false.
        String tagHex = element.getAttribute("name").toUpperCase();
        String label = element.getAttribute("label");
        String group = element.getAttribute("group");
        String kernelStr = element.getAttribute("kernel");
        Byte kernel;
        boolean displaySize = element.getAttribute("display_size").equals("1");
        // display_tag defaults to true when absent. Any other value than "true" turns it off.
        boolean displayTag = element.getAttribute("display_tag").isEmpty()
                ? true
                : element.getAttribute("display_tag").equals("true");

        // Byte.parseByte accepts only decimal -128 to 127, so "200" or "0x02" is rejected.
        if (kernelStr != null && !kernelStr.isEmpty()) {
            try {
                // We know that this tag works for a given kernel. Keep the setting
                kernel = (byte) Byte.parseByte(kernelStr);
            } catch (NumberFormatException e) {
                throw new ConfigException("Invalid 'kernel' attribute: " + kernelStr);
            }
        } else {
            kernel = null;
        }

        if (tagHex.isEmpty()) {
            throw new ConfigException("The <tag> name can't be empty");
        }

        TlvTag tagId;
        try {
            // An invalid tag drops only this element by returning null. The other errors here
            // throw and abort the whole read.
            byte[] tagArray = StringUtils.convertHexToBytes(tagHex);
            tagId = TlvTag.fromBytes(tagArray, 0);
        } catch (TlvException e) {
            logger.logInfoError(
                    "Found a <tag> for '{}' which is not a valid TLV tag, ignoring it.",
                    e);
            return null;
        }

        TagConfig tagConfig = new TagConfig(
                tagId,
                label,
                group,
                kernel,
                displaySize,
                displayTag);

        List<Element> children = childElements(element);

        // Find the kind of container. A 'type' attribute set to "container"
        // or a tag recognised as constructed makes a container; otherwise
        // it is taken as a primitive TLV.
        boolean constructed = (!element.getAttribute("type").equals("container")
                && (!tagId.isConstructed()));

        tagConfig.setKind(constructed ? TagConfig.Kind.TlvTag : TagConfig.Kind.TlvContainer);

        // A container with no children also gets this hex parser.
        if (children.size() == 0) {
            // No parser = default hex parser. But we explicitely add it
            // instead: a simple TagConfig.create would not have if it
            // had been a TlvContainer by default.
            tagConfig.addParser(new HexParser());
        } else {
            for (Element child : children) {
                DataParser parser = parseConverter(child);
                tagConfig.addParser(parser);
            }
        }

        return tagConfig;
    }

    private IntegerValueParser parseInteger(Element element) {
        IntegerValueParser parser = new IntegerValueParser();
        readAttributes(parser, element);
        return parser;
    }

    /**
     * Only direct element children are returned. Text, comments and whitespace between them are
     * skipped.
     */
    private List<Element> childElements(Element element) {
        NodeList nodeList = element.getChildNodes();

        List<Element> children = new ArrayList<>(nodeList.getLength());
        for(int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                children.add((Element)node);
            }
        }
        return children;
    }

    /**
     * Create a map with all tags defined in the XML file.
     *
     * <p>The map is indexed by the TLV tag, and the value is a TagConfig
     * object holding some useful parsing information. Multiple TagConfig
     * may be declared for a given tag. They are gathered within
     * a List for each key.</p>
     *
     * @return The initialised table which holds all tags.
     *
     * @throws ConfigException If the configuration file cannot be parsed
     * as expected.
     */
    public Map<TlvTag, List<TagConfig>> readTags() throws ConfigException {

        // In this first pass we read all the tag elements.
        // They can either be "simple" templates, or a full structure.

        NodeList nodeList = document.getElementsByTagName("tag");
        // getElementsByTagName finds <tag> elements at any depth, in document order, which fixes
        // list order within each key.
        Map<TlvTag, List<TagConfig>> tags = new HashMap<>(nodeList.getLength());

        for (int i = 0; i < nodeList.getLength(); i++) {
            TagConfig tag = parseTag((Element)nodeList.item(i));

            if (tag == null) {
                // Invalid tag (just ignored). An error should have been
                // printed.
                continue;
            }

            TlvTag tagId = tag.getTag();

            // Two configs for one tag clash when both are common or both name the same kernel. A
            // common config alongside per-kernel ones is allowed: kernels 2 and null pass, 2 and 2
            // throw.
            List<TagConfig> tagConfigs = tags.containsKey(tagId)
                    ? tags.get(tagId)
                    : new ArrayList<>(1);

            // We tolerate different definitions for different kernels.
            // But we want to avoid duplicated definitions for the same
            // kernel.
            for (TagConfig aTag : tagConfigs) {
                Byte kernel1 = aTag.getKernel();
                Byte kernel2 = tag.getKernel();

                // Definition by kernel, but same kernel for the 2 tags OR
                // duplicate definition with the same set of information
                if (((kernel1 != null) && (kernel1.equals(kernel2)))
                        || ((kernel1 == null) && (kernel2 == null))) {
                    throw new ConfigException("Duplicated <tag>: " + tagId.toHexString());
                }
            }

            // A new list enters the map only after the duplicate check. An existing list is
            // already the map's own instance, so the add below updates the map.
            if (!tags.containsKey(tagId)) {
                tags.put(tagId, tagConfigs);
            }

            // Here the tagConfigs may be:
            // - newly created, in that case, it was added to the table
            // - already present in the table
            tagConfigs.add(tag);
        }

        return tags;
    }
}
