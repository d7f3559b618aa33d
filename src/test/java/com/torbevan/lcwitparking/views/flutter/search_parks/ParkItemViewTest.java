/*
 * Robolectric tests of how ParkItemView.setData fills one list row from a lot map. Type 0 rows are
 * parking lots and type 1 rows are charging stations, each in either list or detail mode. The
 * distance label depends on extraData and on whether the user has a location fix. The file also
 * checks that ParkListView measures every row when scrolling is off. `bind` makes a new row for
 * each case, `text` reads a label, and `shown` reports which of the given views are visible, by
 * resource name, in argument order.
 */
package com.torbevan.lcwitparking.views.flutter.search_parks;

import static com.torbevan.lcwitparking.Dart.map;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torbevan.lcwitparking.Dart;
import com.torbevan.lcwitparking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ParkItemViewTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private ParkItemView row;

    private void bind(HashMap<String, Object> data, HashMap<String, Object> extraData, int type, boolean isDetail) {
        // A new row each time, so visibilities set by an earlier bind cannot carry over into the
        // next case.
        row = new ParkItemView(activity);
        row.setData(data, extraData, type, isDetail);
    }

    private String text(int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The ids of those views that are VISIBLE, of the given ones. */
    private String shown(int... ids) {
        StringBuilder shown = new StringBuilder();
        next:
        for (int id : ids) {
            // A view counts as shown only if it and each ancestor below the row are VISIBLE, so a
            // tip inside a hidden container counts as hidden. An id missing from the row makes
            // findViewById return null and this loop throw.
            for (View view = row.findViewById(id); view != row; view = (View) view.getParent()) {
                if (view.getVisibility() != View.VISIBLE) {
                    continue next;
                }
            }
            // Resource entry names make the result read like "coupon_image_view
            // item_service_tip_1".
            shown.append(activity.getResources().getResourceEntryName(id)).append(' ');
        }
        return shown.toString().trim();
    }

    /**
     * In this fixture the fast chargers are 3 idle of 8 and the slow ones 1 of 4
     * (freeChargeSpaceNum over freeCountNum). curChargeFee 1.5 is the price used when no fast or
     * slow fee is set.
     */
    private static HashMap<String, Object> charging(Object operationType) {
        return map("name", "充电站", "isGetCoupon", "0", "chargingOperationType", operationType,
                "fastIdle", 3, "fastTotal", 8, "freeChargeSpaceNum", 1, "freeCountNum", 4, "curChargeFee", "1.5");
    }

    @Test
    public void parkingRowsShowCountsPriceCouponServicesAndTag() {
        // "1,2,3,4,2" repeats service 2 yet shows tips 1 to 4 once each, and lot type "2" gives
        // the 商场 tag. The charging layout stays hidden for a parking row.
        bind(map("name", "P", "isGetCoupon", "1", "freeSpaceNum", 5, "parkingSpaceNumber", 120, "price", "3",
                "unitPrice", "小时", "additionalServices", "1,2,3,4,2", "parkingLotType", "2"), new HashMap<>(), 0, true);
        // 5 free of 120 spaces, with full-width parentheses around 余/总.
        assertEquals("5/120 （余/总）", text(R.id.item_park_number_of_berth));
        assertEquals("3元/小时", text(R.id.item_price_label) + text(R.id.item_unit_label));
        assertEquals("商场", text(R.id.tv_tab));
        assertEquals("coupon_image_view item_service_tip_1 item_service_tip_2 item_service_tip_3 item_service_tip_4",
                shown(R.id.coupon_image_view, R.id.llDetailChargingLayout, R.id.item_service_tip_1,
                        R.id.item_service_tip_2, R.id.item_service_tip_3, R.id.item_service_tip_4));
        // This row (detail, coupon, tag) limits the name to 12 ems; the next row gets 20.
        assertEquals(12, ((TextView) row.findViewById(R.id.item_park_name)).getMaxEms());

        bind(map("name", "P", "isGetCoupon", "0", "freeSpaceNum", 0, "parkingSpaceNumber", 9, "price", "当前免费",
                "unitPrice", "小时", "parkingLotType", 12), new HashMap<>(), 0, false);
        assertEquals("当前免费", text(R.id.item_price_label) + text(R.id.item_unit_label));
        assertEquals("", shown(R.id.coupon_image_view, R.id.item_service_tip_1, R.id.tv_tab));
        assertEquals(20, ((TextView) row.findViewById(R.id.item_park_name)).getMaxEms());
    }

    @Test
    public void chargingSummaryCountsGunsAndPicksAPrice() {
        HashMap<String, Object> fast = charging(2);
        fast.put("fastCurrentFee", "1.2");
        bind(fast, new HashMap<>(), 1, false);
        // Operation type 2 with both totals non-zero shows both counts, separated by two spaces.
        assertEquals("快：3/8  慢：1/4", text(R.id.item_park_number_of_berth));
        assertEquals("1.2元/度起", text(R.id.item_price_label) + text(R.id.item_unit_label));

        // A slow total of 0 drops the slow count from the summary.
        fast.put("freeCountNum", 0);
        fast.put("slowCurrentFee", "0.9");
        bind(fast, new HashMap<>(), 1, false);
        assertEquals("快：3/8", text(R.id.item_park_number_of_berth));
        // With fast 1.2 and slow 0.9 both set, 0.9 is the price shown.
        assertEquals("0.9元/度起", text(R.id.item_price_label) + text(R.id.item_unit_label));

        bind(charging(1), new HashMap<>(), 1, false);
        // Operation type 1 shows only the slow count, and the price falls back to curChargeFee
        // 1.5.
        assertEquals("慢：1/4", text(R.id.item_park_number_of_berth));
        assertEquals("1.5元/度起", text(R.id.item_price_label) + text(R.id.item_unit_label));

        HashMap<String, Object> none = charging(null);
        none.put("curChargeFee", "");
        bind(none, new HashMap<>(), 1, false);
        // Without an operation type and with an empty curChargeFee, item_charge_a shows 暂无收费信息.
        assertEquals("暂无收费信息", text(R.id.item_charge_a));
    }

    @Test
    public void chargingDetailShowsEachOfTheFourFeeCases() {
        int[] row1 = {R.id.calculatePrice1, R.id.undefinedPrice1, R.id.tvPriceFastAmount1, R.id.tvPriceBarrier1, R.id.tvPriceSlowAmount1};
        int[] row2 = {R.id.calculatePrice2, R.id.undefinedPrice2, R.id.tvPriceFastAmount2, R.id.tvPriceBarrier2, R.id.tvPriceSlowAmount2};
        HashMap<String, Object> data = charging(2);
        data.put("curChargeServiceFee", "");
        bind(data, new HashMap<>(), 1, true);
        // With no fee in either line, each line shows only its undefined label.
        assertEquals("undefinedPrice1", shown(row1));
        assertEquals("undefinedPrice2", shown(row2));

        data.put("slowCurrentFee", "0.9");
        data.put("fastServiceCurrentFee", "0.4");
        bind(data, new HashMap<>(), 1, true);
        assertEquals("calculatePrice1 tvPriceSlowAmount1", shown(row1));
        assertEquals("calculatePrice2 tvPriceFastAmount2", shown(row2));
        assertEquals("0.9 0.4", text(R.id.tvPriceSlowAmount1) + " " + text(R.id.tvPriceFastAmount2));

        data.put("fastCurrentFee", "1.2");
        data.put("curChargeServiceFee", "0.3");
        bind(data, new HashMap<>(), 1, true);
        // All four fees set, so both lines show fast, barrier and slow.
        assertEquals("calculatePrice1 tvPriceFastAmount1 tvPriceBarrier1 tvPriceSlowAmount1", shown(row1));
        assertEquals("calculatePrice2 tvPriceFastAmount2 tvPriceBarrier2 tvPriceSlowAmount2", shown(row2));
        // In detail mode with fees, the price and unit labels stay empty.
        assertEquals("", text(R.id.item_price_label) + text(R.id.item_unit_label));

        data.remove("slowCurrentFee");
        data.put("fastServiceCurrentFee", "");
        bind(data, new HashMap<>(), 1, true);
        assertEquals("calculatePrice1 tvPriceFastAmount1", shown(row1));
        assertEquals("calculatePrice2 tvPriceSlowAmount2", shown(row2));
        assertEquals("1.2 0.3", text(R.id.tvPriceFastAmount1) + " " + text(R.id.tvPriceSlowAmount2));
    }

    @Test
    public void distanceShowsFromTheUserWithATypeOrToTheDestination() {
        Dart dart = new Dart();
        // 999.7 m is later shown as 999m, so the metres are cut, not rounded.
        HashMap<String, Object> baidu = map("baidu", true, "name", "B", "distance", 999.7);
        bind(baidu, map("type", "location"), 0, false);
        // Before any fix, a "location" type gives no distance.
        assertEquals("", text(R.id._map_list_item_dis_));
        bind(baidu, map("_dest_", new HashMap<>()), 0, false);
        // The "_dest_" key switches the label to the distance to the destination, which needs no
        // fix.
        assertEquals("距目的地: 999m", text(R.id._map_list_item_dis_));

        dart.grantLocation(true);
        dart.call("location_info", "check_permission", null);
        dart.simulateFix(23.88, 100.08);
        bind(baidu, new HashMap<>(), 0, false);
        // Even with a fix, a row with neither type nor destination shows no distance.
        assertEquals("", text(R.id._map_list_item_dis_));
        bind(baidu, map("type", "location"), 0, false);
        assertEquals("距我: 999m", text(R.id._map_list_item_dis_));
        baidu.put("distance", "1000");
        bind(baidu, map("type", "location"), 0, false);
        // The distance may arrive as a string. From 1000 m upward it is shown in km with two
        // decimals.
        assertEquals("距我: 1.00km", text(R.id._map_list_item_dis_));
    }

    @Test
    public void aListThatDoesNotScrollMeasuresAllItsRows() {
        // No AttributeSet, as when built from code.
        ParkListView list = new ParkListView(activity, null);
        SearchForParkingSpaceView page = new SearchForParkingSpaceView(activity, null);
        SearchForParkingSpaceView.ParkListAdapter adapter = new SearchForParkingSpaceView.ParkListAdapter(page);
        for (int i = 0; i < 30; i++) {
            adapter.getList().add(map("baidu", true, "name", "B" + i, "distance", 1));
        }
        list.setAdapter(adapter);
        int oneRow = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        // While scrolling, the AT_MOST limit caps the list at 200 px.
        list.measure(oneRow, View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        int scrolling = list.getMeasuredHeight();
        // Turning scrolling off makes measure size the list to all of its rows.
        list.scrollEnable = false;
        list.measure(oneRow, View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        View row = adapter.getView(0, null, list);
        // One row measured at the same width with no height limit gives its natural height for the
        // expected total.
        row.measure(oneRow, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, scrolling);
        // 30 rows plus the 29 dividers between them, not the 200 px limit.
        assertEquals(30 * row.getMeasuredHeight() + 29 * list.getDividerHeight(), list.getMeasuredHeight());
    }
}
