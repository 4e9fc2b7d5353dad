package com.book.hotspot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.book.android.widget.TextDialog;
import com.book.flipview.AppFileUtils;
import com.book.garlatro.ReadBook;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a page's hotspots from <bookFolder>/<pageId>.json. On a tap it plays the hotspot's sounds,
 * then either shows its text or starts a pulse at the tap.
 */
public class HotspotView {
	
	// Thông số ban đầu
    String pageName;// Tên Page
    Context context;
    Point screenSize;// Màn hình size
    private String folderPath;// Lưu trữ đường dẫn tới điểm hotspot
    
    // Một ArrayList bao gồm các đối tượng hotspot, cứ mỗi 1 hotspot
    // phải có 1 đối tượng bao bọc
    ArrayList<Hotspot> hotspots = new ArrayList<Hotspot>();

    Hotspot selected;
    
    private RadialGradient gradient;
    private int innerColor = Color.argb(160, 204, 204, 204);
    
    /**
     * Pulse state and paint are static and shared by every HotspotView, so each construction
     * replaces the paint and each tap restarts the single pulse.
     */
    static Point pulseCenter;// Tâm của bong bóng
    static int pulseRadius;// bán kính
    static int maxRadius = 120;
    static Paint paint;
    public static Runnable pulseRunnable = new PulseRunnable();
    String bookFolder;
    float scaleX, scaleY;
    //-------------------- 

    
    
    
    // Khởi tạo các dữ liệu ban đầu,,cho toạ độ nó như hệ toạ độ Oxy
    public HotspotView(Context context,
                       Point screenSize, String pageName, String bookFolder, int pageId) {
        this.context = context;
        this.screenSize = screenSize;// Show màn hình điện thoại
        this.bookFolder = bookFolder;// Folder bao gồm âm thanh và các json hotspot của sách
        paint = new Paint();// Khởi tạo bút vẽ của pulse
        this.pageName = pageName;// Tên page
        folderPath = bookFolder;
        // The file name uses the int pageId, not pageName.
        String file = pageId + ".json";// Tên file json của page
        String json = AppFileUtils.readFileUtf8(folderPath + "/" + file);// Đọc file json từ page có sẵn
        
        // On a JSON error the trace is only printed, and hotspots added before the error stay
        // loaded.
        try {
            loadHotspots(json);// Bắt đầu load json lên 
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    
    
    
    // Đọc tọa độ 1 điểm từ JSON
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

    
    
    
    
    
    
    // Hàm handleTap nhận giá trị tọa độ của tap và đối tượng dialog
    public void handleTap(Point point, TextDialog dialog) {
        
    	// Đổi tọa độ theo tỉ lệ của sách
        Point bookPoint = new Point((int)(point.x * scaleX), (int)(point.y * scaleY));
        // The tap is scaled to book coordinates: with book width 2048 on a 1024 screen, x=300
        // becomes 600. topIndex holds the highest index hit, and 0 means no hit, so an index of 0 or
        // below is never selected. On equal indices the earlier hotspot wins.
        int topIndex = 0;
        for (int n = 0; n < hotspots.size(); n++) {
        	
            Polygon shape = hotspots.get(n).getShape();// đối tượng đa giác hiện tại
            
            if (shape.contains(bookPoint)) {// nếu tọa độ click chuột tới trung với tọa độ đa giác
                if (hotspots.get(n).getId() > topIndex) {// chọn hotspot có thứ tự lớn nhất khi bị đè
                    selected = hotspots.get(n);
                    topIndex = hotspots.get(n).getId();
                }
            }
        }
        
        if (topIndex != 0) {// Chạm trúng hotspot
	        if (ReadBook.handler != null)
	        	ReadBook.handler.removeCallbacks(pulseRunnable);// Dừng bong bóng đang chạy
	        AppFileUtils.startPlaylist(context,
	                folderPath+ "/" + "sound" + "/", selected.getPlaySequence());// Phát âm thanh mô tả hotspot
	        
	        // Any text containing "null" counts as no text.
	        if (!selected.getText().contains("null")) {// Hotspot có văn bản
	        		dialog.setMessage(selected.getText());// Hiển thị văn bản trong dialog
	                dialog.show();
            } else {
	        // rnd is 1 to 4, and 4 keeps the first outerColor.
	        int rnd = new Random().nextInt(4) + 1;
	        int outerColor = Color.argb(255, 148, 0, 211);
	        	if (rnd == 1)
	        		outerColor = Color.argb(255, 55, 0, 0);
	        	else if (rnd == 2) 
	        		outerColor = Color.argb(255, 255, 255, 0);
	        	else if (rnd == 3)
	        		outerColor = Color.argb(255, 0, 0, 255);
	            pulseRadius = 0;// Bán kính
	            // The pulse uses the unscaled screen point because it is drawn on screen.
	            pulseCenter = point;// Tọa độ
	            gradient = new RadialGradient(point.x, point.y, maxRadius,
	                new int[] { innerColor, outerColor },
	                    new float[] { 0.5f, 2.0f }, Shader.TileMode.CLAMP);// Tạo bong bóng tại điểm click
	        paint.setShader(gradient);
	        // Alpha 100 of 255 applies over the shader colors.
	        paint.setAlpha(100);// Mờ
	        ReadBook.handler.post(pulseRunnable);// Bắt đầu vỡ
            }
        }
    }
    

    
    
    // ĐỌC CHUỖI JSON CỦA PAGE (THÔNG TIN VỀ TỌA ĐỘ,,,...), CHÚ Ý MỖI HOTSPOT LÀ MỘT JSON OBJECT
    
    public void loadHotspots(String json) throws JSONException {
    	
        // Clearing first makes a reload replace the list instead of appending to it.
        hotspots.clear();// Xóa danh sách cũ
        JSONArray hotspotArray = new JSONArray(json);
        
        // Tỉ lệ giữa kích thước sách và màn hình
        Point size = parsePoint(hotspotArray.getJSONObject(0).getJSONObject("size"));
        // Element 0 holds only the book page size. Scale is book size over screen size, so 1536
        // over 768 gives 2.0.
        scaleX = (float)size.x * 1.0f / screenSize.x;
        scaleY = (float)size.y * 1.0f / screenSize.y;
        
        // Hotspots start at index 1 because element 0 is the size entry.
        for (int n = 1; n < hotspotArray.length(); n++) {
        	// Mỗi phần tử còn lại là một hotspot
            Hotspot hotspot = new Hotspot(hotspotArray.getJSONObject(n));
            hotspots.add(hotspot);
        }
    }
}
