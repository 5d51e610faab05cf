// Part of the stand-ins for Baidu's location and search services (not an SDK class): the small
// places file /places.json (stubs/places.json) that location, suggestions and reverse geocoding
// look places up in, by name and city or by distance.
package com.baidu.mapapi.search.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Places {
    public static final class Place {
        public final String name, province, city, district, street;
        public final double lat, lng;

        Place(JSONObject o) {
            name = o.optString("name");
            province = o.optString("province");
            city = o.optString("city");
            district = o.optString("district");
            street = o.optString("street");
            lat = o.optDouble("lat");
            lng = o.optDouble("lng");
        }
    }

    private static List<Place> all;

    private Places() {
    }

    public static synchronized List<Place> all() {
        if (all == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = Places.class.getResourceAsStream("/places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONArray arr = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
                for (int i = 0; i < arr.length(); i++) {
                    list.add(new Place(arr.getJSONObject(i)));
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read /places.json", e);
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    /** The place nearest to the point (null only if the file is empty). */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : all()) {
            // Degrees are fine for "nearest"; longitude shrinks with the cosine of the latitude.
            double dx = (p.lng - lng) * Math.cos(Math.toRadians(lat)), dy = p.lat - lat;
            double d = dx * dx + dy * dy;
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /**
     * Places whose name, district or street contains the keyword; those in the city (e.g. "杭州"
     * or "杭州市") first, then the others.
     */
    public static List<Place> search(String keyword, String city) {
        List<Place> inCity = new ArrayList<>(), others = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        if (k.isEmpty()) {
            return inCity;
        }
        String c = trimCity(city);
        for (Place p : all()) {
            if ((p.name + p.district + p.street).toLowerCase().contains(k)) {
                (c.isEmpty() || trimCity(p.city).equals(c) ? inCity : others).add(p);
            }
        }
        inCity.addAll(others);
        return inCity;
    }

    private static String trimCity(String city) {
        String c = city == null ? "" : city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }
}
