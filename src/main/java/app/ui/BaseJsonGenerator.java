/*
 * Holds the escaping, quoting and pretty-printing settings shared by concrete JSON writers, and
 * routes separator output through a printer. The constructor sets the starting state from a
 * feature bitmask. After that, enable, disable and setFeatureMask keep quoteFieldNamesOff in step
 * with the QUOTE_FIELD_NAMES feature, so subclasses can test a plain boolean. setCharacterEscapes
 * swaps the active escape table together with the custom escapes object. writeContextSeparator
 * maps a numeric write state to the matching printer hook or raises an error.
 */
package app.ui;

import java.io.IOException;

public abstract class BaseJsonGenerator extends JsonWriterBase
{
    /**
     * Default output escape table.
     */
    protected final static int[] EMPTY_ESCAPES;
    static {
        // Loaded once when the class is initialised; every instance uses this array until custom
        // escapes are installed.
        EMPTY_ESCAPES = CharLookup.getOutputEscapes();
    }

    final protected static CapabilitySet<WriteCapability> DEFAULT_SCHEMA = BaseJsonGenerator.DEFAULT_CAPABILITIES;

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */

    /**
     * Custom character escapes, or null to use the standard ones.
     */
    protected EscapeMode characterEscapes;

    /**
     * Currently active escape table.
     */
    protected int[] escapeTable;

    protected TextEncoder prettyPrinter;

    /**
     * Supplied at construction and never reassigned.
     */
    final protected BufferAllocator ioContext;

    /**
     * Highest character code written without escaping; set to 127
     * when non-ASCII output is to be escaped.
     */
    protected int highestEscapedChar;

    /**
     * True when field names are written without quotes.
     */
    protected boolean quoteFieldNamesOff;

    /*
    /**********************************************************
    /* Construction
    /**********************************************************
     */

    public BaseJsonGenerator(BufferAllocator ioCtxt, int features, AbstractCodec codec)
    {
        super(features, codec);
        // Each new writer starts on the default table and the default printer; custom escapes are
        // applied only through setCharacterEscapes.
        escapeTable = EMPTY_ESCAPES;
        prettyPrinter = StandardPrinter.DEFAULT;
        ioContext = ioCtxt;
        // Without this feature, highestEscapedChar keeps its default of 0.
        if (Encoder.ESCAPE_NON_ASCII.enabledIn(features)) {
            highestEscapedChar = 127;
        }
        // Inverted, so a feature mask lacking QUOTE_FIELD_NAMES yields true here.
        quoteFieldNamesOff = !Encoder.QUOTE_FIELD_NAMES.enabledIn(features);
    }

    /*
    /**********************************************************
    /* Versioned
    /**********************************************************
     */

    @Override
    public BindingHolder version() {
        return VersionLookup.versionFor(getClass());
    }

    /*
    /**********************************************************
    /* Overridden configuration accessors
    /**********************************************************
     */

    @Override
    public JsonWriter enable(Encoder f)
    {
        // The superclass updates the feature bits first; this override only mirrors the quoting
        // feature into the cached flag and leaves it unchanged for any other feature.
        super.enable(f);
        if (f == Encoder.QUOTE_FIELD_NAMES) {
            quoteFieldNamesOff = false;
        }
        
        return this;
    }

    @Override
    public JsonWriter disable(Encoder f)
    {
        super.disable(f);
        if (f == Encoder.QUOTE_FIELD_NAMES) { // need to catch attempts to disable quoting
            quoteFieldNamesOff = true;
        }
        return this;
    }

    @Override
    protected void setFeatureMask(int newMask, int mask)
    {
        // Recomputed from the whole new mask rather than only the changed bits, so the flag
        // matches the mask after any combination of changes.
        super.setFeatureMask(newMask, mask);
        quoteFieldNamesOff = !Encoder.QUOTE_FIELD_NAMES.enabledIn(newMask);
    }

    @Override
    public JsonWriter setHighestNonEscapedChar(int charCode) {
        // Negative codes clamp to 0, so -5 stores 0, while a value such as 127 is stored as given.
        highestEscapedChar = (charCode < 0) ? 0 : charCode;
        
        return this;
    }

    @Override
    public int getHighestEscapedChar() {
        return highestEscapedChar;
    }

    @Override
    public JsonWriter setCharacterEscapes(EscapeMode esc) {
        // The escape object and the table are replaced together, so they always describe the same
        // escape set; a non-null object supplies the table through getEscapeCodes.
        characterEscapes = esc;
        if (esc == null) { // revert to standard escapes
            escapeTable = EMPTY_ESCAPES;
        } else {
            escapeTable = esc.getEscapeCodes();
        }
        return this;
    }

    @Override
    public EscapeMode getCharacterEscapes() {
        return characterEscapes;
    }

    @Override
    public JsonWriter setPrettyPrinter(TextEncoder pp) {
        prettyPrinter = pp;
        
        return this;
    }

    @Override
    public CapabilitySet<WriteCapability> getFormatSchema() {
        // Returns the same static set for every instance, whatever its configuration.
        return DEFAULT_SCHEMA;
    }

    /*
    /**********************************************************
    /* Internal methods
    /**********************************************************
     */

    /**
     * Calls the pretty-printing hook that matches the given write state.
     *
     * @param errorMessage action named in the error when a field name was expected
     * @param state write state of the current context
     */
    protected void writeContextSeparator(String errorMessage, int state)
            throws IOException
    {
        // States 0 to 3 call a printer hook, 5 reports a missing field name, and any other value,
        // including 4, goes to throwInternal. State 0 calls beforeArrayValues or
        // beforeObjectEntries depending on the current context and does nothing when the context
        // is neither.
        switch(state){
            case 0:
                if(writeContext.inArray()){
                    printer.beforeArrayValues(this);
                } else if (writeContext.inObject()){
                    printer.beforeObjectEntries(this);
                }
                break;
            case 1:
                printer.writeArrayValueSeparator(this);
                break;
            case 2:
                printer.writeObjectFieldValueSeparator(this);
                break;
            case 3:
                printer.writeRootValueSeparator(this);
                break;
            case 5:
                reportMissingFieldName(errorMessage);
                break;
            default:
                throwInternal();
                break;
        }
    }


    protected void reportMissingFieldName(String TAG) throws IOException {
        // For example, a TAG of "write a number" yields "Can not write a number, expecting field
        // name (context: ...)" with the context description filled in.
        reportError(String.format("Can not %s, expecting field name (context: %s)",
                TAG, writeContext.describe()));
    }
}
