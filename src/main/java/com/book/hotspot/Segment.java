package com.book.hotspot;

import android.graphics.Point;

// Lớp đoạn thẳng
// 1 đoạn thẳng được cấu tạo bằng 2 điểm
// 1 điểm chứa tọa đọ tức là chứa x và y
public class Segment {

    private final Point start;// Điểm bắt đầu
    private final Point end;// Điểm kết thúc
    private float slope = Float.NaN;// Hệ số góc
    private float intercept = Float.NaN; // Giao điểm với trục tung
    private boolean vertical = false; // Thẳng đứng
    public Segment(Point start, Point end) {
        this.start = start;
        this.end = end;
        
        // A vertical segment keeps slope and intercept as NaN. Polygon.contains reads only the
        // start point of each segment.
        if (end.x - start.x != 0) {
        	// Tính hệ số góc của đoạn thẳng
            slope = (end.y - start.y) / (end.x - start.x);
            // Giao điểm với trục tung trong mặt phẳng Oxy
            intercept = start.y - (slope * start.x);
        } else {
            vertical = true;
        }
    }

    public Point getStart() {
        return start;
    }

    @Override
    public String toString() {
        return String.format("%s-%s", start.toString(), end.toString());
    }

}
