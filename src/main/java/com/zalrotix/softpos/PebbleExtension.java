/*
 * Supplies the Pebble engine with a hex filter for byte arrays and a getTagConfig function that
 * looks up tag settings in a map set from outside. A new map is returned on each getFilters or
 * getFunctions call. The function reads tagConfigs when it runs, so a later setTagConfigs is seen
 * without rebuilding the engine.
 */
package com.zalrotix.softpos;

import com.zalrotix.utils.common.StringUtils;
import com.zalrotix.utils.tlv.TlvTag;
import com.mitchellbosecke.pebble.extension.AbstractExtension;
import com.mitchellbosecke.pebble.extension.Filter;
import com.mitchellbosecke.pebble.extension.Function;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PebbleExtension extends AbstractExtension {

    private static final Filter hexFilter = new Filter() {
        @Override
        public Object apply(Object input, Map<String, Object> args) {
            // Input must be a byte array; without a separator argument the hex digits are joined
            // with no separator.
            return StringUtils
                .convertBytesToHex((byte[]) input, args.containsKey("separator") ? (String) args.get("separator") : "");
        }

        @Override
        public List<String> getArgumentNames() {
            return Collections.singletonList("separator");
        }
    };

    private Map<TlvTag, List<TagConfig>> tagConfigs;

    public Map<String, Filter> getFilters() {
        final Map<String, Filter> filters = new HashMap<>();
        filters.put("hex", hexFilter);
        return filters;
    }

    public void setTagConfigs(Map<TlvTag, List<TagConfig>> tagConfigs) {
        this.tagConfigs = tagConfigs;
    }

    @Override
    public Map<String, Function> getFunctions() {
        final Map<String, Function> functions = new HashMap<>();
        functions.put("getTagConfig", new Function() {
            public Object execute(Map<String, Object> args) {
                // Arguments are taken by the names declared below, tag and currentKernelId, and
                // cast to TlvTag and Byte.
                final TlvTag tlvTag = (TlvTag) args.get("tag");
                final Byte kernelId = (Byte) args.get("currentKernelId");
                return TagConfig.findConfig(tagConfigs, tlvTag, kernelId);
            }

            public List<String> getArgumentNames() {
                return Arrays.asList("tag", "currentKernelId");
            }
        });
        return functions;
    }
}
