/*
 * Grows a pulse circle at the tap point. Starting from radius 0, each run adds 15 and reposts
 * itself every 5 ms, so eight steps reach maxRadius 120. The next run draws radius 0 and stops.
 */
package com.book.hotspot;

import com.book.garlatro.ReadBook;

final class PulseRunnable implements Runnable {
    @Override
    public void run() {
        if (HotspotView.pulseRadius < HotspotView.maxRadius) {// pulse là bán kính | Tọa độ điểm
            HotspotView.pulseRadius += 15;
            ReadBook.drawCircle(HotspotView.pulseCenter, 
                    HotspotView.pulseRadius, HotspotView.paint);
            ReadBook.handler.postDelayed(
            		HotspotView.pulseRunnable, 5);// Chút giật cho bong bóng
        } else {
            ReadBook.drawCircle(HotspotView.pulseCenter, 0, HotspotView.paint);
            ReadBook.handler.removeCallbacks(HotspotView.pulseRunnable);
        }
    }

}
