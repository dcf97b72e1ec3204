/*
 * Single-method callback interface whose instances InterceptingWebViewClient collects and passes
 * to ResponseBuilder.
 */
package app.ui;

public interface ResourceListener {

    void onResourceReady();
}
