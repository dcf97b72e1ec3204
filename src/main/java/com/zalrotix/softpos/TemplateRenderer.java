/*
 * Compiles one Pebble template from the classpath at construction and renders it on request. The
 * PebbleExtension registered with the engine is kept, so tag settings passed to setTagConfigs
 * reach the template's getTagConfig function. render looks the template up by key and evaluates it
 * with tm, version and buildVersion in the context.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.tlv.TlvTag;
import com.mitchellbosecke.pebble.PebbleEngine;
import com.mitchellbosecke.pebble.error.PebbleException;
import com.mitchellbosecke.pebble.loader.ClasspathLoader;
import com.mitchellbosecke.pebble.template.PebbleTemplate;

import app.payment.LoggerFactory2;
import app.payment.Logger3;

import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Renders Pebble templates loaded from the classpath. Only one template is registered, under the
 * key "Zalrotix.html", and it points to html/zalrotix/Index.html.
 */
public class TemplateRenderer {

    private static final Logger3 logger = LoggerFactory2.getLogger(TemplateRenderer.class);
    private final Map<String, PebbleTemplate> templates = new HashMap<>();
    private final PebbleExtension extension;

    public TemplateRenderer() {
        final ClasspathLoader loader = new ClasspathLoader(TemplateRenderer.class.getClassLoader());
        // Template names are resolved under this classpath prefix and read as UTF-8.
        loader.setPrefix("com/zalrotix/helper/templates");
        loader.setCharset("utf-8");

        extension = new PebbleExtension();
        final PebbleEngine engine = new PebbleEngine.Builder()
            .extension(extension)
            .loader(loader)
            .build();
        try {
            templates.put("Zalrotix.html", engine.getTemplate("html/zalrotix/Index.html"));
        } catch (PebbleException e) {
            logger.logInfoError("Error while compiling template: ", e);
        }
    }

    public Set<String> getTemplateNames() {
        // Returns the map's live key set, not a copy.
        return templates.keySet();
    }

    public void render(String templateName, TransactionManager transactionManager, String version, String buildVersion,
        Writer writer) throws Exception {
        final PebbleTemplate template = templates.get(templateName);
        // An unknown name fails here, before any output is written.
        if (template == null) {
            throw new IllegalArgumentException("Invalid template name: " + templateName);
        }

        final Map<String, Object> context = new HashMap<>();
        context.put("tm", transactionManager);
        context.put("version", version);
        context.put("buildVersion", buildVersion);

        template.evaluate(writer, context);
    }

    public void setTagConfigs(Map<TlvTag, List<TagConfig>> tagConfigs) {
        extension.setTagConfigs(tagConfigs);
    }
}
