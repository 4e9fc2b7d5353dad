package com.book.hotspot;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

// lớp này để tính toán các điểm
public class PolygonBuilder {

    private List<Point> points = new ArrayList<Point>();// điểm của đỉnh đa giác
    private List<Segment> edges = new ArrayList<Segment>();// Cạnh = 2 điểm (đoạn thẳng)
    private Bounds bounds = null;// Giới hạn của đa giác
    private boolean first = true;// Là đỉnh đầu tiên
    private boolean closed = false;

    private void checkMinPoints() {
        if (points.size() < 3) {
            throw new RuntimeException("Polygon must have at least 3 points");
        }
    }

    /**
     * The first point sets all four limits and later points widen them. else-if is enough because
     * min never exceeds max after that.
     */
    private void updateBounds(Point point) {
        if (first) {
            bounds = new Bounds();
            bounds.maxX = point.x;
            bounds.minX = point.x; 
            bounds.maxY = point.y; 
            bounds.minY = point.y;
            
            first = false;
        } else {
            if (point.x > bounds.maxX) bounds.maxX = point.x;
            else if (point.x < bounds.minX) bounds.minX = point.x;

            if (point.y > bounds.maxY) bounds.maxY = point.y;
            else if (point.y < bounds.minY) bounds.minY = point.y;
        }
    }
    
    // Hàm lấy của Polygon build tất cả thành polygon
    public Polygon build() {
        // Fewer than 3 points throws a RuntimeException, so a hotspot with under three pointN keys
        // fails to load.
        checkMinPoints();// Check coi có đủ không
        // Nếu đa giác chưa khép kín
        if (!closed) {
        	// Nối điểm cuối với điểm đầu tiên
        	edges.add(new Segment(points.get(points.size() - 1), points.get(0)));
        }      
        // Polygon keeps this builder's edge list itself. Each build call appends the closing edge
        // from the last point to the first.
        return new Polygon(edges, bounds);
    }

    // Nhận vào điểm từ các điểm hotspot
    public PolygonBuilder addPoint(Point point) {        
    	
        if (closed) {
            points = new ArrayList<Point>();
            closed = false;
        }
        
        updateBounds(point);
        points.add(point);        
        
        // Each point after the first adds an edge from the previous point, so n points give n-1
        // edges here and build adds the nth.
        if(points.size() > 1) {
        	// tạo đoạn thẳng từ điểm trước đó tới điểm này
        	Segment segment = new Segment(points.get(points.size() - 2), point);
        	edges.add(segment);
        }
        
        // !!!.Mỗi lần lặp đều trả về chính nó.!!!
        return this;
    }

}
