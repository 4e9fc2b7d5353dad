/*
 * Implements the framing in the class comment and collects the fixed codes, wire names, reply
 * words and user texts that go with it. createState makes the random state and buildRequest wraps
 * a request line in hex. Replies go through getSRK for a length check and decodeResponse back to
 * text. getRK turns the confirmation digit into SUCCESS or 0. Every instance member is a constant
 * or a pure function, so any instance behaves the same.
 */
package com.TorviTix;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Giao thức liên lạc với server tài khoản và thanh toán.
 * <p>
 * Một yêu cầu là một dòng: hex(UTF-8) của
 * {@code state # action # typeCard # # thamSo # maThietBi}. Một trả lời là một dòng: hex(UTF-8) của
 * {@code state (chèn một chữ số xác nhận ở vị trí giữa) # noiDung}; chữ số lẻ là thành công, chẵn
 * là thất bại. Trong noiDung các giá trị cách nhau bởi {@link #getValueSeparator()}.
 */
public class LopSach {

	/** Mã xác nhận của một trả lời thành công. */
	public static final int SUCCESS = 1;
	public static final int clientCode = SUCCESS;
	/** Mã kết quả SMS: gửi tin nhắn, hoàn tất. */
	public static final int SEND_SMS = 2;
	public static final int COMPLETED = 3;

	/**
	 * SMS step codes; they hold the same numbers as SUCCESS, SEND_SMS and COMPLETED.
	 */
	public final int smsCheckCode = 1;
	public final int smsDeviceCode = 2;
	public final int smsSendCode = 3;
	/**
	 * buildRequest puts this between state, action and typeCard only. body is appended right after
	 * typeCard, so it must carry its own leading separators to match the class comment's layout.
	 */
	public final char separator = '#';
	public final int hexRadix = 16;

	/**
	 * Read only through getKiemTraXacNhan with an offset of one. Some entries are a prefix and
	 * suffix pair meant to surround a number such as a coin balance or an error code.
	 */
	private static final String[] XAC_NHAN = { "SHA-256", "0",
			"Nạp xu thành công, số xu hiện có: ", " Xu.",
			"Thẻ cào không hợp lệ hoặc đã được sử dụng.",
			"Nạp thẻ cào không thành công, vui lòng thử lại sau.",
			"Mua sách không thành công, vui lòng thử lại sau.",
			"Số xu trong tài khoản không đủ để mua sách này, vui lòng nạp thêm xu.",
			"Mua sách không thành công (mã lỗi ", ").",
			"Mua sách thành công, số xu còn lại: ", " Xu. Đang tải sách...",
			"Bạn chưa mua sách này nên không thể tải lại.",
			"Tải lại sách không thành công, vui lòng thử lại sau.",
			"Đang tải lại sách...",
			"Số điện thoại không hợp lệ.",
			"Cập nhật số điện thoại không thành công, vui lòng thử lại sau.",
			"Cập nhật số điện thoại thành công.",
			"Không tìm thấy tài khoản của thiết bị này.",
			"Không lấy được thông tin tài khoản, vui lòng thử lại sau.",
			"Lấy thông tin tài khoản thành công.",
			"Không có bản cập nhật mới.",
			"Kiểm tra bản cập nhật không thành công, vui lòng thử lại sau.",
			"Đã có phiên bản mới." };

	/** Chuỗi theo chỉ số: -1 là thuật toán băm, 0 là mã từ chối chung, còn lại là thông báo. */
	public String getKiemTraXacNhan(int index) {
		// Example: -1 reads XAC_NHAN[0] and 1 reads XAC_NHAN[2]. With 24 entries the valid indexes
		// run from -1 to 22, and anything else throws ArrayIndexOutOfBoundsException.
		return XAC_NHAN[index + 1];
	}

	// Mã xác nhận và loại yêu cầu.
	public int getKiemTra() { return 0; }
	/**
	 * The request kinds are the consecutive codes 1 to 9. The 0 from getKiemTra doubles as the
	 * failure result of getRK.
	 */
	public int getDangKy() { return 1; }
	public int getNapKey() { return 2; }
	public int getNapCard() { return 3; }
	public int getMuaSach() { return 4; }
	public int getTaiLaiSach() { return 5; }
	public int getCapNhatSoDT() { return 6; }
	public int getLayTaiKhoan() { return 7; }
	public int getCapNhatApp() { return 8; }
	public int getSMS() { return 9; }

	/** Chữ số xác nhận: lẻ là thành công, chẵn là thất bại. */
	public int getRK(int digit) {
		// Example: digit 3 gives SUCCESS (1) and digit 4 gives 0. A negative odd digit leaves -1
		// from %, so it also counts as failure.
		return digit % 2 == 1 ? SUCCESS : getKiemTra();
	}

	// Tên yêu cầu trên đường truyền.
	public String mdNamLayTaiKhoan() { return "LAYTAIKHOAN"; }
	public String mdNamNapKey() { return "NAPKEY"; }
	public String mdNamNapCard() { return "NAPCARD"; }
	public String mdNamSMS() { return "SMS"; }
	public String mdNamMuaSach() { return "MUASACH"; }
	public String mdNamTaiLaiSach() { return "TAILAISACH"; }
	public String mdNamCapNhatSoDT() { return "CAPNHATSDT"; }
	/** Loại máy khách, tham số của yêu cầu lấy tài khoản. */
	public String mdNamJDK() { return "ANDROID"; }
	/** Các ký tự bỏ khỏi băm thứ nhất của key trước khi băm lần hai. */
	public String mdNamXZ() { return "0"; }
	public String mdNamXK() { return "f"; }

	// Nội dung trả lời đặc biệt.
	public String getValueSeparator() { return "~"; }
	public String pbGiaoDich() { return "PHIENBANCU"; }
	public String strOther() { return "THONGBAO"; }
	public String kvv() { return "KHOA"; }
	public String getDacBiet() { return "CHO"; }
	public String getSMS1() { return "SMS1"; }
	public String getSMS2() { return "SMS2"; }
	public String getNoN() { return "KHONGDU"; }

	// Thông báo cho người dùng.
	public String getOfflineMessage() { return "Không có kết nối mạng, vui lòng kiểm tra lại kết nối."; }
	public String getConnectFailMessage() { return "Không thể kết nối đến máy chủ, vui lòng thử lại sau."; }
	public String getErrorMessage() { return "Có lỗi khi liên lạc với máy chủ, vui lòng thử lại sau."; }
	public String getInvalidMessage() { return "Dữ liệu trả về từ máy chủ không hợp lệ."; }
	public String strpbGiaoDich() { return "Phiên bản ứng dụng đã cũ, vui lòng cập nhật phiên bản mới để giao dịch."; }
	public String strkvv() { return "Tài khoản của bạn đã bị khóa, vui lòng liên hệ bộ phận hỗ trợ."; }
	public String strNam() { return "Đăng ký tài khoản không thành công."; }
	/**
	 * Only code goes into the message; the text argument is left out.
	 */
	public String strSau(int code, String text) { return "Đăng ký tài khoản không thành công (mã lỗi " + code + ")."; }
	/**
	 * strBay and strTam are the prefix and suffix around the coin count.
	 */
	public String strBay() { return "Đăng ký thành công, số xu của bạn: "; }
	public String strTam() { return " Xu."; }
	public String strChinh() { return "Mã thẻ không hợp lệ hoặc đã được sử dụng."; }
	/**
	 * strMuoi and strMuoiMot surround a number of minutes.
	 */
	public String strMuoi() { return "Bạn đã nhập sai quá nhiều lần, vui lòng thử lại sau "; }
	public String strMuoiMot() { return " phút."; }
	public String strMuoiHai() { return "Nạp thẻ không thành công, vui lòng thử lại sau."; }
	public String strMuoiSMS() { return "Chưa thể nạp xu qua tin nhắn lúc này, vui lòng thử lại sau."; }
	public String strMuoiSMS1() { return "Không lấy được bảng giá nạp xu qua tin nhắn."; }
	public String strMuoiSMS2() { return "Không tạo được tin nhắn nạp xu."; }
	public String strMuoiSMS3() { return "Chưa nhận được tiền của tin nhắn, nạp xu không thành công."; }
	public String strTCSMS1() { return "Chọn mệnh giá để nạp xu qua tin nhắn."; }
	public String strTCSMS2() { return "Đang gửi tin nhắn nạp xu..."; }

	/** Địa chỉ server: thuộc tính hệ thống garlatro.pay.host. */
	public String getServerHost() {
		// The property is read on every call, so a change at run time applies to the next request.
		// When unset, the host is localhost.
		return System.getProperty("garlatro.pay.host", "localhost");
	}

	/** Cổng server: thuộc tính hệ thống garlatro.pay.port. */
	public int getServerPort() {
		// A non-numeric property makes parseInt throw NumberFormatException. When unset, the port
		// is 7070.
		return Integer.parseInt(System.getProperty("garlatro.pay.port", "7070"));
	}

	/** Trạng thái mới cho một yêu cầu: 48 byte ngẫu nhiên dạng hex. */
	public StringBuilder createState() {
		// 48 bytes give 96 hex characters, two per byte.
		byte[] b = new byte[48];
		new SecureRandom().nextBytes(b);
		return hex(b);
	}

	/** Dòng yêu cầu đã mã hóa. */
	public StringBuilder buildRequest(StringBuilder state, String action, StringBuilder body, String typeCard) {
		// Example: state "ab", action "NAPKEY", typeCard "x" and body "##p#d" give
		// "ab#NAPKEY#x##p#d", which is then hex-encoded as UTF-8.
		String line = state.toString() + separator + action + separator + typeCard + body;
		return hex(line.getBytes(StandardCharsets.UTF_8));
	}

	private StringBuilder hex(byte[] b) {
		StringBuilder strb = new StringBuilder();
		// The high nibble comes first, in lowercase digits. Byte -93 (0xA3) gives "a3": -93 >> 4
		// is -6, and & 0xf turns that into 10, dropping the sign bits that >> copies.
		for (byte x : b)
			strb.append(Character.forDigit((x >> 4) & 0xf, hexRadix)).append(Character.forDigit(x & 0xf, hexRadix));
		return strb;
	}

	/** true khi độ dài trả lời không thể là hex. */
	public boolean getSRK(int length) {
		// Valid hex has two characters per byte. decodeResponse itself drops a trailing odd
		// character instead of rejecting it, so this check comes first.
		return length % 2 != 0;
	}

	/** Giải mã trả lời; rỗng nếu không phải hex. */
	public StringBuilder decodeResponse(StringBuilder raw) {
		byte[] b = new byte[raw.length() / 2];
		for (int i = 0; i < b.length; i++) {
			int hi = Character.digit(raw.charAt(2 * i), hexRadix), lo = Character.digit(raw.charAt(2 * i + 1), hexRadix);
			// Any non-hex character returns an empty builder rather than throwing, so an empty
			// result means bad input or an empty reply.
			if (hi < 0 || lo < 0)
				return new StringBuilder();
			b[i] = (byte) (hi << 4 | lo);
		}
		// Bytes that are not valid UTF-8 become replacement characters rather than causing an
		// error.
		return new StringBuilder(new String(b, StandardCharsets.UTF_8));
	}
}
