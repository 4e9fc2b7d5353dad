package com.book.hotspot;

import android.graphics.Point;

import java.util.List;

// Lớp đa giác
public class Polygon {

    private final List<Segment> edges;// Các cạnh
    private final Bounds bounds;// chứa 1 hình chữ nhật tương đương với đa giác

    Polygon(List<Segment> edges, Bounds bounds) {
        this.edges = edges;
        this.bounds = bounds;
    }

    public static PolygonBuilder builder() {
        return new PolygonBuilder();
    }
    
    // Cứ mỗi lần lặp là 1 cạnh của đa giác tức là 2 điểm
    public boolean contains(Point point) {
        // Even-odd ray test: each edge that crosses the point's row to the right of the point
        // flips cross, so an odd count means inside.
        int cross = 0;

        // Edge i runs from vertex j to vertex i, and j starts at the last vertex so the closing
        // edge is tested first.
        for (int i = 0, j = edges.size() - 1; i < edges.size(); j = i++) {
        	
            // The strict > on both ends skips horizontal edges, so the divisor below is never
            // zero, and a vertex on the row counts for only one of its edges.
            if (edges.get(i).getStart().y > point.y != 
                    edges.get(j).getStart().y > point.y) {
            	// Integer arithmetic: atX is the x offset from vertex i to where the edge meets
            	// the row, truncated toward zero.
            	int atX = (edges.get(j).getStart().x - edges.get(i).getStart().x) 
                        * (point.y - edges.get(i).getStart().y)
                        / (edges.get(j).getStart().y - edges.get(i).getStart().y);
            	if(point.x < edges.get(i).getStart().x + atX) {
            		cross = 1 - cross;
            	}
            }
        }
        return cross != 0;
    }

}
