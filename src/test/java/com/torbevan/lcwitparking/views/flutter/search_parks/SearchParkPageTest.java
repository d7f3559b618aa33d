/*
 * Robolectric tests of the search-park platform view and its "bridge_for_search_park_page"
 * channel. Before each test, a handler playing the Dart side is installed and the page is
 * embedded. The handler records each call as "method arguments" and answers get_park_list with one
 * of the app's lots plus one Baidu place. It answers getlocation_list with `entrances`, or
 * notImplemented. The tests cover several behaviours: a city or destination change centres the map
 * and reloads rows, pause and resume reach the MapView log, taps open a detail, a fling sends
 * list_status, and the nav button routes to an entrance or to the lot, read back from the
 * BaiduNavi log.
 */
package com.torbevan.lcwitparking.views.flutter.search_parks;

import static com.torbevan.lcwitparking.Dart.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.torbevan.lcwitparking.Dart;
import com.torbevan.lcwitparking.R;
import com.torbevan.lcwitparking.plugin.PluginForSearchParkPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchParkPageTest {
    private static final String CHANNEL = "bridge_for_search_park_page";
    private final List<String> dartCalls = new ArrayList<>();
    private final List<Object> parkListRequests = new ArrayList<>();
    // what Dart's getlocation_list replies, or NOT_IMPLEMENTED
    private static final Object NOT_IMPLEMENTED = new Object();
    private Object entrances = NOT_IMPLEMENTED;
    private Dart dart;
    private SearchForParkingSpaceView page;
    private MapView map;
    private ParkListView list;

    /**
     * The lot's coordinates are strings while the Baidu place's are doubles, so both forms pass
     * through the rows. A distance of 1534 m should read 1.53km.
     */
    private static final HashMap<String, Object> PARKING = map("id", 7, "name", "人民医院停车场", "isGetCoupon", "0",
            "parkingSpaceNumber", 120, "freeSpaceNum", 5, "price", "3", "unitPrice", "小时", "parkingLotType", 5,
            "distance", 1534, "latitude", "23.8852", "longitude", "100.0889");
    private static final HashMap<String, Object> BAIDU = map("baidu", true, "name", "火车站停车场", "distance", 800,
            "latitude", 23.8601, "longitude", 100.0713);

    @Before
    public void embedThePage() {
        dart = new Dart();
        // Installed before embedding, so calls the page makes while being created are answered
        // too.
        dart.messenger.setDartHandler(CHANNEL, (call, result) -> {
            dartCalls.add(call.method + " " + call.arguments);
            if (call.method.equals("get_park_list")) {
                parkListRequests.add(call.arguments);
                // New copies for each reply, so changes made through a row's data cannot alter the
                // fixtures.
                result.success(new ArrayList<>(Arrays.asList(new HashMap<>(PARKING), new HashMap<>(BAIDU))));
            } else if (call.method.equals("getlocation_list") && entrances != NOT_IMPLEMENTED) {
                result.success(entrances);
            } else {
                result.notImplemented();
            }
        });
        page = (SearchForParkingSpaceView) dart.embed("search_park_page_map_view", map("type", 0));
        // The test relies on the page's root holding the map first and the list second.
        map = (MapView) ((ViewGroup) page.getView()).getChildAt(0);
        list = (ParkListView) ((ViewGroup) page.getView()).getChildAt(1);
    }

    private ParkItemView row(int position) {
        // A fresh row from the adapter, so it reflects the adapter's current data and not an old
        // on-screen view.
        return (ParkItemView) list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void locateUser() {
        dart.grantLocation(true);
        dart.call("location_info", "check_permission", null);
        dart.simulateFix(23.88, 100.08);
    }

    @Test
    public void changeCityThenDestinationCentreTheMapAndReloadTheRows() {
        locateUser();
        dart.call(CHANNEL, "change_city", map("latitude", 23.88, "longitude", 100.08, "name", "临沧市", "type", "location"));
        assertEquals(23.88, map.getCenter().latitude, 0);
        // The request keeps only latitude and longitude; name and type are not forwarded.
        assertEquals(map("latitude", 23.88, "longitude", 100.08), parkListRequests.get(0));
        assertEquals(2, list.getAdapter().getCount());
        ParkItemView parking = row(0);
        // Rows are bound to the page itself as their `_interface`.
        assertSame(page, parking._interface);
        assertEquals("人民医院停车场", text(parking, R.id.item_park_name));
        assertEquals("5/120 （余/总）", text(parking, R.id.item_park_number_of_berth));
        assertEquals("3元/小时", text(parking, R.id.item_price_label) + text(parking, R.id.item_unit_label));
        // Lot type 5 gives the 医院 tag.
        assertEquals("医院", text(parking, R.id.tv_tab));
        assertEquals("距我: 1.53km", text(parking, R.id._map_list_item_dis_));
        // The Baidu place has no counts, so both show as 0.
        assertEquals("0/0 （余/总）", text(row(1), R.id.item_park_number_of_berth));
        assertEquals("距我: 800m", text(row(1), R.id._map_list_item_dis_));

        dart.call(CHANNEL, "change_destination", map("latitude", "23.9015", "longitude", "100.0722", "name", "体育馆"));
        assertEquals(23.9015, map.getCenter().latitude, 0);
        // The destination's string coordinates reach the request as doubles.
        assertEquals(map("latitude", 23.9015, "longitude", 100.0722), parkListRequests.get(1));
        // The same 1534 m is now measured to the destination.
        assertEquals("距目的地: 1.53km", text(row(0), R.id._map_list_item_dis_));

        // a new city drops the destination; without "type" no distance shows
        dart.call(CHANNEL, "change_city", map("latitude", 25.04, "longitude", 102.71, "name", "昆明市"));
        assertEquals("", text(row(0), R.id._map_list_item_dis_));
    }

    @Test
    public void pauseAndResumeReachTheMap() {
        ShadowLog.clear();
        assertTrue(dart.call(CHANNEL, "pause", null).replied);
        assertTrue(dart.call(CHANNEL, "resume", null).replied);
        // The log was cleared first, so these two entries come from these two calls.
        assertEquals("pause", ShadowLog.getLogsForTag("MapView").get(0).msg);
        assertEquals("resume", ShadowLog.getLogsForTag("MapView").get(1).msg);

        // an instance bound by registerWith has no view factory: the call is dropped, and answered
        PluginForSearchParkPage.registerWith(dart.activity, dart.messenger);
        assertTrue(dart.call(CHANNEL, "pause", null).replied);
    }

    @Test
    public void aTapOpensTheParkDetailButNotForBaiduRows() {
        // No "type" and no located user, so rows carry no distance.
        dart.call(CHANNEL, "change_city", map("latitude", 23.88, "longitude", 100.08, "name", "临沧市"));
        dartCalls.clear();
        list.performItemClick(row(1), 1, 1);
        // Tapping the Baidu row sends nothing.
        assertEquals(0, dartCalls.size());
        list.performItemClick(row(0), 0, 0);
        HashMap<String, Object> detail = new HashMap<>(PARKING);
        // The detail is the lot's map plus disString, empty here since no distance is shown.
        detail.put("disString", "");
        assertEquals("[to_park_detail " + detail + "]", dartCalls.toString());
    }

    @Test
    public void aFlingAtTheTopSendsListStatus1() {
        // The same x and a y rising by 400 px in 20 ms: a quick downward drag while the list is at
        // its top.
        long now = System.currentTimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 300, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 500, 0);
        list.onTouchEvent(down);
        list.onTouchEvent(move);
        list.onTouchEvent(up);
        assertEquals("[list_status 1]", dartCalls.toString());

        // a list built in code reports the fling too
        List<Integer> statuses = new ArrayList<>();
        ParkListView inCode = new ParkListView(dart.activity);
        // Built with the one-argument constructor, the list hands the status number to a listener
        // instead.
        inCode.setListener(statuses::add);
        inCode.onTouchEvent(down);
        inCode.onTouchEvent(move);
        inCode.onTouchEvent(up);
        assertEquals("[1]", statuses.toString());
    }

    @Test
    public void theNavButtonRoutesToTheEntranceOrTheLot() {
        // The user is located first.
        locateUser();
        dart.call(CHANNEL, "change_city", map("latitude", 23.88, "longitude", 100.08, "name", "临沧市"));
        ShadowLog.clear();
        HashMap<String, Object> north = map("name", "北门", "latitude", "23.8860", "longitude", "100.0890", "direction", 1);
        HashMap<String, Object> south = map("name", "南门", "latitude", "23.8840", "longitude", "100.0888", "direction", 2);
        // A single entrance is routed to at once, with no dialog.
        entrances = map("doorwayList", new ArrayList<>(Arrays.asList(north)));
        row(0).findViewById(R.id.search_park_item_nav_btn).performClick();
        entrances = map("doorwayList", new ArrayList<>(Arrays.asList(north, south)));
        row(0).findViewById(R.id.search_park_item_nav_btn).performClick();
        // Two entrances open a choice dialog; item 1 picks the south gate.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // An empty list falls back to the lot itself.
        entrances = map("doorwayList", new ArrayList<>());
        row(0).findViewById(R.id.search_park_item_nav_btn).performClick();
        // notImplemented also falls back to the lot.
        entrances = NOT_IMPLEMENTED;
        row(0).findViewById(R.id.search_park_item_nav_btn).performClick();
        // a null answer navigates nowhere
        entrances = null;
        row(0).findViewById(R.id.search_park_item_nav_btn).performClick();
        // chargingOperationType 2 routes to the lot at once, without asking for entrances
        ParkItemView charging = row(0);
        charging.data.put("chargingOperationType", 2);
        dartCalls.clear();
        charging.findViewById(R.id.search_park_item_nav_btn).performClick();
        assertEquals(0, dartCalls.size());

        List<String> routes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaiduNavi")) {
            // Takes the target from each BaiduNavi log line, the text between " to " and the first
            // colon. It is printed as (longitude, latitude).
            routes.add(item.msg.substring(item.msg.indexOf(" to ") + 4, item.msg.indexOf(':')));
        }
        // Five routes for six taps, since the null reply adds none. "100.0890" comes back as
        // 100.089 because the string coordinates were parsed to doubles.
        assertEquals("[(100.089, 23.886), (100.0888, 23.884), (100.0889, 23.8852), (100.0889, 23.8852), (100.0889, 23.8852)]",
                routes.toString());
    }
}
