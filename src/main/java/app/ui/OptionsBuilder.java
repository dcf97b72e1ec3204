/*
 * Mutable builder of format options. Each FormatBase enable, disable or configure override
 * delegates to a fluent with* method, which switches a mapped flag or encoder on or off through
 * enableMapped or disableMapped. Setters hold the column mode, quote character, text source and
 * buffer size, each returning this for chaining. The FeatureSet constructor takes columns, text
 * and buffer size from an existing set. copy() builds a new FeatureSet from this builder's current
 * state.
 */
package app.ui;

public class OptionsBuilder extends FormatBase {
  protected EscapeMode columns;
  /**
   * Starts as a double quote and can only be replaced by a character no higher than 0x7F through
   * setQuoteChar.
   */
  protected char quoteChar = '"';
  protected TextEncoder text;
  /**
   * setBufferSize keeps this either 0 or at least 127. The FeatureSet constructor copies the
   * source value unchanged.
   */
  protected int bufferSize;

  /**
   * Each override returns this builder after delegating. The disable overrides route to the
   * removing methods (withTypedFirst, withTypedAll, withIndexedFirst, withIndexedRest), and the
   * enable overrides route to the adding ones.
   */
  @Override
  public FormatBase disable(TypedValue feature) {
    return withTypedFirst(feature);
  }

  @Override
  public FormatBase configure(TypedValue feature, boolean state) {
    return withTypedIf(feature, state);
  }

  @Override
  public FormatBase enable(TypedValue first, TypedValue[] others) {
    return withTypedRest(first, others);
  }

  @Override
  public FormatBase disable(IndexedValue feature) {
    return withIndexedFirst(feature);
  }

  @Override
  public FormatBase disable(IndexedValue first, IndexedValue[] others) {
    return withIndexedRest(first, others);
  }

  @Override
  public FormatBase enable(IndexedValue feature) {
    return withIndexed(feature);
  }

  @Override
  public FormatBase configure(IndexedValue feature, boolean state) {
    return withIndexedIf(feature, state);
  }

  @Override
  public FormatBase enable(IndexedValue first, IndexedValue[] others) {
    return withIndexedAll(first, others);
  }

  @Override
  public FormatBase enable(TypedValue feature) {
    return withTyped(feature);
  }

  @Override
  public FormatBase disable(TypedValue first, TypedValue[] others) {
    return withTypedAll(first, others);
  }

  public OptionsBuilder() {
    // columns is left null until setColumns is called.
    text = FeatureSet.DEFAULT_TEXT;
    bufferSize = 0;
  }

  public OptionsBuilder(FeatureSet builder) {
    super(builder);

    columns = builder.getColumns();
    text = builder.text;
    bufferSize = builder.bufferSize;
  }

  public OptionsBuilder withIndexed(IndexedValue encoder) {
    enableMapped(encoder.mappedFlag());
    return this;
  }

  public OptionsBuilder withIndexedAll(IndexedValue first, IndexedValue... encoders) {
    enableMapped(first.mappedFlag());
    withIndexed(first);

    for (IndexedValue e : encoders)
      enableMapped(e.mappedFlag());
    return this;
  }

  public OptionsBuilder withIndexedFirst(IndexedValue first) {
    disableMapped(first.mappedFlag());
    return this;
  }

  public OptionsBuilder withIndexedRest(IndexedValue first, IndexedValue... encoders) {
    // first is turned off before each extra value, so an empty varargs array turns off only first.
    disableMapped(first.mappedFlag());

    for (IndexedValue e : encoders)
      disableMapped(e.mappedFlag());
    return this;
  }

  public OptionsBuilder withIndexedIf(IndexedValue encoder, boolean allUsers) {
    // true routes to withIndexed, which enables the flag, and false to withIndexedFirst, which
    // disables it.
    return allUsers ? withIndexed(encoder) : withIndexedFirst(encoder);
  }

  public OptionsBuilder withTyped(TypedValue encoder) {
    // A null mapped encoder is skipped here, whereas withTypedRest hands every mapped encoder to
    // enableMapped.
    Generator.Encoder e = encoder.mappedEncoder();

    if (e != null)
      enableMapped(e);
    return this;
  }

  public OptionsBuilder withTypedRest(TypedValue encoder, TypedValue... encoders) {
    enableMapped(encoder.mappedEncoder());

    for (TypedValue value : encoders)
      enableMapped(value.mappedEncoder());
    return this;
  }

  public OptionsBuilder withTypedFirst(TypedValue encoder) {
    disableMapped(encoder.mappedEncoder());
    return this;
  }

  public OptionsBuilder withTypedAll(TypedValue first, TypedValue... encoders) {
    disableMapped(first.mappedEncoder());

    for (TypedValue e : encoders)
      disableMapped(e.mappedEncoder());
    return this;
  }

  public OptionsBuilder withTypedIf(TypedValue encoder, boolean allUsers) {
    // true enables through withTyped, which skips a null encoder, and false disables through
    // withTypedFirst.
    return allUsers ? withTyped(encoder) : withTypedFirst(encoder);
  }

  public OptionsBuilder setColumns(EscapeMode columns) {
    this.columns = columns;
    return this;
  }

  public OptionsBuilder setText(String text) {
    // A non-null string is wrapped in a CachedString, while null clears the text source.
    this.text = text == null ? null : new CachedString(text);
    return this;
  }

  public OptionsBuilder setTextSource(TextEncoder text) {
    this.text = text;
    return this;
  }

  public OptionsBuilder setBufferSize(int size) {
    // Sizes of zero or below become 0, and a positive size is raised to at least 127. For example,
    // 50 becomes 127 and 4096 stays 4096.
    this.bufferSize = size <= 0 ? 0 : Math.max(127, size);
    return this;
  }

  public OptionsBuilder setQuoteChar(char quoteChar) {
    // The check runs before the assignment, so a rejected character leaves quoteChar unchanged.
    if (quoteChar > 0x7F)
      throw new IllegalArgumentException("Can only use Unicode characters up to 0x7F as quote characters");
    this.quoteChar = quoteChar;
    return this;
  }

  public EscapeMode getColumns() {
    return columns;
  }

  public TextEncoder getText() {
    return text;
  }

  public int getBufferSize() {
    return bufferSize;
  }

  public char getQuoteChar() {
    return quoteChar;
  }

  @Override
  public FeatureSet copy() {
    return new FeatureSet(this);
  }
}
