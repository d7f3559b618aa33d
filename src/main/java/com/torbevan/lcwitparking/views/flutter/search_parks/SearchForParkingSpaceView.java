package com.torbevan.lcwitparking.views.flutter.search_parks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.torbevan.lcwitparking.baidu_nav.NaviUtil;
import com.torbevan.lcwitparking.location.LocationManager;
import com.torbevan.lcwitparking.plugin.PluginForSearchParkPage;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The search-park page: a map over the list of parks around its centre. Dart moves the centre to a
 * city or a destination; the list comes from Dart's get_park_list for that centre.
 */
public class SearchForParkingSpaceView implements PlatformView, ParkItemOptionsInterface {
    private final Activity activity;
    private final LinearLayout layout;
    private final MapView mapView;
    private final ParkListAdapter adapter;
    // 0 parking, any other value charging; from the creation param "type"
    private final int type;
    // Handed to every row: the city's map, and under "_dest_" the destination once one is chosen.
    private HashMap<Object, Object> extraData = new HashMap<>();

    public SearchForParkingSpaceView(Activity activity, Map params) {
        this.activity = activity;
        type = params == null || params.get("type") == null ? 0 : Integer.parseInt(params.get("type").toString());
        mapView = new MapView(activity);
        ParkListView listView = new ParkListView(activity, null);
        adapter = new ParkListAdapter(this);
        listView.setAdapter(adapter);
        listView.onItemClickListener = (data, position) -> PluginForSearchParkPage.getChannel().invokeMethod("to_park_detail", data);
        listView.setListener(status -> PluginForSearchParkPage.getChannel().invokeMethod("list_status", status));
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Centres on the city; the rows get the city as extraData, with no destination. */
    public void changeCity(HashMap<Object, Object> city) {
        extraData = new HashMap<>(city);
        moveTo(city);
    }

    /** Centres on the destination; the rows show their distance to it. */
    public void changeDestination(HashMap<Object, Object> destination) {
        extraData.put("_dest_", destination);
        moveTo(destination);
    }

    private void moveTo(HashMap<Object, Object> place) {
        LatLng center = new LatLng(Double.parseDouble(place.get("latitude").toString()),
                Double.parseDouble(place.get("longitude").toString()));
        mapView.setCenter(center);
        HashMap<String, Object> args = new HashMap<>();
        args.put("latitude", center.latitude);
        args.put("longitude", center.longitude);
        PluginForSearchParkPage.getChannel().invokeMethod("get_park_list", args, new MethodChannel.Result() {
            @Override
            public void success(Object parks) {
                adapter.list = parks == null ? new ArrayList() : (List) parks;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        });
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onResume() {
        mapView.onResume();
    }

    /** Plans the route from the user's fix; without a fix there is nothing to start from. */
    @Override
    public void startNav(HashMap data) {
        BDLocation user = LocationManager.getInstance().getUserLocation();
        if (user == null) {
            return;
        }
        new NaviUtil(activity).startRoutePlan(
                new BNRoutePlanNode(user.getLongitude(), user.getLatitude(), "", "", 3),
                new BNRoutePlanNode(Double.parseDouble(data.get("longitude").toString()),
                        Double.parseDouble(data.get("latitude").toString()), "", "", 3));
    }

    @Override
    public View getView() {
        return layout;
    }

    @Override
    public void dispose() {
        mapView.onDestroy();
    }

    /**
     * One ParkItemView a park of the list, bound with the page's extraData and type.
     */
    public static class ParkListAdapter extends BaseAdapter {
        private final SearchForParkingSpaceView page;
        private List list = new ArrayList();

        ParkListAdapter(SearchForParkingSpaceView page) {
            this.page = page;
        }

        public List getList() {
            return list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row each time: setData does not reset all that an earlier bind changed.
            ParkItemView item = new ParkItemView(page.activity);
            item._interface = page;
            item.setData((HashMap) list.get(position), page.extraData, page.type, false);
            return item;
        }
    }
}
