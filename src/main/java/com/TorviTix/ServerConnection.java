/*
 * Sends one-line text requests to a server over a fresh TCP socket and turns each reply into a
 * display message plus filled data objects. Public request methods check the network, build a
 * payload ending in the device ID, wrap it with a state value from the protocol object, and queue
 * it on one shared worker thread. On that thread exchange connects, writes one line, reads one
 * line, validates its length and the echoed state, extracts a verify code, closes the socket, and
 * lets parseResponse pick the message by request type and code. Results and errors both reach the
 * caller's callbacks through the main looper.
 */
package com.TorviTix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Quản lý kết nối đến server và thực hiện các tác vụ yêu cầu.
 */
@SuppressLint("NewApi")
public class ServerConnection {

	/**
	 * Error texts are taken from the protocol object once in the constructor and reused for each
	 * failure kind: offline, no reply, exception during the exchange, and a reply that fails
	 * validation.
	 */
	private StringBuilder offlineMessage = null;
	private StringBuilder connectFailMessage = null;
	private StringBuilder errorMessage = null;
	private StringBuilder invalidMessage = null;
	
	private final String logTag = ServerConnection.class.getSimpleName();	

	/** Thời gian chờ kết nối và chờ trả lời của server, tính bằng mili giây. */
	private static final int TIMEOUT = 20000;
	/** Các yêu cầu chạy lần lượt trên luồng này, ngoài luồng giao diện. */
	private static final ExecutorService requestThread = Executors.newSingleThreadExecutor();

	private InetAddress serverAddress = null; // Địa chỉ server.
	private SocketAddress socketAddress = null; // Thông tin kết nối.
	/**
	 * The socket and its two streams exist only between connect and disconnect; disconnect sets
	 * them back to null, so no state carries over from one request to the next.
	 */
	private Socket socket = null; // Đối tượng xử lý kết nối.
	private PrintWriter writer = null; // Stream ghi dữ liệu.
	private BufferedReader reader = null; // Stream đọc dữ liệu.
	private LopSach protocol = null; // Chứa giao thức liên lạc.

	/**
	 * Supplies the network availability check and the device ID appended to every payload.
	 */
	ClientHelper networkHelper = null; // Trợ giúp kết nối server.

	/**
	 * Both fields hold wrappers built in the constructor, not the objects passed in, so every call
	 * through them ends up running on the main thread.
	 */
	private ResponseHandler responseHandler; // Tiếp nhận kết quả thành công.
	private TextCallback errorCallback; // Tiếp nhận thông điệp lỗi.

