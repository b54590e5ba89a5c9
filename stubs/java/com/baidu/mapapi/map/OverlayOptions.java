/*
 * Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map): the description of an
 * overlay to add to the map.
 */
package com.baidu.mapapi.map;

/** Describes an overlay; {@link BaiduMap#addOverlay} makes the overlay from it. */
public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
