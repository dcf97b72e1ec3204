/*
 * Supplies one BindingHolder, built by VersionParser when the class loads and returned on every
 * call.
 */
package app.ui;

public final class DatabindVersionProvider implements HasBinding {
    public static final BindingHolder VERSION = VersionParser.parseVersion("2.12.4", "com.fasterxml.jackson.core", "jackson-databind");

    @Override
    public BindingHolder getBinding() {
        return VERSION;
    }
}
