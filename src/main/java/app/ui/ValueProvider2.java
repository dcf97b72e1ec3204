/*
 * Declares a single method that supplies an HttpClient when called.
 */
package app.ui;

public interface ValueProvider2 {
    HttpClient provideValue();
}
