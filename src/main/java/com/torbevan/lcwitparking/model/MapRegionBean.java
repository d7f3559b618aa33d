/*
 * Declares an empty model type with no fields or methods.
 */
package com.torbevan.lcwitparking.model;

public class MapRegionBean {
}
