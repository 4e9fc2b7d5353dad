package com.book.hotspot;

// ở đây không có tham số truyền vào constructor => mặc đinh là constructor không tham số
class EmptyMarker {
	
}
