// Stand-in for the HTTP transport of the ksoap2 SOAP client (repackaged under "orghp"). call() posts the
// envelope (UTF-8, no XML declaration, ending in CRLF) over HttpURLConnection with the given connect/read
// timeout and parses the reply into the envelope; on an HTTP error status the error body is parsed instead
// (a SOAP Fault there ends as a SoapFault). XML goes through org.xmlpull.v1.XmlPullParserFactory.
package orghp.ksoap2.transport;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import orghp.ksoap2.SoapEnvelope;

public class HttpTransportSE {

	protected String url;
	protected int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * 发送请求并把应答读入 envelope.bodyIn
	 * @param soapAction 为 null 时发送 SOAPAction: ""
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer writer = factory.newSerializer();
		writer.setOutput(bos, "UTF-8");
		envelope.write(writer);
		writer.flush();
		bos.write('\r');
		bos.write('\n');
		byte[] request = bos.toByteArray();

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
			if (envelope.version != SoapEnvelope.VER12) {
				conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
				conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			} else {
				conn.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
			}
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setFixedLengthStreamingMode(request.length);

			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.flush();
			os.close();

			InputStream is;
			try {
				is = conn.getInputStream();
			} catch (IOException e) {
				is = conn.getErrorStream();
				if (is == null) {
					throw e;
				}
			}
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				is = new GZIPInputStream(is);
			}
			try {
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(is, null);
				envelope.parse(parser);
			} finally {
				is.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
