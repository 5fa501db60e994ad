// Stand-in for the Baidu map SDK's Overlay: base of the map layers.
package com.baidu.mapapi.map;

public class Overlay {
}
