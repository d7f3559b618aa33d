// Stands in for Baidu's navigation SDK (no registry serves it): one end of a route, longitude first.
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {
    private final double longitude;
    private final double latitude;
    private final String name;
    private final String description;
    private final int coordinateType;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description, int coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.description = description;
        this.coordinateType = coordinateType;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        return "(" + longitude + ", " + latitude + ") " + name + description + " coordinate type " + coordinateType;
    }
}
