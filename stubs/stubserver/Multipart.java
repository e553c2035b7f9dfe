package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 替身用：解析 multipart/form-data 请求体（App 的文件上传 UploadProxy、人脸 SDK 的 photoup）。
 * 每段按 name 取出：文本段的值、文件段的文件名（filename 属性原样，可以含引号，如 UploadProxy 放在里面的 JSON）与内容。
 */
public final class Multipart {

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	/** filename 取到这一行最后一个引号，所以属性值里的引号也在内 */
	private static final Pattern FILENAME = Pattern.compile("filename=\"(.*)\"");

	/** 一段：文件名（文本段为 null）与内容 */
	public static final class Part {
		public final String fileName;
		public final byte[] data;

		Part(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}

		public String text() {
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	private Multipart() {
	}

	/** 请求体的各段，按 name；不是 multipart 时为空 */
	public static Map<String, Part> parse(HttpExchange ex) throws IOException {
		Map<String, Part> parts = new LinkedHashMap<String, Part>();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		byte[] body = StubServer.readAll(ex.getRequestBody());
		if (b < 0) {
			return parts;
		}
		byte[] delimiter = ("--" + type.substring(b + "boundary=".length()).trim()).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headStart);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // 段末的 CRLF
			byte[] data = new byte[Math.max(0, dataEnd - headEnd - 4)];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			Matcher name = NAME.matcher(head);
			Matcher file = FILENAME.matcher(head);
			if (name.find()) {
				parts.put(name.group(1), new Part(file.find() ? file.group(1) : null, data));
			}
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
