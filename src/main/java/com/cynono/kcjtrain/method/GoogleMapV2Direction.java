package com.cynono.kcjtrain.method;

/**
 * Route helper for the map screen. MainMaps only creates it; it asks for no route yet.
 */
public class GoogleMapV2Direction {
}
