/*
 * Picks a map zoom level that fits a set of points, plus small geodesy helpers. getZoomLevel finds
 * the two points at the longitude extremes and the two at the latitude extremes, measures each
 * pair with calcDistance, turns each distance into a level with getZoomLevelForDistance, subtracts
 * that axis's static offset, and keeps the smaller level, capped at 16. GeoProjection precomputes
 * radians and local earth radii so calcAzimuth can turn two positions into a compass bearing.
 * isOutOfChina is a separate bounding-box test.
 */
package com.dornemex.lbsloc;

public class MapUtils {

    /**
     * These are mutable and shared by every caller, and raising one zooms that axis further out.
     * Example: a latitude span of 1500 m maps to 16, and 16 - 2 gives 14.
     */
    public static int latZoomOffset = 2;//纬度缩放偏移量
    public static int lngZoomOffset = 0;//经度缩放偏移量

    /**
     * Needs at least one point, because an empty array leaves both indices at 0 and indexing
     * element 0 throws. Example: a longitude span of 300 m gives 18, a latitude span of 1500 m
     * gives 14, and the result is 14. The cap only limits the result from above.
     */
    public static int getZoomLevel(LatLng[] mLatLngList) {
        int lngSpanZoom = getZoomByLongitudeSpan(mLatLngList);
        int latSpanZoom = getZoomByLatitudeSpan(mLatLngList);
        int result = Math.min(lngSpanZoom, latSpanZoom);
        if (result > 16) {
            result = 16;
        }
        return result;
    }

    /**
     * 根据经度间距获得适合的地图层级
     */
    public static int getZoomByLongitudeSpan(LatLng[] mLatLngList) {
        int minLongIndex = 0;
        int maxLongIndex = 0;
        double minLong = 0;
        double maxLong = 0;
        for (int index = 0; index < mLatLngList.length; index++) {
            LatLng mLatLng = mLatLngList[index];
            double longitude = mLatLng.longitude;
            if (index == 0) {// 给最大和最小经度坐标集赋初值
                minLong = longitude;
                maxLong = longitude;
                minLongIndex = index;
                maxLongIndex = index;
            } else {// 将各点当中经度最大和最小的坐标取出
                if (longitude > maxLong) { // 当前点的经度 比 经度的最大值还大，刷新经度最大值以及该点的下标
                    maxLong = longitude;
                    maxLongIndex = index;
                }

                if (longitude < minLong) {//当前点的经度 比 经度的最小值还小，刷新经度最小值以及该点的下标
                    minLong = longitude;
                    minLongIndex = index;
                }
            }
        }

        // 计算地图应该显示的放大倍数
        double longSpan = calcDistance(mLatLngList[minLongIndex], mLatLngList[maxLongIndex]);
        // The span is the distance between the actual min and max points, so their latitude
        // difference counts too. With a single point the distance is 0 and the level is 21.
        return getZoomLevelForDistance(longSpan) - lngZoomOffset;
    }

    /**
     * 根据纬度间距获得适合的地图层级
     */
    public static int getZoomByLatitudeSpan(LatLng[] mLatLngList) {
        int minLatIndex = 0;
        int maxLatIndex = 0;
        double minLat = 0;
        double maxLat = 0;
        for (int index = 0; index < mLatLngList.length; index++) {
            LatLng mLatLng = mLatLngList[index];
            double latitude = mLatLng.latitude;
            if (index == 0) {// 给最大和最小纬度坐标集赋初值
                minLat = latitude;
                maxLat = latitude;
                minLatIndex = index;
                maxLatIndex = index;
            } else {// 将各点当中纬度最大和最小的坐标取出
                if (latitude > maxLat) { // 当前点的纬度 比 纬度的最大值还大，刷新纬度最大值以及该点的下标
                    maxLat = latitude;
                    maxLatIndex = index;
                }

                if (latitude < minLat) {//当前点的纬度 比 纬度的最小值还小，刷新纬度最小值以及该点的下标
                    minLat = latitude;
                    minLatIndex = index;
                }
            }
        }
        // 计算地图应该显示的放大倍数
        double latSpan = calcDistance(mLatLngList[minLatIndex], mLatLngList[maxLatIndex]);
        return getZoomLevelForDistance(latSpan) - latZoomOffset;
    }

    //根据地理距离确定放大倍数
    public static int getZoomLevelForDistance(double distanceOnMetres) {
        // Thresholds are in metres and ascending, and index i maps to level 21 - i.
        int[] mPointToPointValues = {50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000, 5000000};
        for (int i = 0; i < mPointToPointValues.length; i++) {
            double mDistance = mPointToPointValues[i] - distanceOnMetres;
            // The test is strictly greater, so a distance exactly on a threshold moves to the next
            // entry: 50 m gives 20, and 1500 m first fits under 2000 (index 5), giving 16.
            if (mDistance > 0) {
                return 21 - i;
            }
        }
        // Distances of 5,000,000 m or more fall back to 16.
        return 16;
    }

