/*
 * Fills one parking-lot row from a HashMap and handles the row's navigation button. setData picks
 * one of three layouts. A map with a "baidu" key gets zeroed counts and no price. Type 0 shows
 * free and total spaces with a price and unit. Any other type shows charger counts and either a
 * one-line starting price or, when isDetail is set, two fee rows. It then sets the lot-type tab
 * and a distance line labelled for the user or, when a destination was passed, for the
 * destination. The nav button reads the data field that setData stored, asks the Flutter side over
 * PluginForSearchParkPage's channel for entrances unless the lot has operation type 2, and hands
 * the chosen coordinates to _interface.startNav.
 */
package com.torbevan.lcwitparking.views.flutter.search_parks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.baidu.mapapi.model.LatLng;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.torbevan.lcwitparking.R;
import com.torbevan.lcwitparking.location.LocationManager;
import com.torbevan.lcwitparking.plugin.PluginForSearchParkPage;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParkItemView extends RelativeLayout implements PlatformView {

    /**
     * The row's map as last passed to setData. The nav button's click handler reads it, so setData
     * must run before the button is clicked.
     */
    public HashMap data;
    public Context mContext;
    /**
     * Read from extraData under "_dest_" on each setData call. When non-null, the distance line
     * carries the destination label and replaces the user-distance text.
     */
    private HashMap _destination;
    private class TabBean{
        String tabName;
    }
    /**
     * Inflates the row layout into this view, hides the select_view_line divider and attaches the
     * nav button's click handler.
     */
    public ParkItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.search_park_list_item,this);
        findViewById(R.id.select_view_line).setVisibility(GONE);
        setNav(context);
    }
    /**
     * Inflates the same layout and wires the nav button, but keeps the divider visible and stores
     * the context in mContext.
     */
    public ParkItemView(Context context) {
        super(context);
        inflate(context, R.layout.search_park_list_item,this);
        mContext = context;
        setNav(context);
    }

    public ParkItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ParkItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * extraData must be non-null, because it is read before the try block. Everything after that
     * runs inside a try that prints any exception and leaves the row filled only up to the failing
     * step. type 0 selects the parking layout and any other value the charging layout. For
     * charging rows, isDetail switches from a one-line price to two fee rows.
     */
    public void setData(HashMap data, HashMap extraData, int type, boolean isDetail) {
        this.data = data;
        setDestination((HashMap) extraData.get("_dest_"));
        try {
            TextView ParkName = this.findViewById(R.id.item_park_name);
            ParkName.setText((String) data.get("name"));
            TextView item_price_label = this.findViewById(R.id.item_price_label);
            TextView item_charge_a = this.findViewById(R.id.item_charge_a);
            TextView item_park_number_of_berth = this.findViewById(R.id.item_park_number_of_berth);
            TextView item_unit_label = this.findViewById(R.id.item_unit_label);
            TextView tv_tab = this.findViewById(R.id.tv_tab);
            ImageView iv_coupon =this.findViewById(R.id.coupon_image_view);
            // The coupon badge starts hidden on every call, so only a live lot with isGetCoupon
            // "1" shows it. The Baidu branch never shows it.
            iv_coupon.setVisibility(GONE);
            // When the "baidu" key is absent, isGetCoupon must be a String, because it is compared
            // with no null check.
            if (data.get("baidu") == null) {//如果是实时车位
                if(((String) data.get("isGetCoupon")).equals("1")){
                   iv_coupon.setVisibility(VISIBLE);
                }
                // Charging layout. Counts are read as Integer objects and unboxed in the
                // comparisons below, so freeCountNum must be present.
                if (type != 0) {
                    Integer freeCountNum = (Integer) data.get("freeCountNum");
                    Integer freeChargeNum = (Integer) data.get("freeChargeSpaceNum");
                    if(data.get("chargingOperationType") != null && ((Integer) data.get("chargingOperationType")).intValue() == 2 ) {
                        Integer fastIdle = (Integer) data.get("fastIdle"); // 空闲快枪数量
                        Integer fastTotal = (Integer) data.get("fastTotal"); // 快枪总数量
                        // With freeCountNum above 0, both the fast pair (fastIdle/fastTotal) and
                        // the slow pair (freeChargeSpaceNum/freeCountNum) show. Otherwise only the
                        // fast pair shows, e.g. fastIdle 3, fastTotal 8 and freeCountNum 0 give
                        // just 3/8.
                        if(freeCountNum > 0) {
                            item_park_number_of_berth.setText("快："+fastIdle+"/"+fastTotal+"  "+"慢："+freeChargeNum+"/"+freeCountNum);
                        } else {
                            item_park_number_of_berth.setText("快："+fastIdle +"/"+fastTotal);
                        }
                    } else {
                        item_park_number_of_berth.setText("慢："+freeChargeNum+"/"+freeCountNum);
                    }
                    // Detail mode replaces the one-line price with two rows. Each row can show a
                    // fast part, a slow part and the pb separator between them. The one-line
                    // labels are blanked so no earlier price stays visible.
                    if (isDetail) {
                        this.findViewById(R.id.llDetailChargingLayout).setVisibility(View.VISIBLE);

                        item_unit_label.setText("");
                        item_price_label.setText("");

                        View cal1 = this.findViewById(R.id.calculatePrice1);
                        View und1 = this.findViewById(R.id.undefinedPrice1);
                        TextView pf1 = this.findViewById(R.id.tvPriceFast1);
                        TextView pfa1 = this.findViewById(R.id.tvPriceFastAmount1);
                        TextView pfu1 = this.findViewById(R.id.tvPriceFastUnit1);
                        TextView pb1 = this.findViewById(R.id.tvPriceBarrier1);
                        TextView ps1 = this.findViewById(R.id.tvPriceSlow1);
                        TextView psa1 = this.findViewById(R.id.tvPriceSlowAmount1);
                        TextView psu1 = this.findViewById(R.id.tvPriceSlowUnit1);

                        View cal2 = this.findViewById(R.id.calculatePrice2);
                        View und2 = this.findViewById(R.id.undefinedPrice2);
                        TextView pf2 = this.findViewById(R.id.tvPriceFast2);
                        TextView pfa2 = this.findViewById(R.id.tvPriceFastAmount2);
                        TextView pfu2 = this.findViewById(R.id.tvPriceFastUnit2);
                        TextView pb2 = this.findViewById(R.id.tvPriceBarrier2);
                        TextView ps2 = this.findViewById(R.id.tvPriceSlow2);
                        TextView psa2 = this.findViewById(R.id.tvPriceSlowAmount2);
                        TextView psu2 = this.findViewById(R.id.tvPriceSlowUnit2);

                        // Both rows start in their calculated state. The checks below switch a row
                        // to its placeholder only when both of its fee strings are empty.
                        cal1.setVisibility(View.VISIBLE);
                        und1.setVisibility(View.GONE);

                        cal2.setVisibility(View.VISIBLE);
                        und2.setVisibility(View.GONE);

                        // The empty defaults matter. Outside operation type 2 the fast strings
                        // stay empty, so the rows can show only the slow part or the placeholder.
                        String slowCurrentFeeStr = "";
                        String fastCurrentFeeStr = "";
                        String slowServiceCurrentFeeStr = "";
                        String fastServiceCurrentFeeStr = "";
                        if(data.get("chargingOperationType") != null && ((Integer) data.get("chargingOperationType")).intValue() == 2 ) {
                            fastCurrentFeeStr = (String) data.get("fastCurrentFee");
                            slowCurrentFeeStr = (String) data.get("slowCurrentFee");
                            fastServiceCurrentFeeStr =(String) data.get("fastServiceCurrentFee");
                            slowServiceCurrentFeeStr = (String) data.get("curChargeServiceFee");
                        } else {
                            slowCurrentFeeStr = (String) data.get("curChargeFee");
                            slowServiceCurrentFeeStr = (String) data.get("curChargeServiceFee");
                        }

                        // Row 1 uses the current fees and has four cases. Both empty shows und1,
                        // only slow shows the slow views, only fast shows the fast views, and both
                        // shows everything plus pb1. E.g. fast "1.2" with slow "" hides ps1, psa1,
                        // psu1 and pb1 and puts 1.2 in pfa1.
                        if(TextUtils.isEmpty(fastCurrentFeeStr) && TextUtils.isEmpty(slowCurrentFeeStr)){
                            cal1.setVisibility(View.GONE);
                            und1.setVisibility(View.VISIBLE);
                        } else if(TextUtils.isEmpty(fastCurrentFeeStr)) {
                            pf1.setVisibility(View.GONE);
                            pfa1.setVisibility(View.GONE);
                            pfu1.setVisibility(View.GONE);
                            pb1.setVisibility(View.GONE);
                            ps1.setVisibility(View.VISIBLE);
                            psa1.setVisibility(View.VISIBLE);
                            psu1.setVisibility(View.VISIBLE);
                            psa1.setText(slowCurrentFeeStr);
                        } else if(TextUtils.isEmpty(slowCurrentFeeStr)) {
                            ps1.setVisibility(View.GONE);
                            psa1.setVisibility(View.GONE);
                            psu1.setVisibility(View.GONE);
                            pb1.setVisibility(View.GONE);
                            pf1.setVisibility(View.VISIBLE);
                            pfa1.setVisibility(View.VISIBLE);
                            pfu1.setVisibility(View.VISIBLE);
                            pfa1.setText(fastCurrentFeeStr);
                        } else {
                            ps1.setVisibility(View.VISIBLE);
                            psa1.setVisibility(View.VISIBLE);
                            psu1.setVisibility(View.VISIBLE);
                            pb1.setVisibility(View.VISIBLE);
                            pf1.setVisibility(View.VISIBLE);
                            pfa1.setVisibility(View.VISIBLE);
                            pfu1.setVisibility(View.VISIBLE);
                            pfa1.setText(fastCurrentFeeStr);
                            psa1.setText(slowCurrentFeeStr);
                        }

                        // Row 2 applies the same four cases to the service fees.
                        if(TextUtils.isEmpty(fastServiceCurrentFeeStr) && TextUtils.isEmpty(slowServiceCurrentFeeStr)){
                            cal2.setVisibility(View.GONE);
                            und2.setVisibility(View.VISIBLE);
                        } else if(TextUtils.isEmpty(fastServiceCurrentFeeStr)) {
                            pf2.setVisibility(View.GONE);
                            pfa2.setVisibility(View.GONE);
                            pfu2.setVisibility(View.GONE);
                            pb2.setVisibility(View.GONE);
                            ps2.setVisibility(View.VISIBLE);
                            psa2.setVisibility(View.VISIBLE);
                            psu2.setVisibility(View.VISIBLE);
                            psa2.setText(slowServiceCurrentFeeStr);
                        } else if(TextUtils.isEmpty(slowServiceCurrentFeeStr)) {
                            ps2.setVisibility(View.GONE);
                            psa2.setVisibility(View.GONE);
                            psu2.setVisibility(View.GONE);
                            pb2.setVisibility(View.GONE);
                            pf2.setVisibility(View.VISIBLE);
                            pfa2.setVisibility(View.VISIBLE);
                            pfu2.setVisibility(View.VISIBLE);
                            Double.parseDouble(fastServiceCurrentFeeStr);
                            pfa2.setText(fastServiceCurrentFeeStr);
                        } else {
                            ps2.setVisibility(View.VISIBLE);
                            psa2.setVisibility(View.VISIBLE);
                            psu2.setVisibility(View.VISIBLE);
                            pb2.setVisibility(View.VISIBLE);
                            pf2.setVisibility(View.VISIBLE);
                            pfa2.setVisibility(View.VISIBLE);
                            pfu2.setVisibility(View.VISIBLE);
                            pfa2.setText(fastServiceCurrentFeeStr);
                            psa2.setText(slowServiceCurrentFeeStr);
                        }



                    } else {
                        // The one-line price starts from curChargeFee. In operation type 2 it is
                        // replaced by slowCurrentFee, or by fastCurrentFee when the slow fee is
                        // empty. It stays as curChargeFee only when both are empty.
                        String price = (String) data.get("curChargeFee");
                        if(data.get("chargingOperationType") != null && ((Integer) data.get("chargingOperationType")).intValue() == 2 ) {
                            String slowCurrentFeeStr = (String) data.get("slowCurrentFee");
                            if(TextUtils.isEmpty(slowCurrentFeeStr)) {
                                slowCurrentFeeStr = (String) data.get("fastCurrentFee");
                            }
                            if(!TextUtils.isEmpty(slowCurrentFeeStr)){
                                price = slowCurrentFeeStr;
                            }
                        }

                        // price must be non-null here, or the call throws into the catch. An empty
                        // price puts the placeholder text in item_charge_a and leaves the price
                        // and unit labels untouched. A non-empty price clears item_charge_a.
                        if (price.equals("")) {
                            item_charge_a.setText("暂无收费信息");
                        } else {
                            item_charge_a.setText("");
                            item_price_label.setText(price);
                            item_unit_label.setText("元/度起");
                        }

                        // This check runs after the general case, so the literal wins: it stays in
                        // the price label and the per-unit suffix is cleared.
                        if (price.equals("当前免费")) {
                            item_unit_label.setText("");
                            item_price_label.setText("当前免费");
                        }
                    }
                } else {
                    // Parking layout (type 0). E.g. freeSpaceNum 12 and parkingSpaceNumber 40 show
                    // 12/40 followed by the suffix.
                    Log.e("打印里面布局的获取item", data.get("name").toString());
                    Integer parkingSpaceNumber = (Integer) data.get("parkingSpaceNumber");
                    item_park_number_of_berth.setText((Integer) data.get("freeSpaceNum") + "/"+parkingSpaceNumber+" （余/总）");
                    if (isDetail) {
                        this.findViewById(R.id.llDetailChargingLayout).setVisibility(View.GONE);
                    }
                    // The unit label is a fixed prefix followed by unitPrice. The same literal
                    // check as in the charging branch then clears it.
                    String price = (String) data.get("price");
                    item_price_label.setText(price);
                    item_unit_label.setText("元/" + (String) data.get("unitPrice"));
                    if (price.equals("当前免费")) {
                        item_unit_label.setText("");
                        item_price_label.setText("当前免费");
                    }
                }
                // All four service icons are hidden first, so icons from an earlier setData call
                // do not remain when the new lot has fewer services.
                ImageView serviceTip1 = this.findViewById(R.id.item_service_tip_1);
                serviceTip1.setVisibility(GONE);

                ImageView serviceTip2 = this.findViewById(R.id.item_service_tip_2);
                serviceTip2.setVisibility(GONE);

                ImageView serviceTip3 = this.findViewById(R.id.item_service_tip_3);
                serviceTip3.setVisibility(GONE);

                ImageView serviceTip4 = this.findViewById(R.id.item_service_tip_4);
                serviceTip4.setVisibility(GONE);

                String additionalServices = (String) data.get("additionalServices");
                // With services present, the name is capped at 12 ems to leave room for the icons.
                // Without services it gets 20.
                if (additionalServices != null && additionalServices.length() > 0) {

                    ParkName.setMaxEms(12);


                    // additionalServices is a comma-separated list of numeric codes. Positions 0
                    // to 2 fill tips 1 to 3, and every later position writes tip 4, so the last
                    // code wins there. E.g. "1,2,3,4,2" leaves tip 4 showing code 2's icon.
                    String [] services = additionalServices.split(",");

                    for (int index = 0;index < services.length;index++) {
                        String serviceStr = services[index];
                        switch (index) {
                            case 0: {
                                serviceTip1 = this.findViewById(R.id.item_service_tip_1);
                                serviceTip1.setVisibility(VISIBLE);
                                serviceTip1.setImageResource(getImage(serviceStr));
                                break;
                            }
                            case 1: {
                                serviceTip2 = this.findViewById(R.id.item_service_tip_2);
                                serviceTip2.setVisibility(VISIBLE);
                                serviceTip2.setImageResource(getImage(serviceStr));
                                break;
                            }
                            case 2: {
                                serviceTip3 = this.findViewById(R.id.item_service_tip_3);
                                serviceTip3.setVisibility(VISIBLE);
                                serviceTip3.setImageResource(getImage(serviceStr));
                                break;
                            }
                            default: {
                                serviceTip4 = this.findViewById(R.id.item_service_tip_4);
                                serviceTip4.setVisibility(VISIBLE);
                                serviceTip4.setImageResource(getImage(serviceStr));
                                break;
                            }
                        }

                    }

                } else {
                    ParkName.setMaxEms(20);
                }

            } else {//不为null就是百度停车车位
                // Baidu lots have no live counts or price, so the counts show as zero and the
                // price labels are cleared. This branch does not touch the service icons or the
                // name width.
                item_park_number_of_berth.setText("0/0 （余/总）");
                item_price_label.setText("");
                item_unit_label.setText("");

            }

            // The lot type is matched on its toString, so 3 and "3" select the same tab. Codes 1
            // to 11 each set a label. Any other value makes the tab INVISIBLE, which keeps its
            // space. A missing key leaves the tab as it was.
            if (data.get("parkingLotType") != null) {
                tv_tab.setVisibility(VISIBLE);
                switch (data.get("parkingLotType").toString()) {

                    case "1":
                        tv_tab.setText("路侧停车场");
                        break;
                    case "2":
                        tv_tab.setText("商场");
                        break;
                    case "3":
                        tv_tab.setText("停车楼");
                        break;
                    case "4":
                        tv_tab.setText("交通枢纽");
                        break;
                    case "5":
                        tv_tab.setText("医院");
                        break;
                    case "6":
                        tv_tab.setText("住宅社区");
                        break;
                    case "7":
                        tv_tab.setText("商业园区");
                        break;
                    case "8":
                        tv_tab.setText("写字楼");
                        break;
                    case "9":
                        tv_tab.setText("银行");
                        break;
                    case "10":
                        tv_tab.setText("政府");
                        break;
                    case "11":
                        tv_tab.setText("校区");
                        break;
                    default:
                        tv_tab.setVisibility(INVISIBLE);
                        break;
                }

            }
            TextView Dis = this.findViewById(R.id._map_list_item_dis_);
            //判断定位是否成功
            if ((LocationManager.getInstance().getUserLocation() != null) && (extraData.get("type") != null)) {
                double sDis = Double.valueOf(data.get("distance").toString());
                if (sDis >= 1000) {
                    double tDis = sDis / 1000;
                    Dis.setText("距我: " + new DecimalFormat("#.00").format(tDis) + "km");
                } else {
                    Dis.setText("距我: " + (int) sDis + "m");
                }
            } else {
                Dis.setText("");
            }
            // This runs after the user-distance text. With a destination set, the same distance
            // value is shown with the destination label and overwrites that text, even when there
            // was no user location.
            if (_destination != null) {
                double sDis = Double.valueOf(data.get("distance").toString());
                if (sDis >= 1000) {
                    double tDis = sDis / 1000;
                    Dis.setText("距目的地: " + new DecimalFormat("#.00").format(tDis) + "km");
                } else {
                    Dis.setText("距目的地: " + (int) sDis + "m");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a service code to an icon. Codes 1, 2 and 3 get their own icons and any other number
     * gets the default one. A non-numeric code throws NumberFormatException, and setData's catch
     * then leaves the remaining icons, the tab and the distance unset.
     */
    private int getImage(String name) {
        int resId;
        switch (Integer.parseInt(name)) {
            case 1: {
                resId = R.mipmap.parkingspace_icon_charging3x;
                break;
            }
            case 2: {
                resId = R.mipmap.parkingspace_icon_carwash3x;
                break;
            }
            case 3: {
                resId = R.mipmap.parkingspace_icon_foodandbeverage3x;
                break;
            }
            default: {
                resId = R.mipmap.parkingspace_icon_toilet3x;
                break;
            }
        }
        return resId;
    }

    private void setDestination(HashMap _destination) {
        this._destination = _destination;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void dispose() {

    }

    /**
     * Receives navigation requests from the nav button. While it is null, every click path ends
     * without navigating.
     */
    public ParkItemOptionsInterface _interface;
    /**
     * Lots with chargingOperationType 2 navigate straight from data. Other lots first send the lot
     * id to the Flutter side as parkingLotId. They then navigate to the only entrance, to the
     * entrance picked from a bottom list when there are several, or to the lot itself.
     */
    private void setNav(Context context) {
        ImageButton navBtn = this.findViewById(R.id.search_park_item_nav_btn);
        navBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get("chargingOperationType") != null && ((Integer) data.get("chargingOperationType")).intValue() == 2) {
                    if (_interface != null) {
                        _interface.startNav(data);
                    }
                    return;
                }
                // 获取停车场出入口坐标
                HashMap params = new HashMap();
                Log.e("weiweewi",data.get("id")+"");
                params.put("parkingLotId",data.get("id"));
                // These lists are created per click, so each request starts empty. list and
                // locList are filled in step, so a position in the popup indexes the matching
                // LatLng.
                List<String> list = new ArrayList<>();
                List<Integer> directionList = new ArrayList<>();
                List<LatLng> locList = new ArrayList<>();
                // Asks the Flutter side for the lot's entrances. An empty or missing list, a
                // mistyped entrance, an error, or notImplemented all fall back to navigating with
                // the lot's own data. A null response navigates nowhere.
                PluginForSearchParkPage.getChannel().invokeMethod("getlocation_list", params, new MethodChannel.Result() {
                    @Override
                    public void success(@Nullable Object o) {
                        Log.e("ccc", String.valueOf(o));
                        try {
                            HashMap response = (HashMap) o;
                            if(response != null) {
                                ArrayList doorwayList = (ArrayList) response.get("doorwayList");
                                if(doorwayList != null) {
                                    if (doorwayList.size() > 0 ) {
                                        for (int i = 0; i< doorwayList.size(); i++)
                                        {
                                            Log.e("weishuhshu",i+"");
                                            Log.e("weishuhshu",((HashMap)doorwayList.get(i)).get("longitude").getClass().toString());
                                            // name must be a String and direction an Integer. A
                                            // wrong type throws the same ClassCastException as the
                                            // coordinates below.
                                            list.add((String) ((HashMap)doorwayList.get(i)).get("name"));
                                            directionList.add((Integer) ((HashMap)doorwayList.get(i)).get("direction"));
                                            // latitude and longitude must arrive as Strings. Any
                                            // other type throws ClassCastException, which is
                                            // caught below, and navigation falls back to the lot.
                                            LatLng geoPoint = new LatLng(Double.parseDouble( (String) ((HashMap)doorwayList.get(i)).get("latitude")), Double.parseDouble((String) ((HashMap)doorwayList.get(i)).get("longitude")));
                                            locList.add(geoPoint);
                                        }

                                        // With one entrance, navigation starts at once. It uses
                                        // the response's own latitude and longitude values, not
                                        // the parsed LatLng, together with the lot id.
                                        if(doorwayList.size() == 1) {
                                            // 有出入口
                                            HashMap params = new HashMap();
                                            params.put("latitude",((HashMap)doorwayList.get(0)).get("latitude"));
                                            params.put("longitude",((HashMap)doorwayList.get(0)).get("longitude"));
                                            params.put("id",data.get("id"));
                                            if (_interface != null) {

                                                _interface.startNav(params);
                                            }
                                        } else {
                                            Log.e("weishuhshu","显示弹窗");
                                            Log.e("weishuhshu",list.toString());
                                            // Copies the entrance names into an array for the
                                            // bottom list, in the same order as locList.
                                            String[] str = new String[list.size()];
                                            for (int i = 0; i < list.size(); i++) {
                                                str[i] = list.get(i);
                                            }
                                            Log.e("weishuhshu","显示弹窗wei"+str);
                                            // The popup needs an Activity, which is found by
                                            // unwrapping the view's context. The builder destroys
                                            // the popup on dismiss and disables dragging.
                                            new XPopup.Builder(scanForActivity(getContext())).isDestroyOnDismiss(true) .enableDrag(false)
                                                    .asBottomList("请选择入口",str, new OnSelectListener() {

                                                        @Override
                                                        public void onSelect(int position, String text) {
                                                            // Navigates to the picked entrance using the parsed
                                                            // doubles from locList. These params therefore carry
                                                            // Doubles, while the single-entrance path carries
                                                            // the response's own values.
                                                            HashMap params = new HashMap();
                                                            params.put("latitude",locList.get(position).latitude);
                                                            params.put("longitude",locList.get(position).longitude);
                                                            params.put("id",data.get("id"));
                                                            if (_interface != null) {
                                                                _interface.startNav(params);
                                                            }

                                                        }
                                                    }).show();
                                        }

                                    } else {
                                        if (_interface != null) {
                                            _interface.startNav(data);
                                        }
                                    }
                                } else {
                                    if (_interface != null) {
                                        _interface.startNav(data);
                                    }
                                }
                            }

                        } catch (ClassCastException e) {
                            if (_interface != null) {
                                _interface.startNav(data);
                            }
                        }

                    }

                    @Override
                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                        if (_interface != null) {
                            _interface.startNav(data);
                        }
                    }

                    @Override
                    public void notImplemented() {
                        if (_interface != null) {
                            _interface.startNav(data);
                        }
                    }
                });
            }
        });
    }
    /**
     * Follows the ContextWrapper chain through getBaseContext until it reaches an Activity.
     * Returns null when the context is null or no Activity is wrapped.
     */
    private static Activity scanForActivity(Context context) {
        if (context == null)
            return null;
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }
}