	/**
	 * Khởi tạo đối tượng.
	 * @param context Layout context.
	 * @param responseHandler Tiếp nhận kết quả thành công.
	 * @param errorCallback Tiếp nhận thông điệp lỗi.
	 */
	public ServerConnection(Context context, final ResponseHandler responseHandler,
			final TextCallback errorCallback) {
		// Sets a permit-all StrictMode policy for the thread that runs the constructor; the socket
		// work itself runs on requestThread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Kết quả được chuyển về luồng giao diện.
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		// Posts each result to the main looper; an exception thrown by the caller's handler is
		// caught and logged there, so it never reaches exchange's catch blocks.
		this.responseHandler = new ResponseHandler() {
			@Override
			public void onResponse(final int verifyCode, final int typeRequest,
					final String additionalInfo, final String msg,
					final RequestData request, final ResponseData data) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							responseHandler.onResponse(verifyCode, typeRequest,
									additionalInfo, msg, request, data);
						} catch (Exception ex) {
							Log.d(logTag, "Loi Activity : " + ex.getMessage());
						}
					}
				});
			}
		};
		// Same posting wrapper for errors, without a catch, so the caller's onMessage runs later
		// on the main thread even when the error is raised on the calling thread, as in the
		// offline checks.
		this.errorCallback = new TextCallback() {
			@Override
			public void onMessage(final String message) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						errorCallback.onMessage(message);
					}
				});
			}
		};
		networkHelper = new ClientHelper(context);
		protocol = new LopSach();

		offlineMessage = new StringBuilder(protocol.getOfflineMessage());
		connectFailMessage = new StringBuilder(protocol.getConnectFailMessage());
		errorMessage = new StringBuilder(protocol.getErrorMessage());
		invalidMessage = new StringBuilder(protocol.getInvalidMessage());
	}

	/*
	 * Phân tích bản tin trả lời và trả về kết quả xử lý.
	 */
	private String parseResponse(int verifyCode, int typeRequest,
			String response, RequestData request, ResponseData data) {
		// Chooses the message from the request type, from whether verifyCode equals
		// protocol.getKiemTra(), and from the decoded payload; some branches also write fields
		// into request or data, which the caller then hands to the handler. Exceptions from split
		// indexing or parseInt are not caught here and end in exchange's inner catch as the
		// invalid-reply message.
		String msg = null;
		// Long replies carrying the check code are first tested against two cases shared by every
		// request type; a match returns before the per-type branches.
		if (response.length() > 7) {
			// Xử lý các thông báo dài và chứa nhiều tham số.
			if (verifyCode == protocol.getKiemTra()) {
				if (response.equals(protocol.pbGiaoDich())) {
					return protocol.strpbGiaoDich();
				} else if (response.contains(protocol.strOther())) {
					// split treats the value separator as a regular expression. Every field after
					// the first is joined with a trailing space, so fields h, a, b give "a b ".
					String[] parts = response.split(protocol.getValueSeparator());
					msg = "";
					for (int i = 1; i < parts.length; i++) {
						msg += parts[i] + " ";
					}
					return msg;
				}
			}
		} else if (response.length() > 3) {
			// Replies of four to seven characters get only the kvv check; anything else falls
			// through to the per-type branches.
			if (verifyCode == protocol.getKiemTra()
					&& response.equals(protocol.kvv()))
				return protocol.strkvv();
		}
		// SMS replies with the check code: the first field selects the message and, for getSMS1 or
		// getSMS2, sets resultCode to smsCheckCode or smsDeviceCode; an unrecognized field sets
		// their sum.
		if (typeRequest == protocol.getSMS()) {
			String[] parts = response.split(protocol.getValueSeparator());
			if (verifyCode == protocol.getKiemTra()) {
				if (response.equals(protocol.getKiemTraXacNhan(0)))
					msg = protocol.strMuoiSMS();
				else if (parts.length == protocol.smsSendCode
						&& parts[0].equals(protocol.getDacBiet())) {
					// When the field count equals smsSendCode and the first field is getDacBiet,
					// the third field is placed between strMuoi and strMuoiMot.
					msg = protocol.strMuoi() + parts[2]
							+ protocol.strMuoiMot();
				} else if (parts[0].equals(protocol.getSMS1())) {
					data.resultCode = protocol.smsCheckCode;
					msg = protocol.strMuoiSMS1();
				} else if (parts[0].equals(protocol.getSMS2())) {
					data.resultCode = protocol.smsDeviceCode;
					msg = protocol.strMuoiSMS2();
				} else {
					data.resultCode = protocol.smsCheckCode + protocol.smsDeviceCode;
					msg = protocol.strMuoiSMS3();
				}
			} else {
				// SMS replies without the check code carry data fields, and the first field
				// decides which of data's fields are filled.
				int l = parts.length;
				if (parts[0].equals(protocol.getSMS1())) {
					data.resultCode = protocol.smsCheckCode;
					// pairKey joins the fields at indexes smsCheckCode and smsDeviceCode with "=";
					// extraParams copies every field from index smsCheckCode + smsDeviceCode to
					// the end, so a start of 3 with 5 fields keeps fields 3 and 4. Fewer fields
					// than the start index make the array size negative and throw.
					data.pairKey = parts[protocol.smsCheckCode] + "=" + parts[protocol.smsDeviceCode];
					int i = protocol.smsCheckCode + protocol.smsDeviceCode, j = 0;
					data.extraParams = new String[l - i];
					while (i < l) {
						data.extraParams[j] = parts[i];
						i = i + 1;
						j = j + 1;
					}
					msg = protocol.strTCSMS1();
				} else if (parts[0].equals(protocol.getSMS2())) {
					data.resultCode = protocol.smsDeviceCode;
					data.smsText = parts[protocol.smsCheckCode];
					data.smsNumber = parts[protocol.smsDeviceCode];
					int i = protocol.smsCheckCode + protocol.smsDeviceCode;
					StringBuilder strb = new StringBuilder();
					// A separator follows every joined field except the one at index l minus
					// smsCheckCode, so when that index is the last one the result has no trailing
					// separator.
					int l2 = l - protocol.smsCheckCode;
					while (i < l) {
						if (l2 == i)
							strb.append(parts[i]);
						else
							strb.append(parts[i]).append(protocol.separator);
						i = i + 1;
					}
					data.joinedArgs = strb.toString();
					msg = protocol.strTCSMS2();
				} else {
					data.resultCode = protocol.smsCheckCode + protocol.smsDeviceCode;
					// Any other first field: the whole reply is kept in request.message and shown
					// between confirmation texts 1 and 2.
					request.message = response;
					msg = protocol.getKiemTraXacNhan(1) + request.message
							+ protocol.getKiemTraXacNhan(2);
				}
			}
		} else if (typeRequest == protocol.getDangKy()) {
			// A check-code reply other than confirmation 0 must be an integer; parseInt throws
			// otherwise, which exchange reports as an invalid reply.
			if (verifyCode == protocol.getKiemTra()) {
				if (response.equals(protocol.getKiemTraXacNhan(0)))
					msg = protocol.strNam();
				else
					msg = protocol.strSau(Integer.parseInt(response), response);
			} else {
				String[] parts = response.split(protocol.getValueSeparator());
				int l = parts.length;
				// Fields after the first go to extraItems only when there are more than
				// smsCheckCode of them; the first field always becomes request.message.
				if (l > protocol.smsCheckCode) {
					request.extraItems = new String[parts.length - 1];
					for (int i = 0; i < request.extraItems.length; i++)
						request.extraItems[i] = parts[i + 1];
				}
				request.message = parts[0];
				msg = protocol.strBay() + request.message + protocol.strTam();
			}
		} else if (typeRequest == protocol.getNapKey()) {
			if (verifyCode == protocol.getKiemTra()) {
				if (response.equals(protocol.getKiemTraXacNhan(0)))
					msg = protocol.strChinh();
				else {
					String[] parts = response.split(protocol.getValueSeparator());
					// Same getDacBiet form as the SMS branch; other check-code replies get
					// strMuoiHai, and replies without the check code are echoed between texts 1
					// and 2.
					if (parts.length == protocol.smsSendCode
							&& parts[0].equals(protocol.getDacBiet())) {
						msg = protocol.strMuoi() + parts[2]
								+ protocol.strMuoiMot();
					} else
						msg = protocol.strMuoiHai();
				}
			} else {
				request.message = response;
				msg = protocol.getKiemTraXacNhan(1) + request.message
						+ protocol.getKiemTraXacNhan(2);
			}
		} else if (typeRequest == protocol.getNapCard()) {
			if (verifyCode == protocol.getKiemTra()) {
				if (response.equals(protocol.getKiemTraXacNhan(0)))
					msg = protocol.getKiemTraXacNhan(3);
				else {
					String[] parts = response.split(protocol.getValueSeparator());
					if (parts.length == protocol.smsSendCode
							&& parts[0].equals(protocol.getDacBiet())) {
						msg = protocol.strMuoi() + parts[2]
								+ protocol.strMuoiMot();
					} else
						msg = protocol.getKiemTraXacNhan(4);
				}
			} else {
				request.message = response;
				msg = protocol.getKiemTraXacNhan(1) + request.message
						+ protocol.getKiemTraXacNhan(2);
			}
		} else if (typeRequest == protocol.getMuaSach()) {
			// Besides confirmation 0, a reply equal to getNoN has its own text; other check-code
			// replies are echoed between texts 7 and 8.
			if (verifyCode == protocol.getKiemTra()) {
				if (response.equals(protocol.getKiemTraXacNhan(0)))
					msg = protocol.getKiemTraXacNhan(5);
				else if (response.equals(protocol.getNoN()))
					msg = protocol.getKiemTraXacNhan(6);
				else {
					request.message = response;
					msg = protocol.getKiemTraXacNhan(7) + request.message
							+ protocol.getKiemTraXacNhan(8);
				}
			} else {
				request.message = response;
				msg = protocol.getKiemTraXacNhan(9) + request.message
						+ protocol.getKiemTraXacNhan(10);
			}
		} else if (typeRequest == protocol.getTaiLaiSach()) {
			if (verifyCode == protocol.getKiemTra()) {
				if (response.equals(protocol.getKiemTraXacNhan(0)))
					msg = protocol.getKiemTraXacNhan(11);
				else
					msg = protocol.getKiemTraXacNhan(12);
			} else
				msg = protocol.getKiemTraXacNhan(13);
		} else if (typeRequest == protocol.getCapNhatSoDT()) {
			if (verifyCode == protocol.getKiemTra()) {
				if (response.equals(protocol.getKiemTraXacNhan(0)))
					msg = protocol.getKiemTraXacNhan(14);
				else
					msg = protocol.getKiemTraXacNhan(15);
			} else
				msg = protocol.getKiemTraXacNhan(16);
		} else if (typeRequest == protocol.getLayTaiKhoan()) {
			if (verifyCode == protocol.getKiemTra()) {
				if (response.equals(protocol.getKiemTraXacNhan(0)))
					msg = protocol.getKiemTraXacNhan(17);
				else
					msg = protocol.getKiemTraXacNhan(18);
			} else {
				// Limit -1 keeps trailing empty fields, so an empty phone number still yields
				// three parts; a reply with fewer than three fields throws and is reported as
				// invalid.
				String[] parts = response.split(protocol.getValueSeparator(), -1);
				request.message = parts[0];
				request.registrationDate = parts[1];
				request.phoneNumber = parts[2];
				msg = protocol.getKiemTraXacNhan(19);
			}
		} else if (typeRequest == protocol.getCapNhatApp()) {
			if (verifyCode == protocol.getKiemTra()) {
				if (response.equals(protocol.getKiemTraXacNhan(0)))
					msg = protocol.getKiemTraXacNhan(20);
				else
					msg = protocol.getKiemTraXacNhan(21);
			} else
				msg = protocol.getKiemTraXacNhan(22);
		}
		// Null here means typeRequest matched no branch; it is still passed on to the handler.
		return msg;
	}

	/*
	 * Chạy yêu cầu trên luồng yêu cầu, không chặn luồng giao diện.
	 */
	private void sendRequest(final StringBuilder stateBefore, final int typeRequest,
			final StringBuilder sendString, final String additionalInfo) {
		// requestThread is static and single-threaded, so requests from every instance run one at
		// a time in submission order, and one exchange finishes before the next starts.
		requestThread.execute(new Runnable() {
			@Override
			public void run() {
				exchange(stateBefore, typeRequest, sendString, additionalInfo);
			}
		});
	}

	/*
	 * Gửi bản tin yêu cầu đến server và xử lý đối tượng tiếp nhận kết quả.
	 */
	private void exchange(StringBuilder stateBefore, int typeRequest,
			StringBuilder sendString, String additionalInfo) {
		// Runs on requestThread. Every exit path closes the socket before calling back: a null
		// line, meaning the server closed without replying, gives connectFailMessage; a failed
		// check gives invalidMessage; an exception from connecting, writing or reading, including
		// a read timeout after TIMEOUT ms, gives errorMessage.
		try {
			connect();

			// Gửi thông điệp đến server.
			writer.println(sendString);

			// Blocks until a full line arrives or the socket timeout expires; the writer flushes
			// on println, so the request has already been sent.
			String input = reader.readLine();
			if (input == null) {
				disconnect();
				errorCallback.onMessage(connectFailMessage.toString());
			} else {
				// The minimum accepted length is computed from the two protocol codes; shorter
				// replies are rejected before any decoding.
				int minLength = protocol.smsSendCode * 34 + protocol.smsDeviceCode * 45;
				if (input.length() < minLength) {
					disconnect();
					errorCallback.onMessage(invalidMessage.toString());
				} else {
					// getSRK receives the raw reply length, and a true result rejects the reply.
					if (protocol.getSRK(input.length())) {
						disconnect();
						errorCallback.onMessage(invalidMessage.toString());
					} else {
						// The decoded text must split on protocol.separator into exactly
						// smsDeviceCode parts: a head that echoes the request state, and the
						// payload passed to parseResponse.
						input = protocol.decodeResponse(new StringBuilder(input)).toString();
						String[] parts = input.split("" + protocol.separator);
						if (parts.length == protocol.smsDeviceCode) {
							// One character is cut out of the head at pos. For example, if the
							// divisor is 2 and the head has 9 characters, pos is 4, so the fifth
							// character is removed and the remaining 8 must equal stateBefore.
							int pos = parts[0].length() / (protocol.smsSendCode - 1);
							StringBuilder strb = new StringBuilder(parts[0]
									.toString());
							strb.deleteCharAt(pos);
							// Comparing with stateBefore ties the reply to this request; a
							// mismatch, or a payload shorter than smsCheckCode, is rejected.
							boolean pass = stateBefore.toString().equals(
									strb.toString());
							if (!pass
									|| parts[1].length() < protocol.smsCheckCode) {
								disconnect();
								errorCallback.onMessage(invalidMessage
										.toString());
							} else {
								try {
									// The removed character must be a single digit, or parseInt
									// throws into the catch below; getRK maps it to the verifyCode
									// used by parseResponse and the handler.
									int verifyCode = Integer.parseInt(""
											+ parts[0].charAt(pos));
									int rk = protocol.getRK(verifyCode);
									verifyCode = rk;
									// Đóng kết nối.
									disconnect();
									// Xử lý dữ liệu trả về.
									RequestData request = new RequestData(this);
									ResponseData data = new ResponseData(this);
									// parseResponse runs after the socket is closed, so its
									// exceptions only yield the invalid message, and the second
									// disconnect in that catch finds null fields and does nothing.
									String msg = parseResponse(verifyCode,
											typeRequest, parts[1], request,
											data);
									// The handler here is the posting wrapper, so this catch only
									// covers posting; exceptions from the caller's code are caught
									// on the main thread.
									try {
										responseHandler.onResponse(verifyCode,
												typeRequest, additionalInfo,
												msg, request, data);
									} catch (Exception ex) {
										Log.d(logTag, "Loi Activity : "
												+ ex.getMessage());
									}
								} catch (Exception ex) {
									disconnect();
									errorCallback.onMessage(invalidMessage
											.toString());
								}
							}
						} else {
							disconnect();
							errorCallback.onMessage(invalidMessage.toString());
						}
					}
				}
			}
		} catch (Exception e) {
			disconnect();
			errorCallback.onMessage(errorMessage.toString());

		}
	}

	/**
	 * Thử thiết lập kết nối đến server.
	 * 
	 * @throws IOException
	 */
	private void connect() throws IOException {
		// Drops any leftover socket first and resolves the host on every call, so each request
		// uses a new connection. TIMEOUT bounds both the connect and each later read. The writer's
		// true argument turns on auto-flush, which exchange relies on to send the line with
		// println.
		disconnect();
		// Thiết lập thông tin kết nối.
		serverAddress = InetAddress.getByName(protocol.getServerHost());
		socketAddress = new InetSocketAddress(serverAddress, protocol.getServerPort());

		// Thiết lập kết nối và đóng gói.
		socket = new Socket();
		socket.connect(socketAddress, TIMEOUT);
		socket.setSoTimeout(TIMEOUT);
		writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
				socket.getOutputStream())), true);
		reader = new BufferedReader(new InputStreamReader(
				socket.getInputStream()));
	}

	/*
	 * Tạo chuỗi Hex lưu trữ giá trị băm của chuỗi đầu vào.
	 */
	private String digestHex(String phrase) {
		// Returns the hex text of a digest of phrase, using the algorithm named by
		// getKiemTraXacNhan(-1) and the digit base hexRadix, or null when the algorithm is
		// unavailable. getBytes uses the platform default charset.
		String digestedStr = null;
		try {
			MessageDigest md = MessageDigest.getInstance(protocol
					.getKiemTraXacNhan(-1));
			byte[] btPhrase;
			md.reset();
			btPhrase = phrase.getBytes();
			md.update(btPhrase); // Truyền vào giá trị cần băm.

			// Băm giá trị truyền vào truyền ra một mảng byte giá trị băm.
			byte[] hashBytes = md.digest();
			int length = hashBytes.length;
			int radix = protocol.hexRadix;
			final StringBuilder hexStringBuilder = new StringBuilder(length << 1);
			char hi, lo;
			for (int i = 0; i < length; i++) {
				// Masking before shifting stops a negative byte from sign-extending: 0xFF gives
				// high nibble 15 and low nibble 15, which become "ff" in base 16. Each byte yields
				// two characters, matching the capacity length << 1.
				hi = Character.forDigit((hashBytes[i] & 0xf0) >> 4, radix);
				lo = Character.forDigit((hashBytes[i] & 0x0f), radix);
				hexStringBuilder.append(hi).append(lo);
			}
			digestedStr = hexStringBuilder.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return digestedStr;
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////
	// //////////////////// Các phương thức gửi yêu cầu đến server.
	// //////////////
	// ///////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////

	/**
	 * Gửi yêu cầu lấy thông tin tài khoản người dùng trên server.
	 */
	public void requestAccount() {
		// Kiểm tra kết nối mạng.
		if (networkHelper.isNetworkAvailable() == false) {
			// When offline nothing is queued, and offlineMessage reaches errorCallback through the
			// main looper after this method returns.
			disconnect();
			errorCallback.onMessage(offlineMessage.toString());
		} else {

			// Every payload starts with two separators and ends with a separator and the device
			// ID; buildRequest combines it with the new state value, the operation code and a last
			// argument, here "-1".
			StringBuilder strb = new StringBuilder();
			strb.append(protocol.separator).append(protocol.separator);
			strb.append(protocol.mdNamJDK()).append(protocol.separator);
			strb.append(networkHelper.getDeviceId());

			// stateBefore is passed on to sendRequest because exchange checks that the reply
			// echoes it.
			StringBuilder stateBefore = protocol.createState();
			StringBuilder sendString = protocol.buildRequest(stateBefore,
					protocol.mdNamLayTaiKhoan(), strb, "-1");
			sendRequest(stateBefore, protocol.getLayTaiKhoan(), sendString,
					null);
		}
	}

	/**
	 * Gửi yêu cầu nạp thẻ Key lên server.
	 * 
	 * @param key
	 *            mã số thẻ.
	 */
	public void topUpWithKey(String key) {
		// Kiểm tra kết nối mạng.
		if (!networkHelper.isNetworkAvailable()) {
			disconnect();
			errorCallback.onMessage(offlineMessage.toString());
		} else {

			StringBuilder strb = new StringBuilder();
			// Thiết lập bản tin yêu cầu nạp key.
			key = key.replace(protocol.separator + "", "");
			// The key is hashed twice: first its hex digest h, then the digest of h followed by h
			// with the mdNamXZ and mdNamXK texts removed.
			String newKey = digestHex(key);
			newKey = digestHex(newKey + newKey.replace(protocol.mdNamXZ(), "")
					.replace(protocol.mdNamXK(), ""));
			strb.append(protocol.separator).append(protocol.separator).append(newKey)
					.append(protocol.separator).append(networkHelper.getDeviceId());

			StringBuilder stateBefore = protocol.createState();
			StringBuilder sendString = protocol.buildRequest(stateBefore,
					protocol.mdNamNapKey(), strb, "-1");

			// Gửi yêu cầu đến server.
			sendRequest(stateBefore, protocol.getNapKey(), sendString, null);
		}
	}

	/**
	 * Gửi yêu cầu nạp thẻ bằng SMS.
	 * 
	 * @param syntax
	 *            Cú pháp tin nhắn.
	 */
	public void sendSms(String syntax, String destination) {
		// Kiểm tra kết nối mạng.
		if (networkHelper.isNetworkAvailable() == false) {
			disconnect();
			errorCallback.onMessage(offlineMessage.toString());
		} else {
			// Tạo thông điệp gửi cho server.
			StringBuilder strb = new StringBuilder();
			strb.append(protocol.separator).append(protocol.separator);
			// smsSendCode, the syntax and the destination share one field, joined by the value
			// separator, and the device ID follows as the next field.
			strb.append(protocol.smsSendCode).append(protocol.getValueSeparator())
					.append(syntax).append(protocol.getValueSeparator())
					.append(destination);
			strb.append(protocol.separator).append(networkHelper.getDeviceId());
			StringBuilder stateBefore = protocol.createState();
			StringBuilder sendString = protocol.buildRequest(stateBefore,
					protocol.mdNamSMS(), strb, "-1");
			// Gửi yêu cầu đến server.
			sendRequest(stateBefore, protocol.getSMS(), sendString, null);
			// Xử lý dữ liệu trả về từ server.
		}
	}

	/**
	 * Gửi yêu cầu nạp thẻ scratchCard lên server.
	 * 
	 * @param scratchCard
	 *            mã số thẻ.
	 */
	public void topUpWithCard(String scratchCard, String pinCode,
			String typeCard) {
		// Kiểm tra kết nối mạng.
		if (!networkHelper.isNetworkAvailable()) {
			disconnect();
			errorCallback.onMessage(offlineMessage.toString());
		} else {

			StringBuilder strb = new StringBuilder();

			// Thiết lập bản tin yêu cầu nạp thẻ.
			scratchCard = scratchCard.replace(protocol.separator + "", "");
			pinCode = pinCode.replace(protocol.separator + "", "");
			strb.append(protocol.separator).append(protocol.separator).append(scratchCard)
					.append(protocol.getValueSeparator()).append(pinCode)
					.append(protocol.separator).append(networkHelper.getDeviceId());

			StringBuilder stateBefore = protocol.createState();
			StringBuilder sendString = protocol.buildRequest(stateBefore,
					protocol.mdNamNapCard(), strb, typeCard);

			sendRequest(stateBefore, protocol.getNapCard(), sendString, null);
		}
	}

	/**
	 * Gửi yêu cầu kiểm tra trạng thái gửi SMS.
	 */
	public void checkSmsStatus() {
		// Kiểm tra kết nối mạng.
		if (!networkHelper.isNetworkAvailable()) {
			disconnect();
			errorCallback.onMessage(offlineMessage.toString());
		} else {

			StringBuilder strb = new StringBuilder();
			strb.append(protocol.separator).append(protocol.separator);
			// The status check puts smsCheckCode in a field of its own, followed directly by the
			// device ID field.
			strb.append(protocol.smsCheckCode).append(protocol.separator)
					.append(networkHelper.getDeviceId());

			StringBuilder stateBefore = protocol.createState();
			StringBuilder sendString = protocol.buildRequest(stateBefore,
					protocol.mdNamSMS(), strb, "-1");
			sendRequest(stateBefore, protocol.getSMS(), sendString, null);
		}
	}

	/**
	 * Gửi yêu cầu mua sách lên server.
	 * 
	 * @param bookID
	 *            mã số sách.
	 */
	public void buyBook(String bookID) {
		// Kiểm tra kết nối mạng.
		if (!networkHelper.isNetworkAvailable()) {
			disconnect();
			errorCallback.onMessage(offlineMessage.toString());
		} else {

			// Tạo chuỗi đặc tả yêu cầu.
			StringBuilder strb = new StringBuilder();
			bookID = bookID.replace(protocol.separator + "", "");
			strb.append(protocol.separator).append(protocol.separator).append(bookID)
					.append(protocol.separator).append(networkHelper.getDeviceId());

			StringBuilder stateBefore = protocol.createState();
			StringBuilder sendString = protocol.buildRequest(stateBefore,
					protocol.mdNamMuaSach(), strb, "-1");

			// The stripped bookID is returned to the handler as additionalInfo.
			sendRequest(stateBefore, protocol.getMuaSach(), sendString, bookID);
		}
	}

	/**
	 * Closes the socket only if it reports connected, then both streams; a close failure is only
	 * logged, and finally resets all three fields to null so a repeated call does nothing and
	 * connect starts from a clean state.
	 */
	public void disconnect() {
		try {
			if (socket != null && socket.isConnected())
				socket.close();
			if (reader != null)
				reader.close();
			if (writer != null)
				writer.close();
		} catch (Exception e) {
			Log.d(logTag, "Exception Đóng Kết Nối :" + e.getMessage());

		} finally {
			socket = null;
			reader = null;
			writer = null;
		}
	}

	/**
	 * Same payload as buyBook but with the mdNamTaiLaiSach operation; the stripped bookId comes
	 * back as additionalInfo.
	 */
	public void renewBook(String bookId) {
		if (!networkHelper.isNetworkAvailable()) {
			disconnect();
			errorCallback.onMessage(offlineMessage.toString());
		} else {
			StringBuilder strb = new StringBuilder();
			bookId = bookId.replace(protocol.separator + "", "");
			strb.append(protocol.separator).append(protocol.separator).append(bookId)
					.append(protocol.separator).append(networkHelper.getDeviceId());

			StringBuilder stateBefore = protocol.createState();
			StringBuilder sendString = protocol.buildRequest(stateBefore,
					protocol.mdNamTaiLaiSach(), strb, "-1");

			sendRequest(stateBefore, protocol.getTaiLaiSach(), sendString,
					bookId);
		}
	}

	/**
	 * Sends the stripped phone number; the getCapNhatSoDT branch of parseResponse answers only
	 * with fixed texts.
	 */
	public void updatePhone(String phoneNum) {
		if (!networkHelper.isNetworkAvailable()) {
			disconnect();
			errorCallback.onMessage(offlineMessage.toString());
		} else {

			StringBuilder strb = new StringBuilder();
			phoneNum = phoneNum.replace(protocol.separator + "", "");
			strb.append(protocol.separator).append(protocol.separator).append(phoneNum)
					.append(protocol.separator).append(networkHelper.getDeviceId());

			StringBuilder stateBefore = protocol.createState();
			StringBuilder sendString = protocol.buildRequest(stateBefore,
					protocol.mdNamCapNhatSoDT(), strb, "-1");

			sendRequest(stateBefore, protocol.getCapNhatSoDT(), sendString, null);
		}
	}

	/**
	 * Like sendSms, but the first field starts with smsDeviceCode and carries the syntax, app
	 * version, device model and SIM serial, joined by the value separator.
	 */
	public void sendSmsWithDeviceInfo(String syntax) {
		// Kiểm tra kết nối mạng.
		if (networkHelper.isNetworkAvailable() == false) {
			disconnect();
			errorCallback.onMessage(offlineMessage.toString());
		} else {
			// Tạo thông điệp gửi cho server.
			StringBuilder strb = new StringBuilder();
			strb.append(protocol.separator).append(protocol.separator);
			strb.append(protocol.smsDeviceCode).append(protocol.getValueSeparator())
					.append(syntax).append(protocol.getValueSeparator())
					.append(ClientHelper.getAppVersion())
					.append(protocol.getValueSeparator())
					.append(networkHelper.getDeviceModel())
					.append(protocol.getValueSeparator())
					.append(networkHelper.getSimSerial());
			strb.append(protocol.separator).append(networkHelper.getDeviceId());
			StringBuilder stateBefore = protocol.createState();
			StringBuilder sendString = protocol.buildRequest(stateBefore,
					protocol.mdNamSMS(), strb, "-1");
			// Gửi yêu cầu đến server.
			sendRequest(stateBefore, protocol.getSMS(), sendString, null);
			// Xử lý dữ liệu trả về từ server.
		}
	}

}
