/*
 * JSON member of a FeatureSet family. Each constructor makes sure a JsonContext exists, creating
 * one bound to this node when none is given. copy builds a new node from this one with a fresh
 * context. parse runs parseJson only for an exact JsonObjectNode, so subclasses that do not
 * override it get null.
 */
package app.ui;

import java.io.IOException;

public class JsonObjectNode extends FeatureSet {
    private static final long VERSION_ID = -1L;

    @Override
    public JsonToken getTree() {
        // Returns the same context object that getContext casts, now typed as a JsonToken.
        return getContext();
    }

    public JsonObjectNode() {
        this(null);
    }

    public JsonObjectNode(JsonContext jsonContext) {
        super(jsonContext);
        // Replaces a missing context with one bound to this node, so getContext never returns null
        // after construction.
        if (jsonContext == null) {
            setContext(new JsonContext(this));
        }
    }

    public JsonObjectNode(FeatureSet featureSet, JsonContext jsonContext) {
        super(featureSet, jsonContext);
        if (jsonContext == null) {
            setContext(new JsonContext(this));
        }
    }

    public final JsonContext getContext() {
        // The cast depends on the constructors storing only JsonContext instances.
        return (JsonContext) context;
    }

    @Override
    public FeatureSet copy() {
        // Passing null as the context makes the copy get its own new JsonContext rather than share
        // this one.
        verifyCopyType(JsonObjectNode.class);
        return new JsonObjectNode(this, null);
    }

    @Override
    public MatchLevel parse(ByteSource byteSource) throws IOException {
        // The exact class check keeps subclasses from running the JSON parser by inheritance.
        if (getClass() == JsonObjectNode.class) {
            return parseJson(byteSource);
        }
        return null;
    }

    @Override
    public String getFormatName() {
        return "JSON";
    }
}