    /**
     * 计算两个经纬度点间的距离，根据经纬度计算出距离
     *
     * @param mLatLng1 第一个经纬度点坐标
     * @param mLatLng2 第二个经纬度点坐标
     * @return 单位 米
     */
    public static double calcDistance(LatLng mLatLng1, LatLng mLatLng2) {
        double R = 6371;// 地球半径
        double lat1 = mLatLng1.latitude * (Math.PI / 180.0);
        double lat2 = mLatLng2.latitude * (Math.PI / 180.0);
        double lng1 = mLatLng1.longitude * (Math.PI / 180.0);
        double lng2 = mLatLng2.longitude * (Math.PI / 180.0);
        // 球面余弦定理
        double s = Math.acos(Math.min(1.0, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng2 - lng1)));
        // s is the central angle in radians. The Math.min clamp keeps acos defined when rounding
        // lifts the cosine above 1, as for identical points. Example: points one degree of
        // latitude apart give 0.017453 rad, about 111,195 m.
        return s * R * 1000d;
    }

    public static class GeoProjection {
        final static double EQUATORIAL_RADIUS = 6378137.0;// 地球赤道半径：6378137m
        final static double POLAR_RADIUS = 6356725.0;//地球极半径：6356725m

        double longitude;//经度，单位度
        double latitude;//纬度，单位度
        double lngDegrees;//经度的度， 范围0～180
        double lngMinutes;//经度的分，范围0～59
        double lngSeconds;//经度的秒，范围0～59.99

        double latDegrees;//纬度的度，范围0～90
        double latMinutes;//纬度的分，范围0～59
        double latSeconds;//纬度的秒，范围0～59.99

        double lngRadians;//经度的弧度
        double latRadians;//纬度的弧度
        double meridianRadius;//子午圆的半径
        double parallelRadius;//平行圈的半径

        /**
         * Longitude comes first. The int casts truncate toward zero, so negative inputs give
         * negative degrees, minutes and seconds. Example: 116.5 gives 116, 30 and 0.
         */
        public GeoProjection(double longitude, double latitude) {//地理坐标点
            double temp;
            temp = longitude;
            this.lngDegrees = (int) temp;
            temp = (temp - this.lngDegrees) * 60.0;
            this.lngMinutes = (int) temp;
            this.lngSeconds = (longitude - this.lngDegrees - this.lngMinutes / 60.0) * 3600.0;

            temp = latitude;
            this.latDegrees = (int) temp;
            temp = (temp - this.latDegrees) * 60.0;
            this.latMinutes = (int) temp;
            this.latSeconds = (latitude - this.latDegrees - this.latMinutes / 60.0) * 3600.0;

            this.longitude = longitude;
            this.latitude = latitude;
            this.lngRadians = this.longitude * Math.PI / 180.0;
            this.latRadians = this.latitude * Math.PI / 180.0;
            // Interpolates linearly from the polar radius at latitude 90 to the equatorial radius
            // at 0. At latitude 45 this is 6356725 + 21412 × 0.5 = 6367431 m.
            this.meridianRadius = POLAR_RADIUS + (EQUATORIAL_RADIUS - POLAR_RADIUS) * (90 - latitude) / 90.0;
            this.parallelRadius = this.meridianRadius * Math.cos(this.latRadians);
        }
    }

    /**
     * @param start 开始定位点
     * @param end   结束定位点
     * @return 将开始点指向结束点的方向角度(0~360度), 正北向为 0度
     */
    public static double calcAzimuth(GeoProjection start, GeoProjection end) {
        double angle = 0.0;
        double offsetLng = end.lngRadians - start.lngRadians;
        double offsetLat = end.latRadians - start.latRadians;

        // Scales the radian offsets by the start point's radii into east and north distances and
        // takes the angle from north, between 0 and 90 degrees. Example: equal east and north
        // distances give 45.
        angle = Math.atan(Math.abs((offsetLng * start.parallelRadius) / (offsetLat * start.meridianRadius))) * 180 / Math.PI;

        //第II象限
        if ((end.longitude - start.longitude) > 0 && (end.latitude - start.latitude) <= 0) {
            angle = (90 - angle) + 90;
            //第III象限
        } else if ((end.longitude - start.longitude) <= 0 && (end.latitude - start.latitude) < 0) {
            angle += +180;
            //第IV象限
        } else if ((end.longitude - start.longitude) < 0 && (end.latitude - start.latitude) >= 0) {
            angle = (90 - angle) + 270;
        }
        return angle;
    }

    /**
     * Every comparison is strict, so points on the boundary count as outside.
     */
    public static boolean isOutOfChina(double lat, double lng) {
        // 纬度18.3744~55.8271,经度72.004~137.8347
        return !(lng > 72.004 && lng < 137.8347 && lat < 55.8271 && lat > 18.3744);
    }
}
