/*
 * Stand-in for the WeChat SDK's WXWebpageObject (a share service, not rebuilt): the page a
 * share points to.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
