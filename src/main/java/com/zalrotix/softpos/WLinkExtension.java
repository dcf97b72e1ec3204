/*
 * Extension plugin named WLink that returns a new WLinkExtensionHandler codec on each call.
 */
package com.zalrotix.softpos;

public class WLinkExtension extends ExtensionPlugin {
	@Override
	public String getName() {
		return "WLink";
	}

	@Override
	public FrameCodec getCodec() {
		return new WLinkExtensionHandler();
	}
}
