// Stands in for Baidu's POI search server (no registry serves it): searches the table of places in
// places.tsv beside this file instead of a server.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search and its listener. */
    public void destroy() {
        listener = null;
    }

    /**
     * Places whose name contains the keyword, within the radius when it is a limit, nearest first,
     * one page of them. The listener gets the result on the main looper.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : places()) {
            if (place.name.contains(option.keyword) && (!option.radiusLimit
                    || DistanceUtil.getDistance(option.location, place.location) <= option.radius)) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(place -> DistanceUtil.getDistance(option.location, place.location)));
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, Math.min(found.size(), from + option.pageCapacity))));
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetPoiResult(result));
        return true;
    }

    private static List<PoiInfo> places() {
        List<PoiInfo> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PoiSearch.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] columns = line.split("\t");
                PoiInfo place = new PoiInfo();
                place.uid = columns[0];
                place.name = columns[1];
                place.address = columns[2];
                place.location = new LatLng(Double.parseDouble(columns[3]), Double.parseDouble(columns[4]));
                places.add(place);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return places;
    }
}
