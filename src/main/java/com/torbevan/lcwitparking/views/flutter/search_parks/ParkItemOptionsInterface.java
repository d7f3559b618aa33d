package com.torbevan.lcwitparking.views.flutter.search_parks;

import java.util.HashMap;

/**
 * What a row asks of the page that shows it.
 */
public interface ParkItemOptionsInterface {
    /** Navigates from the user to the map's latitude and longitude (strings or doubles). */
    void startNav(HashMap data);
}
