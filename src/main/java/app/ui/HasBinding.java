/*
 * Lets a caller get the BindingHolder that an implementing object exposes.
 */
package app.ui;

public interface HasBinding {
    BindingHolder getBinding();
}
