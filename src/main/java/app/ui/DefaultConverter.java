package app.ui;

public final class DefaultConverter extends StringifyingConverter {
    // Inherits all default behavior
}
