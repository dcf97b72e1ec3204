/*
 * Holds eight optional style settings, each null unless a subclass sets it or it is copied from
 * another instance. The copy constructor copies each field reference one by one, so a new field
 * must be added there as well or copies will lose it. defaults() returns one shared Default
 * instance whose fields are all null.
 */
package app.ui;

public abstract class StyleConfig {
    protected Include.Value     primaryStyle;
    protected Shape.Style     secondaryStyle;
    protected Shape.Style      tertiaryStyle;
    protected Layout.Border    borderStyle;
    protected JsonSetter.Value   titleStyle;
    protected Icons.Style       iconStyle;
    protected Boolean              visible;
    protected Boolean              enabled;

    protected StyleConfig() {
    }

    protected StyleConfig(StyleConfig src) {
        primaryStyle = src.primaryStyle;
        secondaryStyle = src.secondaryStyle;
        tertiaryStyle = src.tertiaryStyle;
        borderStyle = src.borderStyle;
        titleStyle = src.titleStyle;
        iconStyle = src.iconStyle;
        visible = src.visible;
        enabled = src.enabled;
    }

    public static StyleConfig defaults() {
        return Default.INSTANCE;
    }

    /**
     * The private constructor and single static instance make Default one shared empty config, so
     * all callers of defaults() receive the same object.
     */
    static final class Default extends StyleConfig {
        static final Default INSTANCE = new Default();

        private Default() {
        }
    }

    public Include.Value getPrimaryStyle() {
        return primaryStyle;
    }

    public Shape.Style getSecondaryStyle() {
        return secondaryStyle;
    }

    public Shape.Style getTertiaryStyle() {
        return tertiaryStyle;
    }

    public Layout.Border getBorderStyle() {
        return borderStyle;
    }

    public Boolean getVisible() {
        return visible;
    }

    public JsonSetter.Value getTitleStyle() {
        return titleStyle;
    }

    public Icons.Style getIconStyle() {
        return iconStyle;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
