package com.book.hotspot;

// x và y ở đây là tọa độ của (Oxy)

// Dùng để lưu trữ giới hạn của đa giác theo x và y
class Bounds {
    /**
     * PolygonBuilder replaces all four values with the first point's coordinates.
     */
    public float minX =Float.NEGATIVE_INFINITY;
    public float maxX = Float.NEGATIVE_INFINITY;
    public float minY = Float.NEGATIVE_INFINITY;
    public float maxY = Float.NEGATIVE_INFINITY;    
}
