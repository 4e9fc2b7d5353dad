package com.book.hotspot;

import android.graphics.Point;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// mỗi hotspot gồm 1 đa giác
class Hotspot {

    private Polygon shape;// Đa giác (thuộc tính các điểm)
    private int id;//		  Thứ tự (hotspot có thứ tự lớn hơn được chọn khi bị đè)
    private String text;// 	  Văn bản của đa giác
    private JSONArray playSequence;// Thứ tự âm thanh miêu tả điểm
    public Hotspot(JSONObject hotspotObj) throws JSONException {
        id = hotspotObj.getInt("index");
        playSequence = hotspotObj.getJSONArray("play");
        text = hotspotObj.getString("text");
        // Every key beyond index, play and text is taken as a pointN key, so 7 keys give point0 to
        // point3. With fewer than three points, build throws.
        PolygonBuilder builder = Polygon.builder();

        // Mỗi lần lặp thêm một điểm vào đa giác
        for (int n = 0; n < hotspotObj.length() - 3; n++) {
            builder.addPoint(parsePoint(hotspotObj.getJSONObject("point"+n)));
        }
        shape = builder.build();
    }

    /**
     * Returns null if x or y is missing or is not an int. The error is only printed.
     */
    public Point parsePoint(JSONObject pointObj) {
        Point point = null;
        try {
            point = new Point(pointObj.getInt("x"),
                    pointObj.getInt("y"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return point;
    }

    public Polygon getShape() {
        return shape;
    }

    public JSONArray getPlaySequence() {
        return playSequence;
    }

    public String getText() {
        return text;
    }
    public int getId() {
        return id;
    }
}
