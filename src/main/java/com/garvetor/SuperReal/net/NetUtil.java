/*
 * Sends requests to the server over HTTP(S) and turns each reply into a BaseResponse. The endpoint
 * helpers all go through a private submit, which builds a Request with DeviceUtil. The public
 * submit then encrypts the body, posts it, and passes the connection to getResponse, which reads
 * it with dealResponseResult and decrypts any "payload" field using that same Request's keys.
 * sendFile instead posts a multipart form made of text fields and a photo part, with no encryption
 * or decryption. Each path installs a process-wide default SSL socket factory before connecting,
 * and turns connection or TLS setup errors into ret_code 700002 responses, except that the public
 * submit lets IOException through.
 */
package com.garvetor.SuperReal.net;

import android.content.Context;

import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.HttpInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.security.SDKDecrypt;
import com.garvetor.SuperReal.security.SDKEncrypt;
import com.garvetor.SuperReal.util.Constants;
import com.garvetor.SuperReal.util.DebugLog;
import com.garvetor.SuperReal.util.DeviceUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public enum NetUtil {
    /**
     * The enum provides a single instance, and its only field is a final constant.
     */
    INSTANCE;

    /**
     * The value is 150000 ms, or 150 seconds, used as both the connect timeout and the read
     * timeout.
     */
    private final int TIME_OUT = 150000;

    /**
     * Text fields are written first, in the map's iteration order, and the photo part goes last.
     * Both params and buf_photo must be non-null.
     */
    public BaseResponse sendFile(byte[] buf_photo, Map<String, String> params) {
        // A new random boundary for each call makes it unlikely that the boundary text appears
        // inside the photo bytes.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";
        String CHARSET = "utf-8";

        BaseResponse response = null;
        try {
            URL url = new URL(Constants.getRequestUrl("photoup"));
            DebugLog.e("url:" + url);

            // Passing null to init uses the default key managers, trust managers and random
            // source. The resulting socket factory is wrapped in NoSSLv3SocketFactory.
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, null, null);
            SSLSocketFactory NoSSLv3Factory = new NoSSLv3SocketFactory(sslcontext.getSocketFactory());
            // This setter is static, so it changes every HttpsURLConnection the process opens
            // afterward, not just this one.
            HttpsURLConnection.setDefaultSSLSocketFactory(NoSSLv3Factory);

            HttpURLConnection conn = (HttpURLConnection)(!(url instanceof URL) ? NBSInstrumentation.openConnection(url.openConnection()) : HttpInstrumentation.openConnection(url));

            // Chunked streaming sends the body in 64 KiB pieces without first knowing its total
            // length.
            conn.setChunkedStreamingMode(65536);
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("connection", "keep-alive");
            // The boundary declared in this header must match the one that separates the parts
            // below.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            StringBuilder sb = new StringBuilder();
            // Each entry becomes one part. For example, params {a=1} produce "--B", a name="a"
            // header, text headers, a blank line, and then "1", each followed by CRLF.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
                sb.append("Content-Transfer-Encoding: 8bit").append(LINE_END);
                sb.append(LINE_END).append(entry.getValue()).append(LINE_END);
            }
            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            outStream.write(sb.toString().getBytes());
            OutputStream outputSteam = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputSteam);
            StringBuilder sb1 = new StringBuilder();
            sb1.append(PREFIX).append(BOUNDARY).append(LINE_END);
            sb1.append("Content-Disposition: form-data; ").append("name=\"buf_photo\"; ").append("filename=\"buf_photo\"").append(LINE_END);
            sb1.append("Content-Type: application/octet-stream; charset=utf-8").append(LINE_END);
            sb1.append(LINE_END);
            dos.write(sb1.toString().getBytes());
            // A CRLF ends the photo bytes, and then "--boundary--" plus CRLF closes the whole
            // multipart body.
            dos.write(buf_photo, 0, buf_photo.length);
            dos.write(LINE_END.getBytes());
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            dos.write(end_data);
            dos.flush();
            // A null Request makes dealResponseResult return the reply text as-is, with no
            // decryption.
            response = getResponse(conn, null);
        } catch (IOException e) {
            DebugLog.e("error : " + e.getMessage());
            String message = e.getMessage();
            // A timeout gets a fixed message, while other IOExceptions keep their own message. The
            // message is passed to createResponse with a template that has a %s placeholder.
            if (e instanceof SocketTimeoutException) {
                message = "读取响应超时";
            }
            response = BaseResponse.createResponse("{'ret_code':'700002','ret_msg':'%s'}", message);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            response = BaseResponse.createResponse("{'ret_code':'700002','ret_msg':'%s'}", e.getMessage());
        } catch (KeyManagementException e) {
            e.printStackTrace();
            response = BaseResponse.createResponse("{'ret_code':'700002','ret_msg':'%s'}", e.getMessage());
        }
        return response;
    }

    /**
     * Only HTTP 200 reads the body; any other status gives BaseResponse("") and a log line. The
     * connection is disconnected in the finally block, so an IOException from getResponseCode
     * still releases it before it reaches the caller.
     */
    private BaseResponse getResponse(HttpURLConnection connection, Request req) throws IOException {
        BaseResponse response;
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                try {
                    response = dealResponseResult(inputStream, req);
                } finally {
                    inputStream.close();
                }
            } else {
                response = new BaseResponse("");
                DebugLog.e("http_code : " + responseCode + " -- " + connection.getResponseMessage());
            }
        } finally {
            connection.disconnect();
        }
        return response;
    }

    /**
     * When isEncrypt is true, the body sent is SDKEncrypt.encrypt(req) rather than req.body. A bad
     * URL or a connection error is thrown as IOException for the caller to handle.
     */
    public BaseResponse submit(Request req, boolean isEncrypt) throws IOException {
        String reqBody = req.body;
        DebugLog.e("reqBody:" + req.body);
        if (isEncrypt) {
            try {
                reqBody = SDKEncrypt.encrypt(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLog.e("signedBody:" + reqBody);
        }
        DebugLog.e("url:" + req.url);
        URL url = new URL(req.url);
        BaseResponse response;
        try {
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, null, null);
            SSLSocketFactory NoSSLv3Factory = new NoSSLv3SocketFactory(sslcontext.getSocketFactory());
            HttpsURLConnection.setDefaultSSLSocketFactory(NoSSLv3Factory);

            HttpURLConnection connection = (HttpURLConnection)(!(url instanceof URL) ? NBSInstrumentation.openConnection(url.openConnection()) : HttpInstrumentation.openConnection(url));
            connection.setReadTimeout(TIME_OUT);
            connection.setConnectTimeout(TIME_OUT);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            // the fixed length must be the byte count, not the char count
            byte[] bodyBytes = reqBody.getBytes();
            // The declared length must equal the bytes actually written. For example, "né" is 2
            // chars but 3 bytes in UTF-8, Android's default charset.
            connection.setFixedLengthStreamingMode(bodyBytes.length);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(bodyBytes);
            // Passing req lets dealResponseResult decrypt a payload with req's hmacKey, aesKey and
            // nonce.
            response = getResponse(connection, req);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            response = BaseResponse.createResponse("{'ret_code':'700002','ret_msg':'%s'}", e.getMessage());
        } catch (KeyManagementException e) {
            e.printStackTrace();
            response = BaseResponse.createResponse("{'ret_code':'700002','ret_msg':'%s'}", e.getMessage());
        }
        return response;
    }

    /**
     * This overload always encrypts and is the one used by the private submit.
     */
    public BaseResponse submit(Request req) throws IOException {
        return submit(req, true);
    }

    /**
     * Reads the whole stream into memory and decodes it with the default charset. With a null req
     * it returns the raw text. Otherwise it parses the text as JSON and decrypts a "payload" field
     * if one exists. A read failure returns a 700002 response.
     */
    public BaseResponse dealResponseResult(InputStream inputStream, Request req) {
        String resultData = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len;
        try {
            // read returns -1 at end of stream and may fill less than 1024 bytes, so only len
            // bytes are copied each time.
            while ((len = inputStream.read(data)) != -1) {
                byteArrayOutputStream.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return BaseResponse.createResponse("{'ret_code':'700002','ret_msg':'%s'}", e.getMessage());
        }
        byte[] bs = byteArrayOutputStream.toByteArray();
        resultData = new String(bs);
        DebugLog.e("resultData:" + resultData);
        BaseResponse response;
        if (req == null) {
            response = new BaseResponse(resultData);
        } else {
            try {
                JSONObject jsonData = NBSJSONObjectInstrumentation.init(resultData);
                // A reply without "payload" is passed through unchanged as the JSON text.
                if (jsonData.has("payload")) {
                    resultData = jsonData.optString("payload");
                    String decryptData = SDKDecrypt.decryptSimple(resultData, req.hmacKey, req.aesKey, req.nonce);
                    DebugLog.e("decryptData:" + decryptData);
                    resultData = decryptData;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not valid JSON becomes BaseResponse(""), the same result as a
                // non-200 status.
                resultData = "";
            }
            response = new BaseResponse(resultData);
        }
        return response;
    }

    /**
     * Turns the caller's JSON, transaction code and endpoint name into a Request, then submits it
     * encrypted. A JSONException while building the request becomes a 700001 response, and an
     * IOException becomes a 700002 response. Either way the helpers return a BaseResponse instead
     * of throwing these checked exceptions.
     */
    private BaseResponse submit(Context ctx, String reqJson, String transCode, String transUrl) {
        BaseResponse response;
        try {
            Request req = DeviceUtil.INSTANCE.createRequest(ctx, reqJson, transCode, transUrl);
            // INSTANCE is this same enum constant, so the call goes to the public two-argument
            // path with encryption on.
            response = NetUtil.INSTANCE.submit(req);
        } catch (IOException e) {
            DebugLog.e("error : " + e.getMessage());
            String message = e.getMessage();
            if (e instanceof SocketTimeoutException) {
                message = "读取响应超时";
            }
            response = BaseResponse.createResponse("{'ret_code':'700002','ret_msg':'%s'}", message);
        } catch (JSONException e) {
            DebugLog.e("error : " + e.getMessage());
            response = BaseResponse.createResponse("{'ret_code':'700001','ret_msg':'商户请求参数校验错误[%s]'}", e.getMessage());
        }
        return response;
    }

    public BaseResponse uploadBankCardFront(Context ctx, String reqJson) {
        // The helpers differ only in the transaction code and endpoint name. simpleAuth and
        // simpleAuthSeparate share "1012" but go to different endpoints.
        return submit(ctx, reqJson, "3006", "bankcardinfoOcr");
    }

    public BaseResponse uploadFront(Context ctx, String reqJson) {
        return submit(ctx, reqJson, "1009", "idcardinfopre");
    }

    public BaseResponse uploadBack(Context ctx, String reqJson) {
        return submit(ctx, reqJson, "1010", "idcardinfoOcr");
    }

    public BaseResponse superAuth(Context ctx, String reqJson) {
        return submit(ctx, reqJson, "1008", "superrealauth");
    }

    public BaseResponse simpleAuth(Context ctx, String reqJson) {
        return submit(ctx, reqJson, "1012", "simplesuperrealauth");
    }

    public BaseResponse simpleAuthUser(Context ctx, String reqJson) {
        return submit(ctx, reqJson, "1016", "identityauthquery");
    }

    public BaseResponse simpleAuthSeparate(Context ctx, String reqJson) {
        return submit(ctx, reqJson, "1012", "sectionalchargesimpleauth");
    }

    public BaseResponse superIdentify(Context ctx, String reqJson) {
        return submit(ctx, reqJson, "1011", "livingfaceauth");
    }

    public BaseResponse superPhoto(Context ctx, String reqJson) {
        return submit(ctx, reqJson, "1013", "simplesuperauthphoto");
    }

    public BaseResponse authID(Context ctx, String reqJson) {
        // SuperBuilder.idRecognizeAuth calls this method, passing REQUEST_ID_AUTH as reqJson.
        return submit(ctx, reqJson, "1022", "identityauthsdk");
    }
}
