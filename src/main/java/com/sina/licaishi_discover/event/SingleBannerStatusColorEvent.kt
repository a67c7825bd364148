/*
 * Event object that only carries whether a single banner is present.
 */
package com.sina.licaishi_discover.event

class SingleBannerStatusColorEvent(var hasSingleBanner: Boolean = false)
