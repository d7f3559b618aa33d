// Stands in for Baidu's POI search server (no registry serves it): a kind of result this search never gives.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
